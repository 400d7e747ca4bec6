/*
 * Static facade over the MogoOffer point wall. Each method first checks by reflection that
 * MogoOffer and its callback class exist, and only then forwards its arguments to the matching
 * MogoOffer call. Without the SDK the calls do nothing, spendPoints returns false and getPoints
 * returns -1, so callers get those fixed values instead of an exception.
 */
package com.belrovex.unity_ad.mogo;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOfferPointCallBack;
import com.belrovex.unity_ad.Constants;
import com.belrovex.unity_ad.RichLog;
import com.belrovex.unity_ad.Utils;

public class MogoOfferHelper{
	
	private static final String MOGO_OFFER_CLASS_NAME = "com.adsmogo.offers.MogoOffer";
	private static final String MOGO_OFFER_POINT_CALL_BACK_CLASS_NAME = "com.adsmogo.offers.MogoOfferPointCallBack";
	
	/**
	 * True only if both offer classes resolve by name; otherwise it logs and returns false.
	 */
	public static boolean isOk(){
		if (Utils.getClassByName(MOGO_OFFER_CLASS_NAME) != null && Utils.getClassByName(MOGO_OFFER_POINT_CALL_BACK_CLASS_NAME) != null) {
			return true;
		}
		RichLog.v(Constants.UNITY_AD_TAG, "not OK");
		return false;
	}
	
	public static void setDebug(boolean isDebug){
	}
	 
    /**
     * 初始化积分墙
     * @param context
     * @param key String 芒果OfferId
     */
	public static void init(Context context, String key){
		if(isOk()){
			// Forwarded only when the SDK classes exist; otherwise the key is ignored.
			MogoOffer.init(context, key);
		}
	}
	 
    /**
     * 设定列表标题
     * @param offerListTitle String 列表标题
     */
	public static void setOfferListTitle(String offerListTitle){
		if(isOk()){
			MogoOffer.setOfferListTitle(offerListTitle);
		}
	}
	 
    /**
     * 设定入口标题
     * @param offerEntranceMsg offer入口标题
     */
	public static void setOfferEntranceMsg(String offerEntranceMsg){
		if(isOk()){
			MogoOffer.setOfferEntranceMsg(offerEntranceMsg);
		}
	}
	
	/**
     * 设置是否显示积分 
     * @param isVisible 是否显示
     */
	public static void setMogoOfferScoreVisible(boolean isVisible){
		if(isOk()){
			MogoOffer.setMogoOfferScoreVisible(isVisible);
		}
	}
	
	 
/**
 * 添加回调函数，返回调用方法调用后的积分
 */
	public static void addPointCallBack(final ICustomMogoOfferPointCallBack customPointCallBack){
		if(isOk()){
			// Wraps the caller's callback in an SDK MogoOfferPointCallBack that logs each new
			// total and forwards it unchanged. customPointCallBack must be non-null, as it is
			// dereferenced on every update.
			MogoOffer.addPointCallBack(new MogoOfferPointCallBack() {
				@Override
				public void updatePoint(long points) {
					RichLog.v(Constants.UNITY_AD_TAG, "updatePoint: " + points);
					customPointCallBack.updatePoint(points);
				}
			});
		}
	}
	
    /**
     * 刷新积分
     * @param context
     */
	public static void RefreshPoints(Context context){
		if(isOk()){
			MogoOffer.RefreshPoints(context);
		}
	}
	
	 /**
     * 花费积分
     * @param context
     * @param i int 花费积分
     */
	public static boolean spendPoints(Context context, int i){
		// Returns false both when the SDK is absent and when MogoOffer.spendPoints itself reports
		// false.
		if(!isOk()){
			return false;
		}
		return MogoOffer.spendPoints(context, i);
	}
	
	 /**
    * 增加积分
    * @param context
    * @param i int 增加积分
    */
	public static void addPoints(Context context, int i){
		if(isOk()){
			MogoOffer.addPoints(context, i);
		}
	}
	 
    /**
     * 获取积分
     * @param context 
     * @return int 当前积分
     */
	public static int getPoints(Context context){
		// -1 signals that the SDK is absent; otherwise the SDK's own count is returned.
		if(!isOk()){
			return -1;
		}
		return MogoOffer.getPoints(context);
	}
	 
    /**
     * 显示积分墙界面
     * @param context 
     */
	public static void showOffer(Context context){
		if(isOk()){
			MogoOffer.showOffer(context);
		}
	}
	 
    /**
     * 清除积分
     * @param context
     */
	public static void clear(Context context){
		if(isOk()){
			MogoOffer.clear(context);
		}
	}
}
