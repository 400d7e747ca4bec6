/*
 * Stand-in for the AdsMogo offer wall (com.adsmogo.offers), which is not rebuilt: it keeps the points
 * balance on the device, refuses a spend beyond it, tells the added callbacks each new balance, and
 * shows the wall as a plain dialog.
 */
package com.adsmogo.offers;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MogoOffer {
	private static final List<MogoOfferPointCallBack> callBacks = new ArrayList<MogoOfferPointCallBack>();
	private static String offerListTitle = "积分墙";
	private static String offerEntranceMsg = "";
	private static boolean scoreVisible = true;

	public static void init(Context context, String key) {
	}

	public static void setOfferListTitle(String title) {
		offerListTitle = title;
	}

	public static void setOfferEntranceMsg(String msg) {
		offerEntranceMsg = msg;
	}

	public static void setMogoOfferScoreVisible(boolean isVisible) {
		scoreVisible = isVisible;
	}

	public static void addPointCallBack(MogoOfferPointCallBack callBack) {
		callBacks.add(callBack);
	}

	public static void RefreshPoints(Context context) {
		setPoints(context, getPoints(context));
	}

	public static boolean spendPoints(Context context, int points) {
		int balance = getPoints(context);
		if (points < 0 || points > balance)
			return false;
		setPoints(context, balance - points);
		return true;
	}

	public static void addPoints(Context context, int points) {
		setPoints(context, getPoints(context) + points);
	}

	public static int getPoints(Context context) {
		return context.getSharedPreferences("mogo_offer", Context.MODE_PRIVATE).getInt("points", 0);
	}

	public static void showOffer(Context context) {
		new AlertDialog.Builder(context).setTitle(offerListTitle)
				.setMessage(offerEntranceMsg + (scoreVisible ? " " + getPoints(context) : ""))
				.setPositiveButton("OK", null).show();
	}

	public static void clear(Context context) {
		setPoints(context, 0);
	}

	private static void setPoints(Context context, int points) {
		context.getSharedPreferences("mogo_offer", Context.MODE_PRIVATE).edit().putInt("points", points).commit();
		for (MogoOfferPointCallBack callBack : callBacks) {
			callBack.updatePoint(points);
		}
	}
}
