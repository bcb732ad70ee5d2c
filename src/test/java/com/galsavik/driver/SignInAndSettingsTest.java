/*
 * Exercises sign-in, environment switching, sign-out, the update check and the settings actions
 * through Robolectric screens backed by the test backend. The tests take the SMS code the backend
 * issued from BackendServer.smsCode, which is null when none was sent. They look up backend driver
 * records with backendDriver. Their assertions are on DriverCache, toasts, dialogs, the clipboard
 * and started intents. Where an answer arrives asynchronously, the test waits with waitFor before
 * checking.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralario.retrofit.GetRetrofitService;
import com.bralario.retrofit.RetrofitService;
import com.galsavik.driver.activity.H5Activity;
import com.galsavik.driver.activity.LoginActivity;
import com.galsavik.driver.activity.PhoneLoginActivity;
import com.galsavik.driver.activity.SettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.util.DriverCache;
import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Sign in, environment switch, sign out, update check and settings. */
public class SignInAndSettingsTest extends BackendTest {

    @Test
    public void aNewUserSignsInWithTheSentCodeAndASignedInOneReturnsHome() throws Exception {
        // A number not used by the other tests, so its sign-in creates a new driver.
        String phone = "13900000009";
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.tv_get_sms_code).performClick();
        waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The looper is idled after the toast so the button's post-send state is applied before
        // its clickability is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.tv_get_sms_code).isClickable());

        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(BackendServer.smsCode(phone));
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        // Login needs a phone number, the code the backend issued and a ticked agreement box; on
        // success the screen finishes.
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);
        // The result code is pinned as a literal, so a change to the screen's result constant must
        // be mirrored here.
        assertEquals(18, shadowOf(screen).getResultCode());
        String code = DriverCache.INSTANCE.getLoginBean().getDriver().getCode();
        assertEquals(phone, DriverCache.INSTANCE.getLoginBean().getDriver().getPhone());
        // After sign-in, the backend driver record must carry this device's JPush registration id.
        assertEquals(JPushInterface.getRegistrationID(screen), backendDriver(code).get("registrationId").getAsString());

        // Signing in again over a cached login clears the old push id first, then opens Home.
        PhoneLoginActivity again = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_phone)).setText(COMPANY_PHONE);
        // The code is requested through Retrofit instead of the button, blocking until the backend
        // has issued it.
        GetRetrofitService.INSTANCE.getRetrofitService().sendSmscode(COMPANY_PHONE).toBlocking().first();
        ((EditText) again.findViewById(R.id.et_sms_code)).setText(BackendServer.smsCode(COMPANY_PHONE));
        ((CheckBox) again.findViewById(R.id.cb_agree)).setChecked(true);
        again.findViewById(R.id.btn_login).performClick();
        waitFor(again::isFinishing);
        // The earlier driver's push id is blanked on the backend: the field reads as an empty
        // string and is still present.
        assertEquals("", backendDriver(code).get("registrationId").getAsString());
        assertEquals("D0001", DriverCache.INSTANCE.getLoginBean().getDriver().getCode());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyOrShortPhoneAnUnagreedLoginAndAnEmptyOrWrongCodeAreRefused() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.et_phone);
        EditText smsCode = screen.findViewById(R.id.et_sms_code);
        // Tapping get-code with an empty phone sets an error on the field.
        screen.findViewById(R.id.tv_get_sms_code).performClick();
        assertEquals("请输入手机号", String.valueOf(phone.getError()));
        // Ten digits, one short, fail the format check, and the backend issued no code for that
        // number.
        phone.setText("1380000000");
        screen.findViewById(R.id.tv_get_sms_code).performClick();
        assertEquals("手机号格式不正确", String.valueOf(phone.getError()));
        assertNull(BackendServer.smsCode("1380000000"));

        phone.setText(COMPANY_PHONE);
        smsCode.setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        // The agreement is checked before the code, so an unticked box refuses login even with the
        // phone and code filled in.
        assertEquals("未同意隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        smsCode.setText("");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", String.valueOf(smsCode.getError()));
        smsCode.setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        // A code entered without ever requesting one is refused by the backend, so the screen
        // stays open and nothing is cached.
        waitFor(() -> "请先获取验证码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertNull(DriverCache.INSTANCE.getLoginBean());
    }

    @Test
    public void theLogoTappedFiveTimesOrTheSwitchIconChangesTheEnvironment() {
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // drak_red is the colour that marks the environment currently in use.
        int red = phoneLogin.getColor(R.color.drak_red);
        for (int i = 0; i < 4; i++) phoneLogin.findViewById(R.id.iv_logo).performClick();
        // Four taps on the logo open nothing; the fifth opens the environment dialog.
        assertNull(ShadowDialog.getLatestDialog());
        phoneLogin.findViewById(R.id.iv_logo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(red, ((TextView) dialog.findViewById(R.id.tvTestEnv)).getCurrentTextColor());
        dialog.findViewById(R.id.tvOnlineEnv).performClick();
        assertTrue(GetRetrofitService.INSTANCE.isOnLineEnv());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_url_switch).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The choice carries over to another screen: LoginActivity's switch icon opens the dialog
        // with online now marked.
        assertEquals(red, ((TextView) dialog.findViewById(R.id.tvOnlineEnv)).getCurrentTextColor());
        dialog.findViewById(R.id.tvTestEnv).performClick();
        // Choosing test sets the base URL back to the driver.test.url property.
        assertEquals(System.getProperty("driver.test.url"), GetRetrofitService.INSTANCE.baseUrl());
    }

    @Test
    public void signingOutClearsTheBackendsPushIdAndTheCachedLogin() throws Exception {
        // signIn returns the login bean, whose driver code keys the backend record.
        String code = signIn(COMPANY_PHONE).getDriver().getCode();
        // The driver info is cached as well, so the test shows that sign-out clears both cache
        // entries.
        DriverCache.INSTANCE.saveDriverInfo(GetRetrofitService.INSTANCE.getRetrofitService().getDriverAndOrderNumsInfo(code).toBlocking().first());
        // A non-empty push id is written to the backend record so that its clearing can be seen.
        backendDriver(code).addProperty("registrationId", "push-1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        waitFor(settings::isFinishing);
        assertEquals("", backendDriver(code).get("registrationId").getAsString());
        assertNull(DriverCache.INSTANCE.getLoginBean());
        assertNull(DriverCache.INSTANCE.getDriverInfo());
    }

    @Test
    public void theUpdateCheckSaysLatestOrDownloadsAndInstallsTheNewerApk() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_check_version).performClick();
        // With the backend's default version, the check reports by toast that the app is current.
        waitFor(() -> "已经是最新版！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Any bytes serve as the APK; the test only checks that they arrive intact.
        byte[] apk = "driver apk".getBytes();
        RetrofitService api = GetRetrofitService.INSTANCE.getRetrofitService();
        // The file goes up through the app's own upload endpoint; the reply's msg is the server
        // path, which is joined to the base URL below to form the download link.
        String path = api.uploadFile(MultipartBody.Part.createFormData("file", "driver.apk",
                RequestBody.create(MediaType.parse("application/octet-stream"), apk)), null).toBlocking().first().getMsg();
        JsonObject version = (JsonObject) backendState("appVersion");
        version.addProperty("appVersion", "2");
        // Raising the backend version to "2" and pointing the download at the uploaded file makes
        // the next check offer an update.
        version.addProperty("downLoadUrl", System.getProperty("driver.test.url") + path);
        settings.findViewById(R.id.ll_check_version).performClick();
        // The update offer is an AlertDialog, and its positive button starts the download.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent appears only after the download finishes, hence the wait.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file saved in the cache directory must hold exactly the uploaded bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(settings.getCacheDir(), "driver.apk").toPath()));
    }

    @Test
    public void settingsSwitchTheVoiceSpeakShareCopyThePhoneAndOpenTheAgreements() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_test_voice).performClick();
        // The test-voice button speaks a fixed sample sentence through TextToSpeech.
        assertEquals("您有新的订单，需要揽收", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        ((Switch) settings.findViewById(R.id.switch_voice)).setChecked(false);
        // Turning the switch off is stored in DriverCache straight away.
        assertFalse(DriverCache.INSTANCE.isPlayVoice());

        settings.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llShareTypeFirst).performClick();
        // Sharing to the first target ends in a not-installed toast under Robolectric.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.ll_contact_service).performClick();
        ClipboardManager clipboard = settings.getSystemService(ClipboardManager.class);
        // Contact service copies the service number to the clipboard.
        assertEquals("010000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        settings.findViewById(R.id.ll_user_agreement).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        assertTrue(page.getStringExtra("load_web_url").endsWith("/app.html"));
        // The agreement opens H5Activity with a load_web_url extra ending in /app.html, and its
        // WebView must load exactly that URL.
        assertEquals(page.getStringExtra("load_web_url"), shadowOf(h5.getAgentWeb().getWebView()).getLastLoadedUrl());
    }

    private static JsonObject backendDriver(String code) throws ReflectiveOperationException {
        // Walks the backendState drivers array and returns the first record whose code matches.
        for (JsonElement driver : (Iterable<JsonElement>) backendState("drivers")) {
            if (code.equals(driver.getAsJsonObject().get("code").getAsString())) return driver.getAsJsonObject();
        }
        // An unknown code fails the calling test with an AssertionError that names it.
        throw new AssertionError("no driver " + code);
    }
}
