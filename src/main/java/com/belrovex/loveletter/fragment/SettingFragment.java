/*
 * Inflates setting_frag and, once the view exists, shows the current username from G.userInfo.
 */
package com.belrovex.loveletter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovex.loveletter.R;
import com.belrovex.loveletter.utils.BaseFragment;
import com.belrovex.share.G;

import roboguice.inject.InjectView;

public class SettingFragment extends BaseFragment {

	@InjectView(R.id.tvUsername)
	TextView tvUsername;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_frag, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// super.onViewCreated must run first because it fills the @InjectView fields; the name is
		// read only here, so a later change to G.userInfo does not reach the screen.
		tvUsername.setText(G.userInfo.username);
	}
}
