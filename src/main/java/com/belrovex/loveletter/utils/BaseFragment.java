/*
 * Fragment counterpart of BaseActivity. It stays on G.eventBus from onCreate to onDestroy, and
 * when its view goes it cancels every AsyncTask that subclasses put in mapTasks.
 */
package com.belrovex.loveletter.utils;

import android.os.AsyncTask;
import android.os.Bundle;

import com.belrovex.share.G;
import com.belrovex.share.SimpleEvent;
import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends RoboSherlockFragment {
	// 正在运行的任务，视图销毁时取消
	protected Map<String, AsyncTask> mapTasks = new HashMap<String, AsyncTask>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		G.eventBus.register(this);
	}

	@Override
	public void onDestroyView() {
		// cancel(true) may also interrupt a task that is running, and clearing the map lets the
		// next view start fresh tasks under the same keys.
		for (AsyncTask task : mapTasks.values()) {
			task.cancel(true);
		}
		mapTasks.clear();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		G.eventBus.unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(SimpleEvent event) {
	}
}
