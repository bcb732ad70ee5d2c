// Stand-in for the JPush Android SDK cn.jpush.android.api.NotificationMessage.
package cn.jpush.android.api;

/**
 * Carries only title and content, unlike the SDK's class.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "'}";
    }
}
