/*
 * Handles push broadcasts from JPush by their action. Custom messages become a status bar
 * notification, a tapped push notification opens SplashActivity, and registration and plain
 * notification arrivals are only logged. showNotification builds that notification from the
 * message's title and text, and tapping it opens MainActivity.
 */
package com.belrovex.loveletter.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belrovex.loveletter.MainActivity;
import com.belrovex.loveletter.R;
import com.belrovex.loveletter.SplashActivity;
import com.belrovex.share.XLog;

/**
 * 自定义接收器
 */
public class CustomJPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras carry the JPush payload that showNotification reads for the title and the
		// message text.
		Bundle bundle = intent.getExtras();
		XLog.d("belrovex", "onReceive - " + intent.getAction());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// registration id: nothing to do

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			XLog.v("belrovex", "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			showNotification(context, bundle);
	        
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			XLog.v("belrovex", "收到了通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			XLog.v("belrovex", "用户点击打开了通知");
			
			//打开自定义的Activity
			Intent i = new Intent(context, SplashActivity.class);
			// The receiver's context is not an activity, so starting an activity from it needs a
			// new task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else {
			XLog.d("belrovex", "Unhandled intent - " + intent.getAction());
		}
	}

	// show a status bar notification that opens MainActivity
	private void showNotification(Context context, Bundle bundle) {
        NotificationManager notificationManager = 
        		(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, context.getString(R.string.app_name), System.currentTimeMillis());
		
        // Auto-cancel removes the notification from the status bar once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS =5000;  //闪光时间，毫秒
    
        String notiTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
        // A missing or empty title falls back to the app name.
        if (notiTitle == null || notiTitle.isEmpty()) 
        	notiTitle = context.getString(R.string.app_name);
        CharSequence contentText = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Intent notificationIntent = new Intent(context, MainActivity.class); // 设置PendingIntent
        // Using the current time as the request code makes each PendingIntent distinct, and
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                notificationIntent,
        		PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_ONE_SHOT);

        notification.extras.putCharSequence(Notification.EXTRA_TITLE, notiTitle);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
        notification.contentIntent = contentIntent;
        // The notification id is always 0, so each new message replaces the previous notification
        // rather than stacking.
        notificationManager.notify(0, notification);
	}

}
