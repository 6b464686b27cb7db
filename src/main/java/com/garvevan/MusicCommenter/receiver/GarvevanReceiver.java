/*
 * Handles callbacks from the Rong push SDK. The two generic notification hooks return false
 * without using their arguments. The two Xiaomi hooks log a line under the "PLUGIN" tag and return
 * whatever the superclass returns.
 */
package com.garvevan.MusicCommenter.receiver;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushMessage;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 小米推送
 * @ClassName: GarvevanReceiver
 */
public class GarvevanReceiver extends PushMessageReceiver {
	
	@Override
	public boolean onNotificationMessageArrived(Context context, PushNotificationMessage notificationMessage) {
		return false;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context, PushNotificationMessage notificationMessage) {
		return false;
	}
	
	@Override
	public boolean onMiNotificationMessageArrived(Context context, MiPushMessage message) {
		Log.i("PLUGIN", "onMiNotificationMessageArrived");
		// Logging comes first, so the event is recorded before the superclass handles it and
		// supplies the result.
		return super.onMiNotificationMessageArrived(context, message);
	}
	
	@Override
	public boolean onMiNotificationMessageClicked(Context context, MiPushMessage message) {
		Log.i("PLUGIN", "onMiNotificationMessageClicked");
		return super.onMiNotificationMessageClicked(context, message);
	}
}
