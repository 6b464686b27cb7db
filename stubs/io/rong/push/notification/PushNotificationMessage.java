// Stand-in for RongCloud's push notification message (a push service, not rebuilt).
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String title;
    private final String content;

    public PushNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
