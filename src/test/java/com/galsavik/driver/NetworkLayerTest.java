/*
 * Runs login, SMS and GPS view models through their models to BackendServer and checks the
 * LiveData each one sets: query status, result data and error message. The SMS code is sent first
 * and then read back from BackendServer.smsCode, so the login uses the code the server holds.
 * checkResponseCode is also called directly to pin how failure codes without a message fall back
 * to string resources.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;

import com.galsavik.driver.model.SendSmsModel;
import com.galsavik.driver.viewmodel.LoginViewModel;
import com.galsavik.driver.viewmodel.PostLatAndLngViewModel;
import com.galsavik.driver.viewmodel.SendSmsViewModel;

import org.junit.Test;

import backend.BackendServer;
import util.AppUtils;

/** View model -> model -> RetrofitService -> the backend stand-in, and BaseModel's result rules. */
public class NetworkLayerTest extends BackendTest {

    @Test
    public void signInWithTheSentCodePostsTheDriver() {
        SendSmsViewModel sms = new SendSmsViewModel();
        sms.sendSms(COMPANY_PHONE);
        waitFor(() -> "QUERYSTATUSSUCCESS".equals(sms.getQueryStatus().getValue()));

        LoginViewModel login = new LoginViewModel();
        // The code comes from the server for that phone, so this call succeeds only because
        // sendSms ran first.
        login.login("1", "", COMPANY_PHONE, BackendServer.smsCode(COMPANY_PHONE), "", "");
        waitFor(() -> login.getResultData().getValue() != null);
        assertEquals("QUERYSTATUSSUCCESS", login.getQueryStatus().getValue());
        assertEquals("D0001", login.getResultData().getValue().getData().getDriver().getCode());
    }

    @Test
    public void aBusinessErrorPostsFailedWithTheServersMessage() {
        SendSmsViewModel sms = new SendSmsViewModel();
        sms.sendSms(COMPANY_PHONE);
        waitFor(() -> "QUERYSTATUSSUCCESS".equals(sms.getQueryStatus().getValue()));
        LoginViewModel login = new LoginViewModel();
        // A wrong code is answered with a business error, and the server's own text reaches
        // getErrorMsg unchanged.
        login.login("1", "", COMPANY_PHONE, "000000x", "", "");
        waitFor(() -> login.getErrorMsg().getValue() != null);
        assertEquals("QUERYSTATUSFAILED", login.getQueryStatus().getValue());
        assertEquals("验证码错误", login.getErrorMsg().getValue());
    }

    @Test
    public void aCallWithNoParamsReachesItsEndpoint() {
        PostLatAndLngViewModel gps = new PostLatAndLngViewModel();
        gps.postLatAndLng();
        waitFor(() -> gps.getResultData().getValue() != null);
        // The no-params endpoint answers "60", which the result data carries as-is.
        assertEquals("60", gps.getResultData().getValue().getData());
    }

    @Test
    public void aThrownErrorPostsFailedWithItsMessage() {
        // With the server down the call throws, and that still sets the failed status and a
        // non-null message.
        BackendServer.stop();
        LoginViewModel login = new LoginViewModel();
        login.login("1", "", COMPANY_PHONE, "1234", "", "");
        waitFor(() -> login.getErrorMsg().getValue() != null);
        assertEquals("QUERYSTATUSFAILED", login.getQueryStatus().getValue());
    }

    @Test
    public void failureCodesWithoutAMessageFallBackToTheirStrings() {
        SendSmsViewModel vm = new SendSmsViewModel();
        SendSmsModel model = new SendSmsModel(vm);
        // 200 passes even with a null message.
        assertEquals(true, model.checkResponseCode(200, null));
        // 401 with "" and 500 with null fall back to their own strings, so an empty message and a
        // null one count alike.
        assertMessage(vm, () -> model.checkResponseCode(401, ""), AppUtils.INSTANCE.getString(R.string.string_net_code_error_401));
        assertMessage(vm, () -> model.checkResponseCode(500, null), AppUtils.INSTANCE.getString(R.string.string_net_code_error_500));
        // 403 has no string of its own and falls back to the general network error unless a
        // message is given.
        assertMessage(vm, () -> model.checkResponseCode(403, ""), AppUtils.INSTANCE.getString(R.string.string_normal_net_error));
        assertMessage(vm, () -> model.checkResponseCode(403, "refused"), "refused");
        // Any failed check leaves the query status at failed.
        assertEquals("QUERYSTATUSFAILED", vm.getQueryStatus().getValue());
    }

    private static void assertMessage(SendSmsViewModel vm, Runnable check, String expected) {
        check.run();
        // Polls instead of asserting at once, so a message set later on the main thread still
        // counts.
        waitFor(() -> expected.equals(vm.getErrorMsg().getValue()));
    }
}
