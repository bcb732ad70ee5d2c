/*
 * Runs the driver's settings screen: logout, a voice test prompt, sharing, agreement pages, a
 * contact copy action and an update check. onCreate wires two view models whose LiveData drive the
 * screen: a logout result and a logout error both clear the cached login and driver data and close
 * the activity, while a version result either starts the updater or shows a toast. Most taps are
 * routed through onClick, which dispatches on the clicked view. A speech synthesizer is created in
 * onCreate, configured by initTtsParameters, used for the test prompt, and stopped and destroyed
 * in onDestroy.
 */
package com.galsavik.driver.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.AppVersionDownLoadUrlBean
import com.galsavik.driver.bean.AppVersionDownLoadUrlContentBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.viewmodel.GetAppVersionViewModel
import com.galsavik.driver.viewmodel.LoginOutClearPushIdViewModel
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.luck.picture.lib.tools.SPUtils
import com.luck.picture.lib.tools.ToastUtils
import app.util.DriverCache
import app.util.Logger
import app.dialog.ShareTypeDialog
import app.driver.WeChatShare
import kotlinx.android.synthetic.main.activity_setting.*
import ui.StatusBarHelper
import updater.AppUpdater
import util.AppUtils

/**
* 设置界面
*/
class SettingActivity : KotlinBaseActivity(), View.OnClickListener {
    /**
     * 用于退出时清除推送id
     */
    lateinit var loginOutClearPushIdViewModel: LoginOutClearPushIdViewModel
    /**
     * Its resultData feeds the version check in onCreate, but a request is sent only when the
     * check-version row is tapped.
     */
    lateinit var getAppVersionViewModel: GetAppVersionViewModel
    /**
     * Holds the most recently built updater; each showUpdateDialog call replaces it.
     */
    private var updateDialog: AppUpdater? = null
    /** 语音合成对象 */
    private var speechSynthesizer: SpeechSynthesizer? = null

    /** 分享对话框  */
    private var shareDialog: ShareTypeDialog? = null

    // 默认发音人
    private val voiceName = "xiaoyan"

    // 引擎类型
    private val engineType = "cloud"
    /** 初始化监听器 */
    private val initListener: InitListener = InitListener { code -> onSpeechInit(code) }

    /** 语音合成回调 */
    private val synthesizerListener: SynthesizerListener = SpeechListener()

    /**
     * 注销后清除用户登录信息并关闭界面
     */
    private fun logoutAndFinish() {
        // Called on both success and error of the push-id request, so logout always completes
        // locally even when the server call fails.
        DriverCache.clearLoginBean()
        DriverCache.clearDriverInfo()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        StatusBarHelper.setStatusBarColor(this, R.color.white)

        loginOutClearPushIdViewModel = ViewModelProviders.of(this).get(LoginOutClearPushIdViewModel::class.java)
        getAppVersionViewModel = ViewModelProviders.of(this).get(GetAppVersionViewModel::class.java)
        // Added as lifecycle observers so the view models receive this activity's lifecycle
        // callbacks.
        lifecycle.addObserver(loginOutClearPushIdViewModel)
        lifecycle.addObserver(getAppVersionViewModel)
        loginOutClearPushIdViewModel.resultData.observe(this, Observer<NormalResultBean> {
            logoutAndFinish()
        })
        loginOutClearPushIdViewModel.queryStatus.observe(this, statusHandler)
        // An error also logs out, so a failed push-id clear never leaves the user signed in.
        loginOutClearPushIdViewModel.errorMsg.observe(this, Observer<String> {
            logoutAndFinish()
        })
        getAppVersionViewModel.resultData.observe(this, Observer<AppVersionDownLoadUrlBean> {
            Logger.debugWithTag("appversion", "version:" + it.data.appVersion + "---url:" + it.data.downLoadUrl)
            // A missing version becomes "0", which can never exceed the installed code, so the
            // toast is shown; e.g. a server value read as 12 against an installed version code of
            // 11 opens the updater, while 12 against 12 only shows the toast.
            val serverVersion = AppUtils.parseDouble(it.data.appVersion ?: "0")

            if (serverVersion > AppUtils.getVersionCode(this)) {
                showUpdateDialog(it.data)
            } else {
                ToastUtils.s(this, "已经是最新版！")
            }
        })
        getAppVersionViewModel.queryStatus.observe(this, statusHandler)
        // Version errors go to tokenHandler rather than to the logout path used above.
        getAppVersionViewModel.errorMsg.observe(this, tokenHandler)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar_title.text = AppUtils.getString(R.string.string_setting)
        btn_logout.setOnClickListener(this)
        btn_test_voice.setOnClickListener(this)
        ll_share.setOnClickListener(this)
        ll_user_agreement.setOnClickListener(this)
        ll_privacy_policy.setOnClickListener(this)
        ll_check_version.setOnClickListener(this)
        btn_logout.setOnLongClickListener {
            // Long-pressing logout reports the environment stored in ENV_IS_ONLINE; an unset
            // preference reads as the default and is reported as production like "online", and any
            // other value shows no toast.
            when (SPUtils.getInstance().getString("ENV_IS_ONLINE", "")) {
                "uat" -> ToastUtils.s(this, "当前是测试环境")
                "" -> ToastUtils.s(this, "当前是生产环境")
                "online" -> ToastUtils.s(this, "当前是生产环境")
            }
            // Returning true consumes the long press, so the normal logout click does not also
            // fire.
            true
        }
        tv_version.text = AppUtils.getString(R.string.string_version_code) + AppUtils.getVersionName(this)

        // Must run before initTtsParameters, which returns early while the synthesizer is null;
        // the init result is reported through initListener to onSpeechInit.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, initListener)
        initTtsParameters()
        // The listener is attached before isChecked is restored, so restoring a changed value
        // fires it and writes the same value back to DriverCache.
        switch_voice.setOnCheckedChangeListener { buttonView, isChecked ->
            DriverCache.setPlayVoice(isChecked)
        }
        switch_voice.isChecked = DriverCache.isPlayVoice()
        ll_contact_service.setOnClickListener {
            AppUtils.copyText(this, "010000000000")
        }
    }

    /**
     * Builds an AppUpdater from the server's version data, keeps it in updateDialog and starts it
     * immediately, downloading in the foreground with progress and auto-install.
     */
    fun showUpdateDialog(version: AppVersionDownLoadUrlContentBean) {
        val builder = AppUpdater.Builder(this)
        builder.setUrl(version.downLoadUrl)
        builder.setFileName("driver.apk")
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setShowNotification(true)
        // A non-integer version such as "1.5" gives null here and falls back to 0, even though
        // onCreate compared it as a double.
        builder.setVersionCode(version.appVersion.toIntOrNull() ?: 0)
        builder.setContent(version.content)
        builder.setShowProgress(true)
        builder.setAutoInstall(true)
        builder.setDownloadInBackground(false)
        // Only a value of exactly 1 forces the update; 0 or any other value leaves it optional.
        builder.setForceUpdate(version.forceUpdate == 1)
        updateDialog = builder.build()
        updateDialog?.start()
    }

    override fun onClick(view: View?) {
        if (view == btn_logout) {
            // Without a driver code there is nothing to clear on the server, so logout happens at
            // once; otherwise it waits for the view model's result or error.
            if (TextUtils.isEmpty(DriverCache.getLoginBean()?.driver?.code)) {
                logoutAndFinish()
            } else {
                DriverCache.getLoginBean()?.driver?.code?.let {
                    loginOutClearPushIdViewModel.clearPushIdOnLogout(it)
                }
            }
        } else if (view == btn_test_voice) {
            // The prompt plays only when the synthesizer exists, is not already speaking and the
            // voice switch is on, so repeated taps don't restart it.
            if (speechSynthesizer != null && !speechSynthesizer!!.isSpeaking && DriverCache.isPlayVoice()) {
                speechSynthesizer!!.startSpeaking("您有新的订单，需要揽收", synthesizerListener)
            }
        } else if (view == ll_share) {
            // A new dialog is created on every tap and overwrites the reference, so onDestroy
            // cancels only the latest one.
            shareDialog = ShareTypeDialog(this)
            shareDialog!!.setListener(object : ShareTypeDialog.ShareTypeListener {
                override fun onFirstClick() {
                    WeChatShare.shareWebpage(this@SettingActivity, "YOUR_WECHAT_APP_ID", "courier.example", AppUtils.getString(R.string.string_shared_title), AppUtils.getString(R.string.string_shared_content), BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher), true)
                }

                // Identical to the first option except the final shareWebpage argument, false here
                // instead of true.
                override fun onSecondClick() {
                    WeChatShare.shareWebpage(this@SettingActivity, "YOUR_WECHAT_APP_ID", "courier.example", AppUtils.getString(R.string.string_shared_title), AppUtils.getString(R.string.string_shared_content), BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher), false)
                }
            })
            shareDialog?.show()
        } else if (view == ll_privacy_policy) {
            H5Activity.start("http://vip.collector.example:8080/app%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE/index.html?t=1", this)
        } else if (view == ll_user_agreement) {
            H5Activity.start("http://vip.collector.example:8080/app%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE/app.html", this)
        } else if (view == ll_check_version) {
            // Only sends the request; the outcome arrives at the resultData, queryStatus and
            // errorMsg observers set up in onCreate.
            getAppVersionViewModel.getAppVersion()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping before destroying ends any playback still in progress when the screen closes.
        if (speechSynthesizer != null) {
            speechSynthesizer?.stopSpeaking()
            speechSynthesizer?.destroy()
        }
        shareDialog?.cancel()
    }

    /**
     * 参数设置
     */
    private fun initTtsParameters() {
        // The local non-null copy spares null checks below and makes the method a no-op if
        // creation failed.
        val speechSynthesizer = speechSynthesizer ?: return
        //清空参数
        speechSynthesizer.setParameter("params", null)
        if (engineType == "cloud") {
            speechSynthesizer.setParameter("engine_type", "cloud")//设置云端
            speechSynthesizer.setParameter("tts_data_notify", "1")
            //设置发音人
            speechSynthesizer.setParameter("voice_name", voiceName)
            //设置合成语速
            speechSynthesizer.setParameter("speed", "50")
            //设置合成音调
            speechSynthesizer.setParameter("pitch", "50")
            speechSynthesizer.setParameter("volume", "50")
        } else {
            speechSynthesizer.setParameter("engine_type", "local")//设置本地
            speechSynthesizer.setParameter("voice_name", "")
        }
        //设置播放器音频流类型
        speechSynthesizer.setParameter("stream_type", "3")
        // 设置播放合成音频时不打断音乐播放
        speechSynthesizer.setParameter("request_audio_focus", "false")
        // 设置合成音频保存格式与路径
        speechSynthesizer.setParameter("audio_format", "pcm")
        // The synthesized audio is also written as PCM to msc/tts.pcm under the external storage
        // root.
        speechSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory().toString() + "/msc/tts.pcm")
    }

    /**
     * Receives playback callbacks for the test prompt; it only logs begin, pause, progress and
     * completion, and ignores resume, buffering and events.
     */
    private class SpeechListener : SynthesizerListener {
        override fun onSpeakBegin() {
            Logger.debugWithTag("mttslisetener", "onspeakbegins")
        }

        override fun onSpeakPaused() {
            Logger.debugWithTag("mttslisetener", "onSpeakPaused")
        }

        override fun onSpeakResumed() {}
        override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String) {}
        override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
            Log.e("mttslisetener", "percent =" + percent + "--endpos:" + endPos)
        }

        /**
         * Logs the same message whether or not an error is passed.
         */
        override fun onCompleted(error: SpeechError?) {
            Logger.debugWithTag("mttslisetener", "onCompleted-notnull")
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle) {}
    }

    companion object {
        /**
         * Lives in the companion so initListener can call it; it only logs the code, adding a
         * failure line when it is not ErrorCode.SUCCESS, and retries nothing.
         */
        private fun onSpeechInit(code: Int) {
            Logger.debugWithTag("tts--", "InitListener init() code = $code")
            if (code != ErrorCode.SUCCESS) {
                Logger.debugWithTag("tts--", "失败InitListener init() code = $code")
            }
        }
    }
}
