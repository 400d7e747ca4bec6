/*
 * Shows the user's match feeds as a paged list with pull-to-refresh and load-more. Both gestures
 * go through onRefresh or onLoadMore. Each first cancels any fetch held under the "load" key in
 * mapTasks, then starts a MyMatchFeedsTask tagged "refresh" or "loadmore". The task fetches one
 * page off the main thread. Back on the main thread it stops the matching spinner, adds rows to
 * feedDataSource, advances page and toggles the empty hint from the response's total.
 */
package com.belrovex.loveletter.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrovex.loveletter.R;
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

public class MatchFeedFragment extends BaseFragment implements XListView.IXListViewListener {

	@InjectView(R.id.lvMatchFeeds)
	XListView lvMatchFeeds;
	@InjectView(R.id.tvNoMatchFeedInfo)
	TextView tvNoMatchFeedInfo;

	SimpleAdapter feedAdapter;
	ArrayList<Map<String, Object>> feedDataSource = new ArrayList<Map<String, Object>>();

	/**
	 * Counts pages loaded so far: load-more asks for page + 1 and each successful parse increments
	 * it, so starting at 0 makes the first request ask for page 1.
	 */
	int page = 0; // 页面

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.match_feed_frag, container, false);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initXListView();
		// Puts the list into its load-more state on open; page is still 0 here, so a load-more
		// fetch now asks for page 1.
		lvMatchFeeds.startLoadMore(); // 开始加载更多

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	private void initXListView() {
		lvMatchFeeds.setPullRefreshEnable(true);
		lvMatchFeeds.setPullLoadEnable(true);
		lvMatchFeeds.setXListViewListener(this);

		feedAdapter = new SimpleAdapter(getActivity(), feedDataSource,
				R.layout.send_letter_row, new String[] { "content",
						"create_time" }, new int[] { R.id.tvContent,
						R.id.tvCreateTime });

		// Drawable values are set into ImageViews directly; returning false for anything else lets
		// SimpleAdapter use its default text binding for the content and time strings.
		feedAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {

				boolean bHandle = false;

				if ((view instanceof ImageView) && (data instanceof Drawable)) {
					ImageView iv = (ImageView) view;
					Drawable drawable = (Drawable) data;
					iv.setImageDrawable(drawable);
					bHandle = true;
				}

				return bHandle;
			}
		});

		lvMatchFeeds.setAdapter(feedAdapter);
	}

	/**
	 * Keeps at most one fetch alive. A task still registered under "load" is cancelled with
	 * interruption and removed; a cancelled AsyncTask reports through onCancelled instead of
	 * onPostExecute, so its page is never merged after a newer one.
	 */
	private void cancelExistTask() {
		// 判断是否在运行任务，如果是，则取消之
		if (mapTasks.containsKey("load") && mapTasks.get("load") != null) {
			MyMatchFeedsTask lastTask = (MyMatchFeedsTask) mapTasks
					.get("load");
			if (!lastTask.isCancelled()) {
				lastTask.cancel(true);
			}
			mapTasks.remove("load");
		}
	}

	@Override
	public void onRefresh() { // 刷新数据
		XLog.v("belrovex", "");

		// 判断是否在运行任务，如果是，则取消之
		cancelExistTask();

		MyMatchFeedsTask asyncTask = new MyMatchFeedsTask("refresh");
		mapTasks.put("load", asyncTask);
		asyncTask.execute();

	}

	@Override
	public void onLoadMore() { // 加载更多数据
		XLog.v("belrovex", "");

		// 判断是否在运行任务，如果是，则取消之
		cancelExistTask();

		MyMatchFeedsTask asyncTask = new MyMatchFeedsTask("loadmore");
		mapTasks.put("load", asyncTask);
		asyncTask.execute();
	}

	private class MyMatchFeedsTask extends AsyncTask<String, Integer, Integer> {

		private JSONObject jsonRsp;
		String loadType;

		public MyMatchFeedsTask(String loadType_) {
			loadType = loadType_;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(String... params) {
			HttpRequest request;
			int rc;

			try {
				// Refresh always asks for page 1, while load-more asks for page + 1. For example,
				// after two successful loads page is 2 and page 3 is requested.
				request = HttpRequest.get("http://api.app.example/loveletter/match_feeds/my", true,
						"app_session", G.spReader.getString("app_session", ""),
						"page", loadType.equals("refresh") ? 1 : page + 1);

				if (request.ok() == false) {
					if (request.code() == 404) {
						rc = 1; // 没有更多了
					} else {
						XLog.e("belrovex", "code: " + request.code());
						rc = -1; // 表示API返回HTTP错误
					}
				} else {
					jsonRsp = new JSONObject(request.body());
					rc = 0;
				}

			} catch (Exception e) {
				XLog.e("belrovex", "e: " + e);
				rc = -2; // 表示API访问异常
			}

			return rc;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(Integer result) {
			if (loadType.equals("refresh")) {
				lvMatchFeeds.stopRefresh();
				lvMatchFeeds.setRefreshTime("刚刚");
			} else {
				lvMatchFeeds.stopLoadMore();
			}

			if (result != 0) { // 刷新失败
				// A 404 is treated as the end of the list and shown as info; every other failure
				// shows an alert and leaves rows and page untouched.
				if (result == 1) {
					Crouton.makeText(getActivity(), "没有更多了", Style.INFO).show();
				} else {
					Crouton.makeText(getActivity(), "获取数据失败", Style.ALERT).show();
				}

			} else {
				// Old rows are dropped only once a refresh succeeds, so a failed refresh keeps the
				// current list; page resets to 0 and the increment below leaves it at 1.
				if (loadType.equals("refresh")) {
					feedDataSource.clear(); // 清空之前数据
					feedAdapter.notifyDataSetChanged();
					page = 0;
				}

				try {
					int ret = jsonRsp.getInt("ret");
					if (ret == 0) {
						JSONArray jsonFeeds = jsonRsp.getJSONArray("match_feeds");
						for (int i = 0; i < jsonFeeds.length(); ++i) {
							Map<String, Object> itemMap = new HashMap<String, Object>();
							JSONObject feed = null;
							try {
								// An entry lacking content or create_time is logged and skipped,
								// so a page of 10 with one bad entry still adds 9 rows.
								feed = jsonFeeds.getJSONObject(i);
								itemMap.put("content", feed.getString("content"));
								itemMap.put("create_time", feed.getString("create_time"));
							} catch (Exception e) {
								XLog.e("belrovex", "e: " + e);
								continue;
							}
							feedDataSource.add(itemMap);
						}
						feedAdapter.notifyDataSetChanged();

						// Reached only when ret is 0; a server error leaves page as it is, so the
						// next load-more asks for the same page again.
						++page; // 页面增加一页

					} else { // 服务器处理错误
						XLog.e("belrovex", "ret: " + jsonRsp.getInt("ret"));
						Crouton.makeText(getActivity(),
								jsonRsp.getString("error"), Style.ALERT).show();
					}

				} catch (Exception e) {
					XLog.e("belrovex", "e: " + e);
					Crouton.makeText(getActivity(), "解析数据失败",
							Style.ALERT).show();
					return;
				}

				try { // 总数为0时显示空提示
					int total = jsonRsp.getInt("total");
					// A total of 0 or less shows the hint and hides the list, while a positive
					// total does the reverse; a missing total is only logged and leaves both views
					// as they were.
					tvNoMatchFeedInfo.setVisibility(total <= 0 ? View.VISIBLE : View.GONE);
					lvMatchFeeds.setVisibility(total <= 0 ? View.GONE : View.VISIBLE);
				} catch (Exception e) {
					XLog.e("belrovex", "e: " + e);
					
				}
				
			}
		}

		@Override
		protected void onCancelled() {
			// Stops the same spinner onPostExecute would have stopped, since a cancelled task
			// skips that method.
			if (loadType.equals("refresh")) {
				lvMatchFeeds.stopRefresh();
			} else {
				lvMatchFeeds.stopLoadMore();
			}
		}

	}
}
