/*
 * Shows the letters the user has sent, with the partner's name, phone number and a heart-count
 * bar, in a list that pages through a server endpoint. Pull-to-refresh and load-more both create a
 * MySendLettersTask stored under the "load" key of mapTasks, so starting either one cancels any
 * fetch still running. The task downloads on a background thread, then on the UI thread stops the
 * list's spinner, replaces or appends rows in letterDataSource and advances page.
 */
package com.belrovex.loveletter.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrovex.loading_dialog.LoadingDialog;
import com.belrovex.loveletter.R;
import com.belrovex.loveletter.WriteLetterActivity;
import com.belrovex.loveletter.kit.TextProgressBar;
import com.belrovex.loveletter.utils.BaseFragment;
import com.belrovex.share.G;
import com.belrovex.share.XLog;
import com.github.kevinsawicki.http.HttpRequest;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class SendLetterFragment extends BaseFragment implements XListView.IXListViewListener {

	@InjectView(R.id.pbHeartCount)
	TextProgressBar pbHeartCount;

	@InjectView(R.id.tvPhoneNumber)
	TextView tvPhoneNumber;

	@InjectView(R.id.tvLoverName)
	TextView tvLoverName;

	@InjectView(R.id.ibSendLetter)
	ImageButton ibSendLetter;

	@InjectView(R.id.lvSendLetters)
	XListView lvSendLetters;

	@InjectView(R.id.tvNoSendLetterInfo)
	TextView tvNoSendLetterInfo;

	LoadingDialog progressDialog;
	/**
	 * One map per letter with "content" and "create_time" strings; the adapter reads this list
	 * directly, so every change is followed by notifyDataSetChanged.
	 */
	ArrayList<Map<String, Object>> letterDataSource = new ArrayList<Map<String, Object>>();

	SimpleAdapter letterAdapter;
	/**
	 * Count of pages loaded so far: load-more requests page + 1, and only a successful parse
	 * increments it.
	 */
	int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.send_letter_frag, container, false);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tvLoverName.setText(G.userInfo.loverName);
		tvPhoneNumber.setText(G.userInfo.loverPhone);
		// Progress is set from the server's "total", so totals above 999 show a full bar.
		pbHeartCount.setMax(999);

		initXListView();

		ibSendLetter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SendLetterFragment.this.getActivity(),
						WriteLetterActivity.class));
			}
		});

		// Must follow initXListView so the listener and adapter exist; the first page is fetched
		// through the list's load-more path.
		lvSendLetters.startLoadMore();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	private void initXListView() {
		lvSendLetters.setPullRefreshEnable(true);
		lvSendLetters.setPullLoadEnable(true);
		lvSendLetters.setXListViewListener(this);

		letterAdapter = new SimpleAdapter(getActivity(), letterDataSource,
				R.layout.send_letter_row, new String[] { "content",
						"create_time" },
				new int[] { R.id.tvContent, R.id.tvCreateTime });
		// Only Drawable values bound to ImageViews are handled here; returning false leaves
		// SimpleAdapter's default binding for the two text fields.
		letterAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) && (data instanceof Drawable)) {
					ImageView iv = (ImageView) view;
					iv.setImageDrawable((Drawable) data);
					return true;
				} else
					return false;
			}
		});

		lvSendLetters.setAdapter(letterAdapter);
	}

	/**
	 * Cancels and forgets the previous task so a slower older response cannot overwrite a newer
	 * one; a cancelled task runs onCancelled instead of onPostExecute.
	 */
	private void cancelExistTask() {
		if (mapTasks.containsKey("load") && mapTasks.get("load") != null) {
			MySendLettersTask task = (MySendLettersTask) mapTasks.get("load");
			if (!task.isCancelled()) {
				task.cancel(true);
			}

			mapTasks.remove("load");
		}
	}

	@Override
	public void onRefresh() {
		XLog.v("belrovex", "");

		cancelExistTask();
		MySendLettersTask task = new MySendLettersTask("refresh");
		mapTasks.put("load", task);
		task.execute();
	}

	@Override
	public void onLoadMore() {
		XLog.v("belrovex", "");

		cancelExistTask();
		MySendLettersTask task = new MySendLettersTask("loadmore");
		mapTasks.put("load", task);
		task.execute();
	}

	private class MySendLettersTask extends AsyncTask<String, Integer, Integer> {
		String loadType;
		private JSONObject jsonRsp;

		public MySendLettersTask(String loadType) {
			this.loadType = loadType;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... sParam) {
			// Result codes for onPostExecute: 0 means jsonRsp is set, 1 means HTTP 404 (shown as
			// no more letters), -1 means another HTTP error, -2 means any exception.
			int retRtn = 0;

			try {
				// The true argument URL-encodes the query parameters; a refresh always asks for
				// page 1, and a load-more after two pages asks for page 3.
				HttpRequest request = HttpRequest
						.get("http://letters-api.example/loveletter/letters/my_send",
								true, "app_session",
								G.spReader.getString("app_session", ""),
								"page", loadType.equals("refresh") ? 1 : page + 1);

				if (!request.ok()) {
					if (request.code() == 404) {
						retRtn = 1;
					} else {
						XLog.e("belrovex", "code: " + request.code());
						retRtn = -1;
					}
				} else {
					jsonRsp = new JSONObject(request.body());
				}
			} catch (Exception e) {
				XLog.e("belrovex", "e: " + e);
				retRtn = -2;
			}

			return retRtn;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (loadType.equals("refresh")) {
				lvSendLetters.stopRefresh();
				lvSendLetters.setRefreshTime("刚刚");
			} else {
				lvSendLetters.stopLoadMore();
			}

			// A failure returns before the data is touched, so the old rows and page survive.
			if (result != 0) {
				if (result == 1) {
					Crouton.makeText(getActivity(), "没有更多了", Style.INFO).show();
				} else {
					Crouton.makeText(getActivity(), "获取数据失败", Style.ALERT)
							.show();
				}

				return;
			}

			// The list is cleared only after a successful response; page is reset to 0 so the
			// increment below makes it 1.
			if (loadType.equals("refresh")) {
				letterDataSource.clear();
				letterAdapter.notifyDataSetChanged();
				page = 0;
			}

			try {
				int ret = jsonRsp.getInt("ret");
				if (ret == 0) {
					JSONArray jsonLetters = jsonRsp.getJSONArray("letters");

					for (int i = 0; i < jsonLetters.length(); i++) {
						Map<String, Object> itemMap = new HashMap<String, Object>();

						// A letter missing either field is skipped without dropping the rest of
						// the page.
						try {
							JSONObject letter = jsonLetters.getJSONObject(i);
							itemMap.put("content", letter.getString("content"));
							itemMap.put("create_time",
									letter.getString("create_time"));
						} catch (Exception e) {
							XLog.e("belrovex", "e: " + e);
							continue;
						}

						letterDataSource.add(itemMap);
					}

					letterAdapter.notifyDataSetChanged();
					page++;
				} else {
					// A non-zero ret leaves page unchanged, and the total block below still runs.
					XLog.e("belrovex", "ret: " + jsonRsp.getInt("ret"));
					Crouton.makeText(getActivity(), jsonRsp.getString("error"),
							Style.ALERT).show();
				}
			} catch (Exception e) {
				XLog.e("belrovex", "e: " + e);
				Crouton.makeText(getActivity(), "解析数据失败", Style.ALERT).show();
				return;
			}

			// A total of 0 hides the list and shows the empty-state text; a total of 5 sets the
			// bar to 5 and shows the list.
			try {
				int total = jsonRsp.getInt("total");
				pbHeartCount.setProgress(total);
				tvNoSendLetterInfo.setVisibility(total <= 0 ? View.VISIBLE : View.GONE);
				lvSendLetters.setVisibility(total <= 0 ? View.GONE : View.VISIBLE);
			} catch (Exception e) {
				XLog.e("belrovex", "e: " + e);
			}
		}

		/**
		 * Stops the spinner for this load type, since onPostExecute does not run after a cancel.
		 */
		@Override
		protected void onCancelled() {
			if (loadType.equals("refresh")) {
				lvSendLetters.stopRefresh();
			} else {
				lvSendLetters.stopLoadMore();
			}
		}
	}
}
