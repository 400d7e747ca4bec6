/*
 * Hosts a tabbed ViewPager whose pages come from MyLoveAdapter, with a TabPageIndicator showing
 * the tabs. Selecting tab 1 or tab 2 sends a request on a new thread that marks letters or match
 * feeds as read for the current session. A SimpleEvent with what 102 makes the adapter refresh its
 * pages; SelectLoverFragment posts that event after a lover is saved.
 */
package com.belrovex.loveletter.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrovex.loveletter.R;
import com.belrovex.loveletter.adapter.MyLoveAdapter;
import com.belrovex.loveletter.utils.BaseFragment;
import com.belrovex.share.G;
import com.belrovex.share.SimpleEvent;
import com.belrovex.share.XLog;
import com.github.kevinsawicki.http.HttpRequest;
import com.viewpagerindicator.TabPageIndicator;

import roboguice.inject.InjectView;

public class MyLoveFragment extends BaseFragment {
	
	@InjectView(R.id.idrMyLove)
	TabPageIndicator idrMyLove;
	
	@InjectView(R.id.vpMyLove)
	ViewPager vpMyLove;
	
	MyLoveAdapter myLoveAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_love_frag, container, false);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		myLoveAdapter = new MyLoveAdapter(getChildFragmentManager(), getActivity());
		vpMyLove.setAdapter(myLoveAdapter);
		// The page listener is set on the indicator, which is bound to the pager here, rather than
		// on the pager itself.
		idrMyLove.setViewPager(vpMyLove);
		idrMyLove.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				XLog.v("belrovex", "position: " + position);
		
				switch (position) {
				case 1:
					// The request runs off the main thread and nothing is reported back; failures
					// are only logged, and every selection of this tab sends the request again.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								HttpRequest request = HttpRequest.get("http://api.app.example/loveletter/letters/mark/read", true,
										"app_session", G.spReader.getString("app_session", ""));
								if (request.ok() == false) {
									XLog.e("belrovex", "code: " + request.code());
								}
							} catch (Exception e) {
								XLog.e("belrovex", "e: " + e);
							}
						}
					}).start();
					
					break;
					
				case 2:
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								HttpRequest request = HttpRequest.get("http://api.app.example/loveletter/match_feeds/mark/read", true,
										"app_session", G.spReader.getString("app_session", ""));
								if (request.ok() == false) {
									XLog.e("belrovex", "code: " + request.code());
								}
							} catch (Exception e) {
								XLog.e("belrovex", "e: " + e);
							}
						}
					}).start();
					break;
		
				default:
					break;
				}
				
			}
			
			@Override
			public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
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

		// Only event 102 is handled; notifyDataSetChanged makes the pager adapter re-read its
		// pages.
		switch (event.what) {
		case 102:
			myLoveAdapter.notifyDataSetChanged();
			break;
			
		default:
			break;
		}
	}

}
