/*
 * Runs the sign-in screen that uses a phone number and an SMS code. Tapping the code link checks
 * the phone number and asks SendSmsViewModel for a code. Once a code arrives, a 60-second
 * countdown locks the link. The login button needs the agreement box ticked and a non-empty code.
 * It then logs in directly, or, when the cached login bean holds a driver code, it first clears
 * that push id and logs in from the clear call's success or error callback. A successful login
 * caches the result, may open MainActivity, returns result 18 and closes the screen.
 */
package com.galsavik.driver.activity

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson

import cn.jpush.android.api.JPushInterface

import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.LoginBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.SmscodeBean
import com.galsavik.driver.viewmodel.LoginOutClearPushIdViewModel
import com.galsavik.driver.viewmodel.LoginViewModel
import com.galsavik.driver.viewmodel.SendSmsViewModel
import com.luck.picture.lib.tools.SPUtils
import com.bralario.retrofit.GetRetrofitService

import app.dialog.EnvSelectDialog
import app.textspan.setStyledText
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2

import adapter.ResourceIds

import ui.StatusBarHelper

import util.AppUtils

class PhoneLoginActivity : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Logo tap counter that lasts as long as the activity and is read only by showDebugDialog.
     */
    private var clickCount = 0

    private fun onLogoClick(view: View?) { showDebugDialog() }

    private fun onBackClick(view: View?) { finish() }

    private fun onSmsCodeSent(bean: SmscodeBean) {
        Logger.debugWithTag("sendSmscodeResultbean:", "sendsmscode:" + Gson().toJson(bean))
        ToastUtils2.showToast(this@PhoneLoginActivity, bean.msg)
        // The countdown starts only after the server has answered, so a failed send leaves the
        // code link usable at once.
        timeCount.start()
        findViewById<ProgressBar>(ResourceIds.progress_bar).visibility = View.GONE
    }

    private fun onSmsCodeError(message: String?) {
        ToastUtils2.showToast(this@PhoneLoginActivity, message)
        findViewById<ProgressBar>(ResourceIds.progress_bar).visibility = View.GONE
    }

    private fun onLoginSuccess(bean: LoginBean) {
        val jsonStr = Gson().toJson(bean)
        Logger.debugWithTag("loginresultbean", jsonStr)
        // Stores bean.data as the cached login bean, which onClick reads on the next attempt to
        // decide whether a push-id clear must come first.
        DriverCache.saveLoginBean(bean.data)
        // onClick sets jumpToMain before sending the request, and sets it to true only on the path
        // that clears a previous driver's push id.
        if (jumpToMain) {
            startTargetActivity(MainActivity::class.java)
        }
        // Result code 18 is what a caller that started this screen for a result receives.
        setResult(18)
        finish()
    }

    /**
     * Success and failure of the push-id clear both continue into login(), so a failed clear does
     * not block signing in.
     */
    private fun onLogoutSuccess(bean: NormalResultBean) {
        login()
    }

    private fun onLogoutError(message: String?) {
        login()
    }

    /**
     * Clears the cached login and driver info before sending, so the old session's data is gone
     * even if this login fails. The arguments match the direct call in onClick: "1", empty
     * strings, the two typed fields and this device's JPush registration id.
     */
    fun login() {
        DriverCache.clearLoginBean()
        DriverCache.clearDriverInfo()
        loginViewModel.login(
            "1", "",
            findViewById<EditText>(ResourceIds.et_phone).text.toString(),
            findViewById<EditText>(ResourceIds.et_sms_code).text.toString(),
            "", JPushInterface.getRegistrationID(this)
        )
    }

    /**
     * Created in onCreate with 60000 ms in total and 1000 ms ticks, and cancelled in onDestroy.
     */
    lateinit var timeCount: SmsCountDownTimer

    lateinit var sendSmsViewModel: SendSmsViewModel

    lateinit var loginViewModel: LoginViewModel

    lateinit var loginOutClearPushIdViewModel: LoginOutClearPushIdViewModel

    private var jumpToMain = false

    fun setupAgreementText() {
        // === 用户协议和隐私协议文本 ===
        val agreementTV = findViewById<TextView>(ResourceIds.tv_pro)

        // Builds one TextView from four styled pieces. Only the two bracketed agreement titles are
        // tappable, and each opens its fixed page in H5Activity.
        agreementTV.setStyledText {
            appendText("我已阅读并同意") { setColor(Color.BLACK) }
            appendText("<<用户协议>>") {
                setColor(resources.getColor(R.color.colorPrimary))
                setClick {
                    H5Activity.start(
                        "http://agreement.example:8080/app%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE/app.html",
                        this@PhoneLoginActivity
                    )
                }
            }
            appendText("和") { setColor(Color.BLACK) }
            appendText("<<隐私协议>>") {
                setColor(resources.getColor(R.color.colorPrimary))
                setClick {
                    H5Activity.start(
                        "http://agreement.example:8080/app%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE/index.html?t=1",
                        this@PhoneLoginActivity
                    )
                }
            }
        }
    }


    /**
     * Tells the two registered views apart by comparing them with fresh findViewById results.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(ResourceIds.tv_get_sms_code)) {
            // An invalid phone number returns here before the progress bar is shown.
            if (!AppUtils.validatePhone(findViewById(ResourceIds.et_phone))) return
            findViewById<ProgressBar>(ResourceIds.progress_bar).visibility = View.VISIBLE
            sendSmsViewModel.sendSms(findViewById<EditText>(ResourceIds.et_phone).text.toString())
        } else if (v == findViewById<Button>(ResourceIds.btn_login)) {
            // === 检查协议勾选 ===
            val cbCheck = findViewById<CheckBox>(ResourceIds.cb_agree) // 复选框控件id
            if (!cbCheck.isChecked) {
                Toast.makeText(this, "未同意隐私协议", Toast.LENGTH_SHORT).show()
                return
            }
            // The agreement flag is stored before the code check, so it is saved even when the
            // code field turns out to be empty.
            SPUtils.getInstance().put("ISFIRST_AGREE", true)
            if (TextUtils.isEmpty(findViewById<EditText>(ResourceIds.et_sms_code).text)) {
                AppUtils.showError(
                    findViewById<EditText>(ResourceIds.et_sms_code),
                    AppUtils.getString(R.string.string_sms_code_empty)
                )
                return
            }
            // The cached driver code marks an earlier session. With no bean, no driver or an empty
            // code, the login is sent directly and MainActivity is not opened afterwards.
            val driver = DriverCache.getLoginBean()
            var code: String? = null
            if (driver != null) {
                if (driver.driver != null) {
                    code = driver.driver.code
                }
            }

            if (TextUtils.isEmpty(code)) {
                jumpToMain = false
                loginViewModel.login(
                    "1", "",
                    findViewById<EditText>(ResourceIds.et_phone).text.toString(),
                    findViewById<EditText>(ResourceIds.et_sms_code).text.toString(),
                    "", JPushInterface.getRegistrationID(this)
                )
            } else {
                // The cached bean is read again here. The clear call runs only when its code is
                // non-null, and the login itself then happens in onLogoutSuccess or onLogoutError.
                jumpToMain = true
                val driver1 = DriverCache.getLoginBean()
                var code1: String? = null

                if (driver1 != null) {
                    if (driver1.driver != null) {
                        code1 = driver1.driver.code
                    }
                }
                if (code1 != null) {
                    loginOutClearPushIdViewModel.clearPushIdOnLogout(code1)
                }

            }
        }
    }

    /**
     * All observers are attached before the two click listeners are set, so every result callback
     * exists before any request can be started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)

        StatusBarHelper.setStatusBarColor(this, R.color.white)
        findViewById<ImageView>(ResourceIds.iv_logo).setOnClickListener { this.onLogoClick(it) }
        timeCount = SmsCountDownTimer(60000, 1000)
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener { this.onBackClick(it) }
        findViewById<TextView>(ResourceIds.tv_title).text = AppUtils.getString(R.string.string_login)

        sendSmsViewModel = ViewModelProviders.of(this).get(SendSmsViewModel::class.java)
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        lifecycle.addObserver(sendSmsViewModel)
        lifecycle.addObserver(loginViewModel)
        sendSmsViewModel.resultData.observe(this) { this.onSmsCodeSent(it) }
        sendSmsViewModel.errorMsg.observe(this) { this.onSmsCodeError(it ) }
        sendSmsViewModel.queryStatus.observe(this, statusHandler)
        loginViewModel.resultData.observe(this) { this.onLoginSuccess(it) }
        // Login errors go to the inherited tokenHandler instead of a local callback, and all three
        // view models share statusHandler for queryStatus.
        loginViewModel.errorMsg.observe(this, tokenHandler)
        loginViewModel.queryStatus.observe(this, statusHandler)
        loginOutClearPushIdViewModel = ViewModelProviders.of(this).get(LoginOutClearPushIdViewModel::class.java)
        lifecycle.addObserver(loginOutClearPushIdViewModel)
        loginOutClearPushIdViewModel.resultData.observe(this) { this.onLogoutSuccess(it) }
        loginOutClearPushIdViewModel.queryStatus.observe(this, statusHandler)
        loginOutClearPushIdViewModel.errorMsg.observe(this) { this.onLogoutError(it ) }
        findViewById<TextView>(ResourceIds.tv_get_sms_code).setOnClickListener(this)
        findViewById<Button>(ResourceIds.btn_login).setOnClickListener(this)

        setupAgreementText()
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks that would otherwise change this activity's views after
        // it is destroyed.
        timeCount.cancel()
        super.onDestroy()
    }

    inner class SmsCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(ResourceIds.tv_get_sms_code).isClickable = false
            // Shows whole seconds left by integer division. For example, 42500 ms gives "42"
            // followed by the seconds string.
            findViewById<TextView>(ResourceIds.tv_get_sms_code).text =
                (millisUntilFinished / 1000).toString() + AppUtils.getString(R.string.string_seconds)
        }

        /**
         * After the full 60 seconds, the original label returns and the link becomes clickable
         * again.
         */
        override fun onFinish() {
            findViewById<TextView>(ResourceIds.tv_get_sms_code).text =
                AppUtils.getString(R.string.string_get_smscode)
            findViewById<TextView>(ResourceIds.tv_get_sms_code).isClickable = true
        }
    }

    // region 环境选择: 短按5次弹窗
    fun showDebugDialog() {
        // Because of the pre-increment, taps 1 to 4 return early, and tap 5 and every later tap
        // build and show a new EnvSelectDialog.
        if (++clickCount < 5) return
        EnvSelectDialog(this@PhoneLoginActivity).apply {
            listener = UrlSwitchListener()
        }.show()
    }

    /**
     * The dialog's online row calls onSelectTest, so changeUrl(true) (production), and its test
     * row calls onSelectOnline, so changeUrl(false) (test).
     */
    class UrlSwitchListener : EnvSelectDialog.EnvListener {
        override fun onSelectTest() { GetRetrofitService.changeUrl(true) }
        override fun onSelectOnline() { GetRetrofitService.changeUrl(false) }
    }
}
