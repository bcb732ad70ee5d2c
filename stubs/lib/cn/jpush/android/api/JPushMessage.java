// Stand-in for the JPush Android SDK cn.jpush.android.api.JPushMessage (result of a tag/alias/mobile-number
// operation; the app starts none).
package cn.jpush.android.api;

public class JPushMessage {
}
