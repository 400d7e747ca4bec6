/*
 * Holds the process-wide setup for the DevInstance SDK used by the mobile7 banner and full
 * helpers. isOk probes the SDK class by name, and both setDebug and init check it first, so no SDK
 * type is touched when the class is missing. init configures DevInstance once; later calls return
 * true without applying a new id or channel.
 */
package com.belrovex.unity_ad.mobile7;

import android.content.Context;

import cn.android.vip.feng.ui.DevInstance;
import cn.android.vip.feng.ui.info.DevOnlyInfo;
import cn.android.vip.feng.ui.utils.DevListener;

import com.belrovex.unity_ad.Constants;
import com.belrovex.unity_ad.RichLog;
import com.belrovex.unity_ad.Utils;

import java.util.List;

public class Mobile7Share {
	private static final String MOBILE7_CLASS_NAME = "cn.android.vip.feng.ui.DevInstance";
	/**
	 * Set only after every configuration step in init has run and never reset, so the first id and
	 * channel passed to init stay in effect.
	 */
	private static boolean isInited = false;
	
	public static boolean getIsInited() {
		return isInited;
	}
	
	public static boolean isOk() {		
		boolean ok = true;
		if (Utils.getClassByName(MOBILE7_CLASS_NAME) == null) {
			ok = false;
		}
		
		if (!ok) {
			RichLog.v(Constants.UNITY_AD_TAG, "not OK");
		}
		return ok;
	}
	
	public static void setDebug(boolean debug) {
		if (isOk()) {
			// This can run before init, because both selectors call setDebug before the mobile7
			// helpers initialise the SDK.
			DevInstance.getInstance().setTestMode(debug);
		}
	}
	
	public static boolean init(String id, String channel, Context appContext) {
		boolean ok = false;
		
		if (!isOk()) {
			return ok;
		}		
		
		if (isInited) {
			ok = true;
			return ok;
		}

		
		//魔世家需要初始化
		DevInstance.getInstance().initialize(appContext, id, channel);
		// The listener only logs, so SDK failures and status codes do not affect what init
		// returns.
		DevInstance.getInstance().setOnDevListener(new DevListener() {  
		    /*
		    * 功能描述:监听是否出现错误信息  
		    */
		    @Override  
		    public void onDevFailed(String msg) {  
		    	RichLog.v(Constants.UNITY_AD_TAG, msg);
		    }  
		      
		    /*
		    * 功能描述:监听积分墙的状态  
		    */
		    @Override  
		    public void onDevSucceed(int status) {  
		    	RichLog.v(Constants.UNITY_AD_TAG, String.valueOf(status));
		    }  
		      
		    /*
		    * 功能说明: 单个链接信息  
		    */
		    @Override  
		    public void onSingleInfo(DevOnlyInfo info) {  
		    	RichLog.v(Constants.UNITY_AD_TAG, info.toString());
		    }  
		      
		    /*
		    * 功能说明: 标准积分墙界面显示的链接信息 
		    */
		    @Override  
		    public void onDumutipleInfo(List infoList) {  
		    	RichLog.v(Constants.UNITY_AD_TAG, infoList.toString());
		    }  
		});
		
		
		DevInstance.getInstance().setDownProgressStyle(0);
		DevInstance.getInstance().setOpenIntegralWall(true);
		
		DevInstance.getInstance().setScoreRemind(false);

		DevInstance.getInstance().openFunsByAnyClick(false);

		//自定义积分货币单位为金币
		DevInstance.getInstance().setSocreUnit("金币");
		
		isInited = true;
		RichLog.v(Constants.UNITY_AD_TAG, "inited");
		ok = true;
		
		return ok;
	}

}
