package com.galsavik.driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralario.retrofit.GetRetrofitService;
import com.bralario.retrofit.RetrofitService;
import com.galsavik.driver.bean.LoginBean;
import com.galsavik.driver.bean.LoginDataBean;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.DriverCache;
import app.util.ToastUtils2;
import backend.BackendServer;
import rx.schedulers.Schedulers;

/**
 * Base of the tests that reach the backend: the stand-in in stubs/backend runs in-process on a free
 * port of this machine, and the app's test environment points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /** A company driver (type 1) and an outside driver (type 3) of stubs/backend/data.json. */
    protected static final String COMPANY_PHONE = "13800000001";
    protected static final String OUTSIDE_PHONE = "13800000002";

    @Before
    public void startBackend() throws Exception {
        // Each test is a fresh start of the app: its real-time throttles start afresh,
        forgetLastTaps();
        // nor may the previous test's screens keep polling on RxJava's threads.
        Schedulers.shutdown();
        Schedulers.start();
        int port = BackendServer.start(0);
        System.setProperty("driver.test.url", "http://127.0.0.1:" + port + "/");
        GetRetrofitService.INSTANCE.changeUrl(false);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Signs a driver in through the app's own service calls and caches the login as sign-in does. */
    protected LoginDataBean signIn(String phone) {
        RetrofitService api = GetRetrofitService.INSTANCE.getRetrofitService();
        api.sendSmscode(phone).toBlocking().first();
        LoginBean login = api.startLogin("1", "", phone, BackendServer.smsCode(phone), "", "").toBlocking().first();
        DriverCache.INSTANCE.saveLoginBean(login.getData());
        return login.getData();
    }

    protected static RetrofitService api() {
        return GetRetrofitService.INSTANCE.getRetrofitService();
    }

    /** The picture selector hands back one photo, as after the album was picked: a small JPEG file. */
    protected static void photoPicked() throws IOException {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));
    }

    /** ToastUtils2 drops a toast within a second of the last, the picker a call within 0.8 s of the last (real time). */
    protected static void forgetLastTaps() {
        try {
            for (Field last : new Field[]{ToastUtils2.class.getDeclaredField("lastShowTime"),
                    DoubleUtils.class.getDeclaredField("lastClickTime")}) {
                last.setAccessible(true);
                last.setLong(null, Long.MIN_VALUE / 2);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the running backend stand-in's state, for what no driver endpoint shows. */
    protected static Object backendState(String name) throws ReflectiveOperationException {
        Field running = BackendServer.class.getDeclaredField("running");
        running.setAccessible(true);
        Field backend = BackendServer.class.getDeclaredField("backend");
        backend.setAccessible(true);
        Object state = backend.get(running.get(null));
        Field field = state.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(state);
    }

    /** Runs the main looper until the condition holds: answers come back from Retrofit's io thread. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
