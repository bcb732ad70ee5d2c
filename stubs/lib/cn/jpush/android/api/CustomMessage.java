// Stand-in for the JPush Android SDK cn.jpush.android.api.CustomMessage (a custom, non-notification message).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
