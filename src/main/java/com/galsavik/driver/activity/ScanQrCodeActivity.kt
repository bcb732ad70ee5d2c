/*
 * Runs a camera QR scanner that collects codes which pass local and server checks, then hands the
 * collected list back by broadcast when the back button is pressed. A decoded code is checked
 * against codes already scanned here, codes in OrderCache and codes passed in the intent. Only a
 * code in none of these is sent to FindQrCodeIsUsedViewModel. Its LiveData answer either adds the
 * code to scanedCodeList and plays a sound, or shows and speaks a failure. Image analysis is
 * switched off after each result and switched back on by a two-second timer, which paces how often
 * results arrive.
 */
package com.galsavik.driver.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galsavik.driver.R
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.FindIsQrcodeUsedBean
import com.galsavik.driver.viewmodel.FindQrCodeIsUsedViewModel
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.king.zxing.CaptureActivity
import com.king.zxing.CameraScan
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.config.CameraConfig

import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import app.adapter.ScanCodeAdapter
import adapter.ResourceIds
import util.AppUtils
import ui.StatusBarHelper
import app.returndetail.ChangeNumDialog
import app.driver.OrderCache

import com.google.zxing.Result

import rx.Subscription

import rx.Observable

import rx.android.schedulers.AndroidSchedulers

import rx.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * The back button handler and the speech, sound and timer resources all depend on state set up in
 * onCreate and initCameraScan, and onDestroy releases them.
 */
class ScanQrCodeActivity() : CaptureActivity(), View.OnClickListener {

    /**
     * Stays null until onCreate creates it and is set back to null in onDestroy; speakText does
     * nothing while it is null.
     */
    private var speechSynthesizer: SpeechSynthesizer? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Must be unsubscribed in onDestroy, or the timer keeps calling getCameraScan after the
     * activity is gone.
     */
    private var timerSubscription: Subscription? = null
    private var orderItem: DriverOrderBeanItem? = null
    private var adapter: ScanCodeAdapter? = null
    lateinit var findQrCodeIsUsedViewModel: FindQrCodeIsUsedViewModel
    /**
     * Holds accepted codes plus any passed in as TRANS_ORIGINAL_SCAN_CODES. The set drops repeated
     * codes and keeps the order they were added in, and it is both the list shown on screen and
     * the list broadcast back.
     */
    var scanedCodeList: LinkedHashSet<String> = LinkedHashSet()
    var lastScanCode = ""
    /**
     * Each entry may hold several codes joined by commas, so checks split an entry before
     * matching.
     */
    var cacheCodes: ArrayList<String> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_qr_code
    }

    override fun initCameraScan() {
        super.initCameraScan()
        // Limits decoding to QR codes and analyses the whole frame rather than a framed area.
        val decodeConfig = DecodeConfig()
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS).setFullAreaScan(true)

        // Vibration replaces the library beep, because success is signalled by the scan_success
        // sound only after the server accepts the code.
        getCameraScan().setPlayBeep(false).setVibrate(true).setCameraConfig(CameraConfig())
            .setNeedAutoZoom(true)
            .setNeedTouchZoom(true)
            .setDarkLightLux(45f).setBrightLightLux(100f).bindFlashlightView(ivFlashlight).setOnScanResultCallback(object: CameraScan.OnScanResultCallback {
                override fun onScanResultCallback(result: Result?): Boolean {
                    Logger.debugWithTag("onresultcallback", "result:" + result)
                    // Scanning a code already accepted only speaks the failure prompt, without the
                    // "code used" toast that the later branches show.
                    val invalidCode = scanedCodeList.contains((result?.text).toString())
                    if (invalidCode) {
                        speakText(AppUtils.getString(R.string.string_scan_failed))
                        Logger.debugWithTag("scanecheck", "isContains:" + result?.text +"--:" +speechSynthesizer + "--listener;" +synthesizerListener)
                    } else {
                        // A code counts as known if any order's comma-separated qrCodes contains
                        // it. For example, an order with qrCodes "A1,B2" and a scan of "B2" skips
                        // the server query and falls through to the "code used" toast.
                        if (OrderCache.getOrders().isEmpty() ||
                            OrderCache.getOrders().filter { it.qrCodes?.split(",")?.contains((result?.text).toString()) == true }.isEmpty()
                        ) {
                            // Same comma-split match against the codes from the intent. A scan of
                            // "C3" found in neither list is the only case that reaches the server
                            // query.
                            if (cacheCodes.isEmpty() || cacheCodes.filter { it.split(",").contains((result?.text).toString()) }.isEmpty()) {
                                // The server answer arrives later and names the code it is for, so
                                // a newer scan or manual entry made before it doesn't replace it.
                                this@ScanQrCodeActivity.lastScanCode = (result?.text).toString()
                                findQrCodeIsUsedViewModel.findQrCodeIsUsed(this@ScanQrCodeActivity.lastScanCode)
                                // Every path calls setAnalyzeImage(false) and returns true. The timer
                                // below calls setAnalyzeImage(true) every 2 seconds.
                                getCameraScan().setAnalyzeImage(false)
                                return true
                            }
                        }
                        // Reached when the code matches an order or a passed-in cache entry.
                        ToastUtils2.showToast(this@ScanQrCodeActivity, AppUtils.getString(R.string.string_code_used))
                        speakText(AppUtils.getString(R.string.string_scan_failed))
                    }
                    getCameraScan().setAnalyzeImage(false)
                    return true
                }

                override fun onScanResultFailure() {
                    super.onScanResultFailure()
                }
            })
            .setAnalyzer(MultiFormatAnalyzer(decodeConfig)).setAnalyzeImage(true).startCamera()

        //开启定时器，每次回调间隔的时长
        timerSubscription = Observable.interval(0, 2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Fires at once and then every 2 seconds, and backpressure drop skips ticks that the
            // main thread hasn't handled. Once analysis is re-enabled, the same code can be
            // decoded again, but it then hits the duplicate branch.
            getCameraScan().setAnalyzeImage(true)
        }

        // Starts with the torch off; the flashlight view bound above can switch it on.
        getCameraScan().enableTorch(false)
    }

    /**
     * Only the back image is handled. If nothing was scanned, the activity finishes without
     * sending a broadcast.
     */
    override fun onClick(v: View?) {
        when (v) {
            //返回
            findViewById<ImageView>(ResourceIds.ivBack) -> {
                if (scanedCodeList.size > 0) {
                    val resultArrayList = arrayListOf<String>()
                    scanedCodeList.forEach {
                        resultArrayList.add(it)
                    }
                    // The broadcast carries the scanned codes in scan order, together with the
                    // order item received in the intent, which may be null.
                    val intent = Intent()
                    intent.action = "BROADCAST_ACTION_SCANCODE_RESULT"
                    intent.putExtra("BROADCAST_ACTION_SCANCODE_RESULT_DATA", resultArrayList)
                    intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN", orderItem)
                    sendBroadcast(intent)
                    finish()
                }else {
                    finish()
                }
            }
        }
    }

    /**
     * Only logs the result; any code other than 0 is logged as a failure, and speech is still
     * attempted afterwards.
     */
    private fun onInitResult(code: Int) {
        Logger.debugWithTag("tts--", "InitListener init() code = " + code)
        if (code != 0) {
            Logger.debugWithTag("tts--","失败InitListener init() code = " + code)
        }
    }

    private val initListener = InitListener { code -> onInitResult(code) }

    /**
     * Apart from onEvent, the callbacks only log or do nothing.
     */
    private val synthesizerListener: SynthesizerListener = object : SynthesizerListener {
        override fun onCompleted(error: SpeechError?) {
            println("oncompleted")
        }

        override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String) {
        }

        override fun onSpeakBegin() {
        }

        override fun onSpeakPaused() {
        }

        override fun onSpeakResumed() {
        }

        override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
            //合成进度
            Log.e("MscSpeechLog_", "percent =" + percent)
        }

        // Logs the session id for one event type and the size of the returned buffer for another.
        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle) {
            if (20001 == eventType) {
                Log.d("tts--", "session id =" + obj.getString("session_id"))
            }

            if (21001 == eventType) {
                val buf = obj.getByteArray("buffer")
                Log.e("MscSpeechLog_", "bufis =" + buf!!.size)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setStatusBarColor(this, R.color.white)
        // The original codes are preloaded, so codes scanned in an earlier session count as
        // duplicates and appear in the list straight away.
        val ocodes = intent.getStringArrayListExtra("TRANS_ORIGINAL_SCAN_CODES")
        var ccodes = intent.getStringArrayListExtra("TRANS_CACHE_CODES")
        // A missing extra becomes an empty list, so the scan callback can filter it without null
        // checks.
        if (ccodes == null) {
            ccodes = arrayListOf()
        }
        cacheCodes = ccodes
        cacheCodes.forEach { item -> Logger.debug("transcachecodes:" + item) }
        if (ocodes != null) {
            ocodes.forEach {
                scanedCodeList.add(it)
            }
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.scan_success)
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener(this)
        findViewById<RecyclerView>(ResourceIds.rvScanCodes).layoutManager = LinearLayoutManager(this)
        adapter = ScanCodeAdapter(scanedCodeList)
        findViewById<RecyclerView>(ResourceIds.rvScanCodes).adapter = adapter
        // Kept only so it can be sent back in the back-button broadcast.
        orderItem = intent.getSerializableExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN") as DriverOrderBeanItem?

        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, initListener)

        findQrCodeIsUsedViewModel = ViewModelProviders.of(this).get(FindQrCodeIsUsedViewModel::class.java)
        // Registered as a lifecycle observer, so the view model receives this activity's lifecycle
        // events.
        lifecycle.addObserver(findQrCodeIsUsedViewModel)
        val liveObserver = Observer<FindIsQrcodeUsedBean> {
            // A null data field is taken to mean the code is unused, and the code added is
            // checkedCode from the answer. Any non-null data means the code is rejected as used.
            if (it.data == null) {
                scanedCodeList.add(it.checkedCode)
                adapter?.notifyDataSetChanged()
                mediaPlayer?.start()
            } else {
                ToastUtils2.showToast(this@ScanQrCodeActivity, AppUtils.getString(R.string.string_code_used))
                speakText(AppUtils.getString(R.string.string_scan_failed))
            }
        }
        // A code typed in by hand goes straight to the server query, without the duplicate, order
        // and cache checks that camera scans go through.
        findViewById<TextView>(ResourceIds.tvManualInput).setOnClickListener {
            val changeNumDialog = ChangeNumDialog(this, AppUtils.getString(R.string.string_please_input_phonenumber_code), "", "", "null")
            changeNumDialog.show()
            changeNumDialog.setListener(object: ChangeNumDialog.ConfirmListener {
                // The first argument is ignored; only the entered text is used as the code.
                override fun onConfirm(old: Double, result: String) {
                    this@ScanQrCodeActivity.lastScanCode = result
                    findQrCodeIsUsedViewModel.findQrCodeIsUsed(this@ScanQrCodeActivity.lastScanCode)
                    changeNumDialog.dismiss()
                }
            })
        }
        findQrCodeIsUsedViewModel.resultData.observe(this, liveObserver)
    }

    fun speakText(text: String) {
        // If a prompt is already playing, a new one is dropped rather than queued. A null
        // synthesizer gives null here, which also skips speaking.
        if (speechSynthesizer?.isSpeaking == false) {
            if (DriverCache.isPlayVoice()) {
                speechSynthesizer?.startSpeaking(text, synthesizerListener)
            }
        }
    }

    /**
     * Stops and destroys the synthesizer, stops the timer and releases the media player. Each
     * reference is nulled so that later calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (speechSynthesizer != null) {
            speechSynthesizer?.stopSpeaking()
            speechSynthesizer?.destroy()
            speechSynthesizer = null
        }
        timerSubscription?.unsubscribe()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
