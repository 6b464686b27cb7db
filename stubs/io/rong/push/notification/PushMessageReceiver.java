// Stand-in for RongCloud's push receiver (a push service, not rebuilt; no server). It maps four
// broadcast actions to the four callbacks, with a message built from the extras "title" and
// "content". When an arrival callback returns false it posts a plain notification, as the SDK's
// default handling; its own Mi callbacks return false.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String ACTION_MI_ARRIVED = "io.rong.push.intent.MI_MESSAGE_ARRIVED";
    public static final String ACTION_MI_CLICKED = "io.rong.push.intent.MI_MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    public boolean onMiNotificationMessageArrived(Context context, MiPushMessage message) {
        return false;
    }

    public boolean onMiNotificationMessageClicked(Context context, MiPushMessage message) {
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        PushNotificationMessage message = new PushNotificationMessage(title, content);
        MiPushMessage miMessage = new MiPushMessage(title, content);
        switch (String.valueOf(intent.getAction())) {
            case ACTION_ARRIVED:
                if (!onNotificationMessageArrived(context, message)) notify(context, message.getTitle(), message.getContent());
                break;
            case ACTION_CLICKED:
                onNotificationMessageClicked(context, message);
                break;
            case ACTION_MI_ARRIVED:
                if (!onMiNotificationMessageArrived(context, miMessage)) notify(context, miMessage.getTitle(), miMessage.getContent());
                break;
            case ACTION_MI_CLICKED:
                onMiNotificationMessageClicked(context, miMessage);
                break;
        }
    }

    private void notify(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) System.currentTimeMillis(), new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(content).build());
    }
}
