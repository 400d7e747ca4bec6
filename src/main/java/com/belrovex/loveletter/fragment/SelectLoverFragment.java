/*
 * Lets the user pick a lover from the phone's contacts and saves the choice to the server.
 * Contacts are loaded once, sorted with ComparatorContact and filtered live from the search box. A
 * SimpleEvent with what 101, whose bundle carries a name and a phone, starts MarkLoverTask. The
 * task shows a cancellable loading dialog and sends the mark request. On success it updates
 * G.userInfo and posts event 102 so MyLoveFragment refreshes.
 */
package com.belrovex.loveletter.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.widget.SearchView;
import com.belrovex.loading_dialog.LoadingDialog;
import com.belrovex.loveletter.R;
import com.belrovex.loveletter.adapter.ContactListAdapter;
import com.belrovex.loveletter.kit.ComparatorContact;
import com.belrovex.loveletter.kit.Contact;
import com.belrovex.loveletter.kit.ContactFactory;
import com.belrovex.loveletter.utils.BaseFragment;
import com.belrovex.share.G;
import com.belrovex.share.SimpleEvent;
import com.belrovex.share.XLog;
import com.github.kevinsawicki.http.HttpRequest;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import roboguice.inject.InjectView;

public class SelectLoverFragment extends BaseFragment {
	
	@InjectView(R.id.svForContactList)
	SearchView svForContactList;

	@InjectView(R.id.lvContactList)
	ListView lvContactList;
	ContactListAdapter contactListAdapter;

	private LoadingDialog progressDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.select_lover_frag, container, false);

		XLog.v("belrovex", "");
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		XLog.v("belrovex", "");
		
		// Contacts are read and sorted on the main thread before the adapter is built, and the
		// list is not reloaded later.
		ArrayList<Contact> contactList = ContactFactory.getPhoneContactList(getActivity());
		
		ComparatorContact comparatorContact = new ComparatorContact();
		Collections.sort(contactList, comparatorContact);
		
		contactListAdapter = new ContactListAdapter(getActivity(), contactList);
		lvContactList.setAdapter(contactListAdapter);
		 		
		// 设置搜索框
		svForContactList.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			// Every text change re-applies the whole current query as the adapter's filter and
			// redraws; returning false leaves SearchView's own handling in place.
			public boolean onQueryTextChange(String newText) {
				// 设置过滤
				contactListAdapter.setFilter(svForContactList.getQuery().toString());
				contactListAdapter.notifyDataSetChanged();
				
				return false;
			}
		});		

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onEventMainThread (SimpleEvent event) {
		XLog.v("belrovex", "event: " + event);

		switch (event.what) {
		case 101:
			// Expects "name" and "phone" in the event bundle; each event starts a separate task.
			new MarkLoverTask(event.bundle.getString("name"), event.bundle.getString("phone")).execute();
			break;
		default:
			break;
		}
	}	

	/**
	 * Builds a dialog only when none exists, so a second caller replaces neither message nor tag.
	 * The tag holds the owning task, which lets a cancelled dialog cancel that task.
	 */
	private void startProgressDialog(Object tag, String msg) {
		if (progressDialog == null) {
			progressDialog = LoadingDialog
					.createDialog(getActivity());
			progressDialog.setMessage(msg);
			progressDialog.setTag(tag);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							AsyncTask task = (AsyncTask) progressDialog
									.getTag();
							// cancel(false) does not interrupt the request. The task still
							// finishes its background work but then reports through onCancelled,
							// which closes the dialog.
							if (task != null)
								task.cancel(false);
						}
					});
			progressDialog.show();
		}
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared so the next startProgressDialog call builds a fresh dialog.
			progressDialog = null;
		}
	}
	
	private class MarkLoverTask extends AsyncTask<String, Integer, Integer> {
		private String loverName;
		private String loverPhone;
		
		JSONObject jsonRsp;
		
		public MarkLoverTask(String loverName_, String loverPhone_) {
			loverName = loverName_;
			loverPhone = loverPhone_;
		}
		
		@Override
		protected void onPreExecute() {
			// Passing this task as the tag means backing out of the dialog cancels this task.
			startProgressDialog(this, "正在设置暗恋对象...");
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			HttpRequest request;
			int rc;
	
			try {
				request = HttpRequest.get("http://api.app.example/loveletter/lover/mark", true, "app_session",
						G.spReader.getString("app_session", ""),
						"name", loverName,
						"phone", loverPhone);
				
	
				// 只记录路径，不记录会话和号码
				XLog.v("belrovex", "request: " + request.url().getPath());
				// Any non-OK status, 404 included, becomes -1 here.
				if (request.ok() == false) {
					XLog.e("belrovex", "code: " + request.code());
					rc = -1; // 表示API返回HTTP错误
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
			stopProgressDialog();
			
			// Both -1 and -2 show the same network alert.
			if (result != 0) { // 通讯错误
				Crouton.makeText(getActivity(), "网络有问题", Style.ALERT).show();
			} else {
				try {
					int ret = jsonRsp.getInt("ret");
					if (ret != 0) {
						Crouton.makeText(getActivity(),
								jsonRsp.getString("error"), Style.ALERT).show();
					} else {
						// Only ret 0 counts as saved; the user info update and the event below
						// follow it, and MyLoveFragment answers event 102 by refreshing its pager
						// adapter.
						Crouton.makeText(getActivity(), "设置暗恋对象成功", Style.INFO).show();
						
						// 更新内存中的暗恋对象
						G.userInfo.loverName = loverName;
						G.userInfo.loverPhone = loverPhone;
						
						// 通知界面刷新
						G.eventBus.post(new SimpleEvent(102));
					}
	
				} catch (Exception e) {
					// Reached when the body lacks ret, or lacks error when ret is nonzero.
					XLog.e("belrovex", "e: " + e);
					Crouton.makeText(getActivity(), "解析数据失败",
							Style.INFO).show();
				}
	
			}
		}
	
		@Override
		protected void onCancelled() {
			stopProgressDialog();
		}
	
	}
}
