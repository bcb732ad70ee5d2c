package com.galsavik.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.bralario.retrofit.GetRetrofitService;
import com.bralario.retrofit.RetrofitService;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.util.DriverCache;

/**
 * The app's host (README, "Start"): starts the launcher activity of the manifest under Robolectric
 * against the backend at -Ddriver.test.url, prints the texts the screen shows, the activity's and
 * those of any window over it (a dialog), and saves it, the windows drawn on top, to
 * target/screen.png. -Dhost.phone=... sends that driver an SMS code through the app's call (the
 * backend prints it); -Dhost.phone=... -Dhost.code=... signs the driver in with it first, as one
 * who has agreed to the privacy consent (recorded as its 同意 does).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        GetRetrofitService.INSTANCE.changeUrl(false);
        String phone = System.getProperty("host.phone", ""), code = System.getProperty("host.code", "");
        RetrofitService api = GetRetrofitService.INSTANCE.getRetrofitService();
        if (!phone.isEmpty() && code.isEmpty()) {
            System.out.println(api.sendSmscode(phone).toBlocking().first().getMsg() + ": rerun with -Dhost.code=<code>");
        } else if (!phone.isEmpty()) {
            DriverCache.INSTANCE.saveLoginBean(api.startLogin("1", "", phone, code, "", "").toBlocking().first().getData());
            MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true);   // a driver signs in only after 同意
        }

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The windows over the activity's (a dialog such as the privacy consent), in the order they opened.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View window = windows.getRootView(name);
            if (window == root || !window.isShown()) continue;
            System.out.println("--- a window on top:");
            printTexts(window);
            WindowManager.LayoutParams attrs = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb(attrs.dimAmount, 0, 0, 0));
            Rect frame = new Rect();   // placed as its gravity asks, the host lays every window out at 0,0
            Gravity.apply(attrs.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()),
                    attrs.x, attrs.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
