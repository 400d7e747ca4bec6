package com.belrovex.unity_ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.LinearLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.belrovex.unity_ad.feiwo.FeiwoFullHelper;
import com.belrovex.unity_ad.mobile7.Mobile7FullHelper;
import com.belrovex.unity_ad.mogo.ICustomMogoOfferPointCallBack;
import com.belrovex.unity_ad.mogo.MogoFullHelper;
import com.belrovex.unity_ad.mogo.MogoOfferHelper;
import com.feiwo.banner.AdBanner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The library's banner, full-screen and offer-wall calls. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdTest {
	private Activity activity;
	private LinearLayout banner;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		banner = new LinearLayout(activity);
		MogoFullHelper.shareLastSuccShowTime = 0;
		FeiwoFullHelper.shareLastSuccShowTime = 0;
		Mobile7FullHelper.shareLastSuccShowTime = 0;
	}

	private static ADConf conf(String mogo, String baidu, String baiduSec, String feiwo, String mobile7) {
		ADConf conf = new ADConf();
		conf.mogoID = mogo;
		conf.baiduID = baidu;
		conf.baiduSec = baiduSec;
		conf.feiwoID = feiwo;
		conf.mobile7ID = mobile7;
		return conf;
	}

	/** The README's example. */
	@Test
	public void injectBannerAddsTheFirstUsableProvidersBanner() {
		assertTrue(UnityBannerHelper.injectBanner(conf("", "", "", "feiwo-id", ""), banner));
		assertTrue(banner.getChildAt(0) instanceof AdBanner);
	}

	@Test
	public void bannerProvidersGoInOrderAndSkipEmptyIds() {
		assertTrue(UnityBannerHelper.injectBanner(conf("mogo-id", "", "", "feiwo-id", "m7"), banner));
		assertTrue(banner.getChildAt(0) instanceof AdsMogoLayout);
		assertEquals(1, banner.getChildCount());

		banner.removeAllViews();
		assertTrue(UnityBannerHelper.injectBanner(conf("", "baidu-id", "", "", "m7"), banner));
		assertEquals(1, banner.getChildCount());
		assertFalse(banner.getChildAt(0) instanceof AdBanner);

		banner.removeAllViews();
		assertFalse(UnityBannerHelper.injectBanner(conf("", "baidu-id", "baidu-sec", "", ""), banner));
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void fullAdShowsOnceWithinTheInterval() {
		ADConf conf = conf("", "", "", "feiwo-id", "");
		UnityFullHelper full = new UnityFullHelper(conf, activity, banner);
		assertTrue(full.showFullAd());
		assertFalse(full.showFullAd());
		assertFalse(new UnityFullHelper(conf, activity, banner).showFullAd());
		// the dropped helper is collected while full lives on: the ad stays available
		System.gc();
		System.runFinalization();
		FeiwoFullHelper.shareLastSuccShowTime -= conf.fullAdIntervalSec * 1000L;
		assertTrue(full.showFullAd());
	}

	@Test
	public void fullAdPrefersMogoAndRefusesWithoutProvider() {
		assertTrue(new UnityFullHelper(conf("mogo-id", "", "", "feiwo-id", ""), activity, banner).showFullAd());
		assertNotEquals(0, MogoFullHelper.shareLastSuccShowTime);
		assertEquals(0, FeiwoFullHelper.shareLastSuccShowTime);
		assertFalse(new UnityFullHelper(conf("", "", "", "", ""), activity, banner).showFullAd());
	}

	@Test
	public void offerWallKeepsPointsAndTellsTheCallback() {
		final List<Long> updates = new ArrayList<Long>();
		MogoOfferHelper.init(activity, "offer-key");
		MogoOfferHelper.addPointCallBack(new ICustomMogoOfferPointCallBack() {
			@Override
			public void updatePoint(long points) {
				updates.add(points);
			}
		});
		MogoOfferHelper.addPoints(activity, 50);
		assertTrue(MogoOfferHelper.spendPoints(activity, 20));
		assertFalse(MogoOfferHelper.spendPoints(activity, 100));
		assertEquals(30, MogoOfferHelper.getPoints(activity));
		assertEquals(List.of(50L, 30L), updates);

		MogoOfferHelper.showOffer(activity);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
