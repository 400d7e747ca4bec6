package com.belrovex.loveletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belrovex.loveletter.fragment.MyLoveFragment;
import com.belrovex.loveletter.fragment.SelectLoverFragment;
import com.belrovex.share.G;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTestBase {
	@Test
	public void mainFetchesUserInfoAndOpensMyLove() throws Exception {
		String session = register("13800000001");
		signIn(session);
		final MainActivity main = start(MainActivity.class);
		waitFor(() -> G.userInfo.username != null);
		assertEquals("13800000001", G.userInfo.username);
		assertEquals("", G.userInfo.loverPhone);
		assertEquals(String.valueOf(G.userInfo.id), RuntimeEnvironment.getApplication()
				.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.llBody) instanceof MyLoveFragment);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vpMyLove);
		waitFor(() -> pager != null && pager.getChildCount() > 0);
		assertNotNull(main.findViewById(R.id.lvContactList));
	}
}
