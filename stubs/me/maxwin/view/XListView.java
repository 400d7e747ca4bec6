/*
 * Stand-in for the XListView widget (me.maxwin.view), which no registry serves: a ListView with
 * pull-down refresh and a "load more" footer, written from the app's calls.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE_PX = 60;

	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		header.setVisibility(View.GONE);
		footer = new TextView(context);
		footer.setPadding(0, 16, 0, 16);
		footer.setText("加载更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void startLoadMore() {
		if (!pullLoadEnable || loading || listener == null)
			return;
		loading = true;
		footer.setText("正在加载...");
		listener.onLoadMore();
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	private void startRefresh() {
		if (!pullRefreshEnable || refreshing || listener == null)
			return;
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		listener.onRefresh();
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	/**
	 * Overwrites the whole header text, which startRefresh then replaces; the real widget keeps
	 * the time in its own label.
	 */
	public void setRefreshTime(String time) {
		header.setText("最后更新: " + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		// Refresh or load fires only on lift after a 60-pixel drag, with no stretching header or
		// footer as in the real widget.
		case MotionEvent.ACTION_UP:
			float moved = ev.getY() - downY;
			if (moved > PULL_DISTANCE_PX && getFirstVisiblePosition() == 0) {
				startRefresh();
			} else if (-moved > PULL_DISTANCE_PX && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
