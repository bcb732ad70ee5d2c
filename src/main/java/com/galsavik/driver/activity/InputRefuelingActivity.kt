/*
 * Screen where a driver records either a fuel purchase or an electric charge, attaches a
 * photographed receipt and submits it. onCreate wires two mode tabs that relabel the form and hide
 * the fuel-only rows. It also fetches the current fuel price to prefill the unit price and keeps
 * the total in step with price times quantity. A receipt goes through a source-choice dialog, the
 * picture selector and a confirmation dialog, then UploadFileViewModel; the message it returns
 * lands in uploadFileMessage, which submission requires. Submission checks fields in a fixed order
 * and sends one UploadOilViewModel request, and any result from that request closes the screen.
 * The gas station arrives through a broadcast, and the fuel card comes from a search dialog backed
 * by GetEnableOilCardResultViewModel.
 */
package com.galsavik.driver.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.OilCardAdapter
import app.dialog.UploadImageDialog
import app.dialog.ImagePickDialog
import app.driver.ImageEngine
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.CardResultItemBean
import com.galsavik.driver.bean.EnableOilCardResultBean
import com.galsavik.driver.bean.GetOilPriceResultBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.bean.UploadOilResultBean
import com.galsavik.driver.viewmodel.GetEnableOilCardResultViewModel
import com.galsavik.driver.viewmodel.GetOilPriceViewModel
import com.galsavik.driver.viewmodel.UploadFileViewModel
import com.galsavik.driver.viewmodel.UploadOilViewModel
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

import ui.ImageLoader
import ui.StatusBarHelper

import util.AppUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Implements View.OnClickListener so that one onClick dispatch handles the time rows, receipt
 * areas, card fields and submit button registered in onCreate.
 */
class InputRefuelingActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Sends the chosen receipt image; its result fills uploadFileMessage and shows the thumbnail.
     */
    lateinit var uploadFileModel: UploadFileViewModel
    /**
     * Sends the finished record; any result it posts shows a success toast and closes the screen.
     */
    lateinit var uploadOilViewModel: UploadOilViewModel
    /**
     * Loaded once in onCreate; its result prefills the unit price field.
     */
    lateinit var getOilPriceViewModel: GetOilPriceViewModel
    /**
     * Searches for cards by the number typed into the card dialog.
     */
    lateinit var getEnableOilCardResultViewModel: GetEnableOilCardResultViewModel
    /**
     * Reassigned each time showOilCardDialog runs; the adapter's selection callback dismisses
     * whichever dialog was stored last.
     */
    lateinit var oilCardDialog: AlertDialog
    lateinit var adapter: OilCardAdapter
    /**
     * Root of the most recently inflated card dialog layout; getEnableOilCardResultObserver looks
     * up the list inside it, so search results land in the dialog opened last.
     */
    lateinit var view: View
    /**
     * Kept so onDestroy can dismiss a picker that is still on screen.
     */
    private var timePicker: TimePickerView? = null
    /**
     * Also decides which validation and request path submit takes, and whether a quantity edit
     * recomputes the total.
     */
    var refuelingType = 0  // 0：加油  1：充电
    /**
     * Mirrors the cb_license_unvew checkbox; while it is true, a fuel submit goes out with an
     * empty card number instead of requiring one.
     */
    private var checkboxChecked = false
    /**
     * Holds the ImagePickDialog from showPhotoSourceDialog; replaced on each call and dismissed in
     * onDestroy.
     */
    private var progressDialog: ImagePickDialog? = null
    /**
     * Confirmation dialog from uploadImages; dismissed when the upload result arrives or in
     * onDestroy.
     */
    private var imageDialog: UploadImageDialog? = null
    /**
     * Set to the first selected path when the upload starts, and loaded into the thumbnail once
     * the result comes back.
     */
    var imagePath = ""
    /**
     * Backing list handed to each new OilCardAdapter; cleared when a dialog opens and refilled by
     * each search result.
     */
    private val cardResultItems = ArrayList<CardResultItemBean>()

    /**
     * Empty until a station is picked, and sent as is with every submission, so a record can be
     * sent with an empty station.
     */
    var gasStationAddress = ""
    /**
     * Compressed paths from the latest selection; cleared before each fill, and the confirm action
     * in uploadImages reads its first entry.
     */
    val imageurls = ArrayList<String>()
    /**
     * Registered in onCreate and unregistered in onDestroy; only the station-selection action is
     * handled, and it updates both this field and the address text view.
     */
    private val gasStationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "BROADCAST_ACTION_SELECT_GAS_STATION" -> {
                    // A missing extra becomes an empty string, which also clears the shown
                    // address.
                    gasStationAddress = intent?.getStringExtra("TRANS_GAS_STATION_ADDRESS") ?: ""
                    findViewById<TextView>(R.id.tv_input_gasaddres).text= gasStationAddress
                }
            }
        }
    }

    /**
     * The ViewModels and their observers are set up before loadOilPrice is called, so the price
     * result has an observer to reach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_refueling)

        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        val intentFilter: IntentFilter = IntentFilter().apply {
            addAction("BROADCAST_ACTION_SELECT_GAS_STATION")
        }
        //动态注册广播
        ContextCompat.registerReceiver(this, gasStationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        StatusBarHelper.setStatusBarColor(this, R.color.white)
        findViewById<Toolbar>(R.id.toolbar_input_refueling).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_common_title).setText(AppUtils.getString(R.string.string_input_refueling))
        // Fuel tab: restores the fuel labels, hints and rows that the charge tab hides;
        // refuelingType 0 routes submit to the fuel validation path.
        findViewById<TextView>(R.id.etv_refueling).setOnClickListener {
            refuelingType = 0
            // -0xcbcbcc is 0xFF343434, so the selected tab
            // is white on orange and the other is dark grey on a grey outline.
            findViewById<TextView>(R.id.etv_refueling).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.etv_refueling).setBackgroundResource(R.drawable.cornor_orange_solid)
            findViewById<TextView>(R.id.etv_charge).setTextColor(-0xcbcbcc)
            findViewById<TextView>(R.id.etv_charge).setBackgroundResource(R.drawable.cornor_gray_stroke)
            findViewById<TextView>(R.id.tv_time_label).setText(R.string.string_input_refueling_time)
            findViewById<LinearLayout>(R.id.ll_refueling_type).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_oil_label).setText(R.string.string_oil_quantity)
            findViewById<TextView>(R.id.tv_oilconsume_label).setText(R.string.oil_quantity)
            findViewById<TextView>(R.id.tv_total_price).setText(R.string.string_total_price)
            findViewById<LinearLayout>(R.id.ll_uploadtype).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_readcard).setVisibility(View.VISIBLE)
            findViewById<EditText>(R.id.et_total_price).setHint(R.string.string_total_price)
            findViewById<EditText>(R.id.et_oil_quantity).setHint(R.string.string_oil_quantity)
        }

        // Charge tab: hides the fuel-type, upload-type and card-reading rows and relabels quantity
        // as degrees (度) and the total as the charge amount; with refuelingType 1, submit sends
        // price and quantity as 0.0 and passes the degrees text separately.
        findViewById<TextView>(R.id.etv_charge).setOnClickListener {
            refuelingType = 1
            findViewById<TextView>(R.id.etv_charge).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.etv_charge).setBackgroundResource(R.drawable.cornor_orange_solid)
            findViewById<TextView>(R.id.etv_refueling).setTextColor(-0xcbcbcc)
            findViewById<TextView>(R.id.etv_refueling).setBackgroundResource(R.drawable.cornor_gray_stroke)
            findViewById<TextView>(R.id.tv_time_label).setText("充电时间")
            findViewById<LinearLayout>(R.id.ll_refueling_type).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_oil_label).setText("度数")
            findViewById<TextView>(R.id.tv_oilconsume_label).setText("度")
            findViewById<TextView>(R.id.tv_total_price).setText("充电金额")
            findViewById<LinearLayout>(R.id.ll_uploadtype).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_readcard).setVisibility(View.GONE)
            findViewById<EditText>(R.id.et_total_price).setHint(R.string.string_charge_price)
            findViewById<EditText>(R.id.et_oil_quantity).setHint("度数")
        }
        findViewById<LinearLayout>(R.id.ll_sel_refueling_time).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_refueling_time).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_upload).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_order_img).setOnClickListener(this)
        findViewById<Button>(R.id.bt_input_submit).setOnClickListener(this)
        // Defaults the time to now; the time picker replaces it.
        findViewById<TextView>(R.id.tv_input_refueling_time).setText(DateUtils.currentDateTime())
        // Prefilled from cached driver info; stays empty when any link in that chain is null.
        findViewById<EditText>(R.id.et_carlicense).setText(
            DriverCache.driverInfo?.data?.driverVerBond?.verBondNo ?: "")
        // Checking greys the plate text and hides the upload-type row; checkboxChecked then lets a
        // fuel submit skip the card requirement.
        findViewById<CheckBox>(R.id.cb_license_unvew).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                checkboxChecked = true
                findViewById<EditText>(R.id.et_carlicense).setTextColor(Color.GRAY)
                findViewById<LinearLayout>(R.id.ll_uploadtype).setVisibility(View.GONE)
            } else {
                checkboxChecked = false
                findViewById<EditText>(R.id.et_carlicense).setTextColor(Color.BLACK)
                findViewById<LinearLayout>(R.id.ll_uploadtype).setVisibility(View.VISIBLE)
            }
        }
        //ViewModel初始化
        uploadFileModel = ViewModelProviders.of(this).get(UploadFileViewModel::class.java)
        uploadOilViewModel = ViewModelProviders.of(this).get(UploadOilViewModel::class.java)
        getOilPriceViewModel = ViewModelProviders.of(this).get(GetOilPriceViewModel::class.java)
        getEnableOilCardResultViewModel = ViewModelProviders.of(this).get(GetEnableOilCardResultViewModel::class.java)
        //注册ViewModel
        lifecycle.addObserver(uploadFileModel)
        lifecycle.addObserver(uploadOilViewModel)
        lifecycle.addObserver(getOilPriceViewModel)
        lifecycle.addObserver(getEnableOilCardResultViewModel)
        //数据观察者，当数据发生变化时触发
        uploadFileModel.resultData.observe(this, uploadFileObserver)
        uploadFileModel.queryStatus.observe(this, statusHandler)
        uploadFileModel.errorMsg.observe(this, tokenHandler)

        uploadOilViewModel.resultData.observe(this, uploadOilObserver)
        uploadOilViewModel.queryStatus.observe(this, statusHandler)
        uploadOilViewModel.errorMsg.observe(this, tokenHandler)

        getOilPriceViewModel.resultData.observe(this, getOilPriceObserver)
        getOilPriceViewModel.queryStatus.observe(this, statusHandler)
        getOilPriceViewModel.errorMsg.observe(this, tokenHandler)

        // Only the search result of the card model is observed, with no status or error observer.
        getEnableOilCardResultViewModel.resultData.observe(this, getEnableOilCardResultObserver)


        // 日期类对象Date
        val date = Calendar.getInstance().getTime()
        //时间格式
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The query time uses the yyyy-MM-dd HH:mm:ss pattern in the default locale.
        val queryTime: String = sdf.format(date)
        // The returned price is written into et_gas_price, which fires its watcher and can refill
        // the total.
        getOilPriceViewModel.loadOilPrice(queryTime)

        // Card number prefilled from cached driver info; focus is turned off so that a tap opens
        // the search dialog instead of editing the text.
        findViewById<TextView>(R.id.tv_input_gascard).setText(
            DriverCache.driverInfo?.data?.driverVerBond?.oilCardNo ?: "")

        findViewById<TextView>(R.id.tv_input_gascard).setClickable(true)
        findViewById<LinearLayout>(R.id.ll_gas_card).setClickable(true)
        // 设置TextView为不可编辑
        findViewById<TextView>(R.id.tv_input_gascard).setFocusable(false)
        findViewById<TextView>(R.id.tv_input_gascard).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_gas_card).setOnClickListener(this)

        var etGasPrice =  findViewById<EditText>(R.id.et_gas_price)
        // findViewById returns null when the id is not in the layout, hence the guard.
        if (etGasPrice != null) {
            etGasPrice.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                }
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int, i1: Int, i2: Int
                ) {
                }

                // Total = new price × current quantity, recomputed on every keystroke once a
                // quantity exists; for example, price 7.5 with quantity 40 writes
                // formatDecimal(300.0). The total field has no watcher, so writing it does not
                // loop back here. This runs in both modes.
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_oil_quantity).text)) {
                        //将被监听的文本再返回到TextView中让其重新显示---实现联动效果
                        findViewById<EditText>(R.id.et_total_price).setText(AppUtils.formatDecimal(AppUtils.parseDouble(
                            charSequence.toString()
                        ) * AppUtils.parseDouble(
                            findViewById<EditText>(R.id.et_oil_quantity).text.toString()
                        )))
                    }
                }


            })
        }


        var et_oilquantity =  findViewById<EditText>(R.id.et_oil_quantity)
        if (et_oilquantity != null) {
            et_oilquantity.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                }
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int, i1: Int, i2: Int
                ) {
                }

                // Mirror of the price watcher, but active only in fuel mode, so typing degrees in
                // charge mode never overwrites the typed charge amount.
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if(refuelingType==0) {
                        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_gas_price).text)) {
                            //将被监听的文本再返回到TextView中让其重新显示---实现联动效果
                            findViewById<EditText>(R.id.et_total_price).setText(AppUtils.formatDecimal(AppUtils.parseDouble(
                                charSequence.toString()
                            ) * AppUtils.parseDouble(
                                findViewById<EditText>(R.id.et_gas_price).text.toString()
                            )))
                        }
                    }

                }


            })
        }
    }


    /**
     * Unregisters the receiver from onCreate and dismisses any dialog still showing, so none of
     * them outlives the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(gasStationReceiver)
        timePicker?.dismiss()
        progressDialog?.dismiss()
        imageDialog?.dismiss()
    }

    /**
     * Each branch compares the clicked view with a fresh findViewById lookup, and the first equal
     * one wins.
     */
    override fun onClick(view: View?) {
        when (view) {
            findViewById<LinearLayout>(R.id.ll_sel_refueling_time) -> {
                // The picked station comes back as BROADCAST_ACTION_SELECT_GAS_STATION.
                startActivity(Intent(this, GasStationLocationActivity::class.java))
            }

            // A new picker is built on every tap; the chosen date is formatted by DateUtils into
            // the time text, which submit sends as is. The six flags show year through minute and
            // leave out seconds.
            findViewById<LinearLayout>(R.id.ll_refueling_time) -> {
                timePicker = TimePickerBuilder(this) { date, _ ->
                    findViewById<TextView>(R.id.tv_input_refueling_time).text = DateUtils.formatDateTime(date)

                }
                    .setType(booleanArrayOf(true, true, true, true, true, false))
                    .build()
                timePicker?.show()
            }


            // Both the placeholder and the thumbnail open the same source dialog, so a later tap
            // replaces the receipt.
            findViewById<FrameLayout>(R.id.fl_upload),
            findViewById<ImageView>(R.id.iv_order_img)-> showPhotoSourceDialog()

            // The row and the card text view both open the search dialog, since the text view is
            // made clickable and unfocusable in onCreate.
            findViewById<LinearLayout>(R.id.ll_gas_card) -> {
                Logger.infoWithTag("sssss", "ll_gas_card showOilCardDialog")
                showOilCardDialog()
            }
            findViewById<TextView>(R.id.tv_input_gascard) -> {
                Logger.infoWithTag("sssss", "ll_gas_card showOilCardDialog")
                showOilCardDialog()
            }
            // Fields are checked from top to bottom and only the first failure is reported, each
            // error using the field's own hint; with plate and km both empty, only the plate error
            // shows. Fuel order: plate, km, price, quantity, total, receipt, then the card unless
            // the checkbox is on.
            findViewById<Button>(R.id.bt_input_submit) -> {
                if (refuelingType == 0) {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_carlicense).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_carlicense),
                            findViewById<EditText>(R.id.et_carlicense).hint.toString()
                        )
                    } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_kms).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_kms),
                            findViewById<EditText>(R.id.et_kms).hint.toString()
                        )
                    } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_gas_price).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_gas_price),
                            findViewById<EditText>(R.id.et_gas_price).hint.toString()
                        )
                    } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_oil_quantity).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_oil_quantity),
                            findViewById<EditText>(R.id.et_oil_quantity).hint.toString()
                        )
                    } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_total_price).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_total_price),
                            findViewById<EditText>(R.id.et_total_price).hint.toString()
                        )
                    } else if ("" == uploadFileMessage) {
                        ToastUtils2.show(
                            this,
                            getString(R.string.string_please_upload_receipts)
                        )
                    }else if (checkboxChecked) {
                        // The request is sent only when the cached login has an org code; the log
                        // line below runs either way.
                        DriverCache.getLoginBean()?.driver?.orgCode?.let { orgCode ->
                            uploadOilViewModel.uploadOil(
                                DriverCache.getLoginBean()?.driver?.code ?: "",
                                DriverCache.getLoginBean()?.driver?.name ?: "",
                                findViewById<EditText>(R.id.et_carlicense).text.toString().uppercase(Locale.getDefault()),
                                findViewById<TextView>(R.id.tv_input_refueling_time).text.toString(),
                                gasStationAddress,
                                AppUtils.parseInt(findViewById<EditText>(R.id.et_kms).text.toString()),
                                AppUtils.parseDouble(findViewById<EditText>(R.id.et_gas_price).text.toString()),
                                AppUtils.parseDouble(findViewById<EditText>(R.id.et_oil_quantity).text.toString()),
                                AppUtils.parseDouble(findViewById<EditText>(R.id.et_total_price).text.toString()),
                                findViewById<EditText>(R.id.et_input_remark).text.toString(),
                                uploadFileMessage,
                                "",
                                orgCode,
                                ""
                            )
                        }
                        // Logs the values just submitted under the inputmsg tag.
                        Logger.debugWithTag(
                            "inputmsg",
                            "drivername:" + DriverCache.getLoginBean()?.driver
                                ?.name + "carlicense:" + findViewById<EditText>(R.id.et_carlicense).text.toString().uppercase(Locale.getDefault())
                                    + "--et_kms:" + findViewById<EditText>(R.id.et_kms).text + "--et_gas_price:" + findViewById<EditText>(R.id.et_gas_price).text +
                                    "--et_oil_quantity:" + findViewById<EditText>(R.id.et_oil_quantity).text +
                                    "--et_total_price:" + findViewById<EditText>(R.id.et_total_price).text + "--et_instructions:" + findViewById<EditText>(R.id.et_input_remark).text +
                                    "--uploadFileResultCode:" + uploadFileMessage+ "--gasaddres:" + gasStationAddress
                        )
                    } else if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_input_gascard).text)) {
                        DriverCache.getLoginBean()?.driver?.orgCode?.let { orgCode ->
                            uploadOilViewModel.uploadOil(
                                DriverCache.getLoginBean()?.driver?.code ?: "",
                                DriverCache.getLoginBean()?.driver?.name ?: "",
                                findViewById<EditText>(R.id.et_carlicense).text.toString().uppercase(Locale.getDefault()),
                                findViewById<TextView>(R.id.tv_input_refueling_time).text.toString(),
                                gasStationAddress,
                                AppUtils.parseInt(findViewById<EditText>(R.id.et_kms).text.toString()),
                                AppUtils.parseDouble(findViewById<EditText>(R.id.et_gas_price).text.toString()),
                                AppUtils.parseDouble(findViewById<EditText>(R.id.et_oil_quantity).text.toString()),
                                AppUtils.parseDouble(findViewById<EditText>(R.id.et_total_price).text.toString()),
                                findViewById<EditText>(R.id.et_input_remark).text.toString(),
                                uploadFileMessage,
                                findViewById<TextView>(R.id.tv_input_gascard).text.toString(),
                                orgCode,
                                ""
                            )
                        }
                        Logger.debugWithTag(
                            "inputmsg",
                            "drivername:" + DriverCache.getLoginBean()?.driver
                                ?.name + "carlicense:" + findViewById<EditText>(R.id.et_carlicense).text.toString().uppercase(Locale.getDefault())
                                    + "--et_kms:" + findViewById<EditText>(R.id.et_kms).text + "--et_gas_price:" + findViewById<EditText>(R.id.et_gas_price).text +
                                    "--et_oil_quantity:" + findViewById<EditText>(R.id.et_oil_quantity).text +
                                    "--et_total_price:" + findViewById<EditText>(R.id.et_total_price).text + "--et_instructions:" + findViewById<EditText>(R.id.et_input_remark).text +
                                    "--uploadFileResultCode:" + uploadFileMessage+ "--gasaddres:" + gasStationAddress
                        )
                    } else {
                        // No card chosen: the card field's hint is shown as a toast, or an empty
                        // toast if the field has no hint.
                        ToastUtils2.show(
                            this,
                            findViewById<TextView>(R.id.tv_input_gascard).hint?.toString() ?: ""
                        )
                    }
                } else {
                    // Charge mode skips the price check and the card; otherwise the order matches
                    // fuel mode.
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_carlicense).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_carlicense),
                            findViewById<EditText>(R.id.et_carlicense).hint.toString()
                        )
                    } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_kms).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_kms),
                            findViewById<EditText>(R.id.et_kms).hint.toString()
                        )
                    } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_oil_quantity).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_oil_quantity),
                            findViewById<EditText>(R.id.et_oil_quantity).hint.toString()
                        )
                    } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_total_price).text)) {
                        AppUtils.showError(
                            findViewById<EditText>(R.id.et_total_price),
                            findViewById<EditText>(R.id.et_total_price).hint.toString()
                        )
                    } else if ("" == uploadFileMessage) {
                        ToastUtils2.show(
                            this,
                            getString(R.string.string_please_upload_receipts)
                        )
                    } else {
                        // Price and quantity go as 0.0 and the degrees text goes raw as the last
                        // argument, while the total is parsed as the amount.
                        DriverCache.getLoginBean()?.driver?.orgCode?.let { orgCode ->
                            uploadOilViewModel.uploadOil(
                                DriverCache.getLoginBean()?.driver?.code ?: "",
                                DriverCache.getLoginBean()?.driver?.name ?: "",
                                findViewById<EditText>(R.id.et_carlicense).text.toString().uppercase(Locale.getDefault()),
                                findViewById<TextView>(R.id.tv_input_refueling_time).text.toString(),
                                gasStationAddress,
                                AppUtils.parseInt(findViewById<EditText>(R.id.et_kms).text.toString()),
                                0.0,
                                0.0,
                                AppUtils.parseDouble(findViewById<EditText>(R.id.et_total_price).text.toString()),
                                findViewById<EditText>(R.id.et_input_remark).text.toString(),
                                uploadFileMessage,
                                "",
                                orgCode,
                                findViewById<EditText>(R.id.et_oil_quantity).text.toString()
                            )
                        }
                        Logger.debugWithTag(
                            "inputmsg",
                            "drivername:" + DriverCache.getLoginBean()?.driver
                                ?.name + "carlicense:" + findViewById<EditText>(R.id.et_carlicense).text.toString().uppercase(Locale.getDefault())
                                    + "--et_kms:" + findViewById<EditText>(R.id.et_kms).text + "--et_gas_price:" + findViewById<EditText>(R.id.et_gas_price).text +
                                    "--et_oil_quantity:" + findViewById<EditText>(R.id.et_oil_quantity).text +
                                    "--et_total_price:" + findViewById<EditText>(R.id.et_total_price).text + "--et_instructions:" + findViewById<EditText>(R.id.et_input_remark).text +
                                    "--uploadFileResultCode:" + uploadFileMessage+ "--gasaddres:" + gasStationAddress
                        )
                    }
                }
            }
        }
    }

    /**
     * Holds msg from the latest upload result; the submit checks treat an empty value as no
     * receipt.
     */
    private var uploadFileMessage = ""

    /**
     * Runs for each upload result: stores its msg, shows imagePath in the thumbnail, closes the
     * confirmation dialog and swaps the upload placeholder for the image, whose tap reopens the
     * source dialog.
     */
    private val uploadFileObserver = Observer<UploadFileResultBean> { result ->
        uploadFileMessage = result.msg
        ImageLoader.loadImage(this, findViewById<ImageView>(R.id.iv_order_img), imagePath, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        imageDialog?.dismiss()

        findViewById<FrameLayout>(R.id.fl_upload).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_order_img).setVisibility(View.VISIBLE)
        Logger.debugWithTag("uploadfileresultcode", "code:$uploadFileMessage")
    }

    /**
     * Does not read the result's contents; any posted value counts as success and ends the screen.
     */
    private val uploadOilObserver = Observer<UploadOilResultBean> {
        ToastUtils2.show(
            this,
            AppUtils.getString(R.string.string_uploaded_success)
        )
        finish()
    }

    /**
     * Only the p0 price is used; setting it triggers the price watcher set up in onCreate.
     */
    private val getOilPriceObserver = Observer<GetOilPriceResultBean> { oilPriceResultBean ->
            //设置参考今日价格
            findViewById<EditText>(R.id.et_gas_price).setText(oilPriceResultBean.data.p0)
    }

    /**
     * Replaces the shared list with each search result, hides the list when the result is empty
     * and refreshes the adapter attached to the current dialog's RecyclerView.
     */
    private val getEnableOilCardResultObserver = object : Observer<EnableOilCardResultBean> {
        override fun onChanged(getEnableOilCardResultBean:EnableOilCardResultBean) {
            cardResultItems.clear()
            cardResultItems.addAll(getEnableOilCardResultBean.data)
            view.findViewById<RecyclerView>(R.id.rv_enable_oilcard)?.setVisibility(if( getEnableOilCardResultBean.data.size>0) View.VISIBLE else View.GONE)
            //设置可用油卡并显示数据
            view.findViewById<RecyclerView>(R.id.rv_enable_oilcard)?.getAdapter()?.notifyDataSetChanged()
        }
    }


    /**
     * isCamera picks camera or gallery; either way a single image is selected and compressed, and
     * the compressed paths go to uploadImages. Cancelling does nothing, which leaves any earlier
     * receipt in place.
     */
    fun openPictureSelector(isCamera: Boolean) {
        val selector: PictureSelectionModel = if (isCamera) {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
        } else {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
        }

        selector.selectionMode(PictureConfig.SINGLE)
            .loadImageEngine(ImageEngine.instance())
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    imageurls.clear()
                    for (media in result) {
                        // Entries without a compressPath are skipped, so the list can end up
                        // empty.
                        media?.compressPath?.let { imageurls.add(it) }
                    }
                    uploadImages(imageurls)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * A new dialog is created on each call and its listener is set after show(); each choice opens
     * the selector with the matching source.
     */
    fun showPhotoSourceDialog() {
        progressDialog = ImagePickDialog(this)
        progressDialog?.show()
        progressDialog?.listener = object : ImagePickDialog.PickListener {
            override fun onTakePhoto() {
                openPictureSelector(true)
            }

            override fun onPickFromAlbum() {
                openPictureSelector(false)
            }

        }
    }
    /**
     * Each call inflates a fresh layout, empties the shared list and attaches a new adapter to it,
     * so earlier search results do not carry over into a new dialog.
     */
    fun showOilCardDialog() {
        val builder = AlertDialog.Builder(this)
        view = layoutInflater.inflate(R.layout.search_oil_card_view, null)
        cardResultItems.clear()
        adapter  = OilCardAdapter(cardResultItems)
        view.findViewById<RecyclerView>(R.id.rv_enable_oilcard).setLayoutManager(LinearLayoutManager(this))
        adapter.selectItemListener = object : OilCardAdapter.OnCardSelectListener {
            // Picking a card writes its number into the card field and closes the dialog.
            override fun onCardSelected(cardNo: String) {
                //选中了视图
                findViewById<TextView>(R.id.tv_input_gascard).setText(cardNo)
                if(oilCardDialog.isShowing()){
                    oilCardDialog.dismiss()
                }
            }

        }
        view.findViewById<RecyclerView>(R.id.rv_enable_oilcard).setNestedScrollingEnabled(true)
        view.findViewById<RecyclerView>(R.id.rv_enable_oilcard).setAdapter(adapter)
        val etOilCardNo = view.findViewById<EditText>(R.id.et_input_oilcard_no)
        etOilCardNo.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence:CharSequence?, start:Int, count:Int, after:Int) {

            }

            override fun onTextChanged(charSequence:CharSequence?, start:Int, before:Int, count:Int) {

            }

            override fun afterTextChanged(editable:Editable?) {
                // Every non-empty edit fires a search with the full text; clearing the field sends
                // nothing and leaves the last results showing.
                if(null!=editable&&"" != editable.toString()){
                    getEnableOilCardResultViewModel.loadEnableOilCardResult(editable.toString())
                }

            }

        });

        builder.setView(view)

        // builder.show() both creates and shows the dialog; storing it lets the selection callback
        // dismiss it.
        oilCardDialog = builder.show()
    }
    /**
     * Shows the chosen images for confirmation. The primary action goes back to the source dialog;
     * the secondary one uploads the first path of the imageurls field, which is the same list
     * passed in from openPictureSelector, and remembers that path for the thumbnail.
     */
    fun uploadImages(imageUrls: ArrayList<String>) {
        imageDialog = UploadImageDialog(this,imageUrls,null,"")
        imageDialog?.setActionListener(object : UploadImageDialog.ImageActionListener {
            override fun onPrimary() {
                showPhotoSourceDialog()
            }

            override fun onSecondary() {
                uploadFileModel.uploadFile(imageurls[0], null)
                imagePath = imageurls[0]
            }

        })
        imageDialog?.show()
    }

}
