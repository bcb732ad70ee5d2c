/*
 * Builds a driver's daily fee report screen, where the driver enters amounts and receipt photos
 * for fee rows, sets delivery count and weight, and submits them. The startup chain is fixed: the
 * fee-type request builds three rows and the adapter, and only after that are the driver's order
 * statistics requested. The statistics fill the rows with baseline amounts and with entries
 * already recorded today. Photos move from the picker to an upload dialog, and then into the row
 * that was tapped. On submit the rows are checked against the baselines, the baselines are
 * subtracted for sending, and the entered values are put back.
 */
package com.galsavik.driver.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.UploadImageDialog
import app.dialog.ImagePickDialog
import app.dialog.MessageDialog
import app.driver.ImageEngine
import app.adapter.FeeInputAdapter2
import app.util.DateUtils
import app.util.DriverCache
import app.util.ToastUtils2
import app.util.Logger
import util.AppUtils
import ui.StatusBarHelper
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.CalcDeliverBean
import com.galsavik.driver.bean.DriverOrderStatisticsBean
import com.galsavik.driver.bean.FeeTypesBean
import com.galsavik.driver.bean.FeeTypesItemBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsFeeInfoBean
import com.galsavik.driver.bean.UploadMultiFileResultBean
import com.galsavik.driver.view.AmountView
import com.galsavik.driver.viewmodel.AddVehicleFeeDetailViewModel
import com.galsavik.driver.viewmodel.CalcDeliveryFeeViewModel
import com.galsavik.driver.viewmodel.DriverOrderStatisticsViewModel
import com.galsavik.driver.viewmodel.FindAllVehicleFeeTypeViewModel
import com.galsavik.driver.viewmodel.UploadMultiFilesViewModel
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import java.io.File
import java.util.ArrayList

// 日报页
class DriverDailyPaperActivity : KotlinBaseActivity(), View.OnClickListener {

    // 状态变量
    var selectedFeeInputPosition: Int = 0
    /**
     * Set by the statistics result when today's recorded list has entries, and passed unchanged
     * into the submit call.
     */
    var hasTodayFeeDetail: Boolean = false
    /**
     * Baseline amounts from the statistics' fee list, matched by type name. They are added to the
     * rows on load, used as lower limits on submit and subtracted before sending.
     */
    var highSpeedFee: Double = 0.0
    var parkingFee: Double = 0.0

    // ViewModels
    lateinit var uploadFilesModel: UploadMultiFilesViewModel
    lateinit var findAllVehicleFeeTypeModel: FindAllVehicleFeeTypeViewModel
    lateinit var addVehicleFeeDetailViewModel: AddVehicleFeeDetailViewModel
    lateinit var calcDeliveryFeeViewModel: CalcDeliveryFeeViewModel
    lateinit var driverOrderStatisticsViewModel: DriverOrderStatisticsViewModel

    // 对话框与图片
    var chooseDialog: ImagePickDialog? = null
    var uploadDialog: UploadImageDialog? = null
    var selectedImagePaths: ArrayList<String> = ArrayList()
    var uploadedImageUrls: ArrayList<String> = ArrayList()
    /**
     * The largest number of photos one row may hold. The picker is allowed only the remainder for
     * the row that was tapped.
     */
    var maxImageCount = 9
    // 列表绑定
    var paramsFeeInfoList = ArrayList<ParamsFeeInfoBean>()
    var feeAdapter: FeeInputAdapter2? = null
    var selectedFeeIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_daily_paper)
        intent.getStringExtra("TRANS_ORDER_NUMBER")
        intent.getStringExtra("TRANS_ORDER_CODE")
        intent.getBooleanExtra("TRANS_IS_FROM_MINE", false)

        StatusBarHelper.setStatusBarColor(this, R.color.white)
        // 根据视图id类型选择具体的 findViewById 泛型
        findViewById<Toolbar>(R.id.toolbar).apply { setNavigationOnClickListener { finish() } }

        // 费用项列表
        findViewById<RecyclerView>(R.id.rv_fee_input).apply {
            layoutManager = LinearLayoutManager(this@DriverDailyPaperActivity)
            setNestedScrollingEnabled(true)
        }

        // 初始化 ViewModels
        uploadFilesModel = ViewModelProviders.of(this).get(UploadMultiFilesViewModel::class.java)
        findAllVehicleFeeTypeModel = ViewModelProviders.of(this).get(FindAllVehicleFeeTypeViewModel::class.java)
        addVehicleFeeDetailViewModel = ViewModelProviders.of(this).get(AddVehicleFeeDetailViewModel::class.java)
        calcDeliveryFeeViewModel = ViewModelProviders.of(this).get(CalcDeliveryFeeViewModel::class.java)
        driverOrderStatisticsViewModel = ViewModelProviders.of(this).get(DriverOrderStatisticsViewModel::class.java)
        // Each view model is also attached to this activity's lifecycle, alongside the LiveData
        // observers registered below.
        lifecycle.addObserver(uploadFilesModel)
        lifecycle.addObserver(findAllVehicleFeeTypeModel)
        lifecycle.addObserver(addVehicleFeeDetailViewModel)
        lifecycle.addObserver(calcDeliveryFeeViewModel)
        lifecycle.addObserver(driverOrderStatisticsViewModel)

        // 观察者
        val uploadFileResultObserver = Observer<UploadMultiFileResultBean> { t ->
            uploadedImageUrls.addAll(t.data)
            uploadDialog?.dismiss()
            Logger.debugWithTag("selectfeeinputposition", selectedFeeInputPosition.toString())
            paramsFeeInfoList[selectedFeeInputPosition].imagePaths.addAll(t.data)
            Logger.debugWithTag("uploadfileresultobser", "paramsfeeinfosbeans.size:"+paramsFeeInfoList.size+"--rvfeeinputcount:"+feeAdapter?.itemCount)
            feeAdapter?.notifyDataSetChanged()
        }
        // A successful save shows a message dialog, and dismissing it closes the screen.
        val normalObserver = Observer<NormalResultBean> {
            showMessageDialog(AppUtils.getString(R.string.string_uploaded_success), false, "", "")
            getMessageDialog()?.setDismissListener(object : MessageDialog.DismissListener {
                override fun onDismiss() {
                    finish()
                }
            })
        }
        // This adds amounts to the rows the fee-type result built before requesting it.
        val driverOrderstatisticsResultDataObserver1 = Observer<DriverOrderStatisticsBean> {
            Logger.infoWithTag("sssss", "DriverOrderStatisticsBean=" + it)
            // Count and weight labels are set only for non-null values. Otherwise they keep their
            // layout text.
            if (it.data.collectWeight != null) {
                findViewById<TextView>(R.id.tv_d_cc_percent).setText("" + it.data.collectWeight)
            }
            if (it.data.collectCount != null) {
                findViewById<TextView>(R.id.tv_d_count).setText("" + it.data.collectCount)
            }
            // Only type names that equal the two literal fee names set a baseline. A repeated name
            // overwrites the earlier value, so the last match wins.
            var verBondFeeDetailList = it.data.verBondFeeDetailList
            if (verBondFeeDetailList!=null)
            for (bean2 in verBondFeeDetailList) {
                if (bean2.verBondTypeName.equals("高速费")) {
                    Logger.infoWithTag("sssss", "高速费=" + bean2.amt.toDouble())
                    highSpeedFee = bean2.amt.toDouble()
                    Logger.infoWithTag("sssss", "高速费=" + highSpeedFee)
                } else if (bean2.verBondTypeName.equals("停车费")) {
                    Logger.infoWithTag("sssss", "停车费=" + bean2.amt.toDouble())
                    parkingFee = bean2.amt.toDouble()
                    Logger.infoWithTag("sssss", "停车费=" + parkingFee)
                }
            }
            // One recorded entry for today is enough to mark the report as already having details.
            if (it.data.todayAllVerBondFeeDetailList.size > 0) {
                hasTodayFeeDetail = true
            }
            // The baselines are added on top of each row's current amount. Right after building,
            // that amount is "0", so a high-speed baseline of 30 makes the row "30.0".
            for (bean2 in paramsFeeInfoList) {
                if (bean2.verBondFeeName.equals("高速费")) {
                    bean2.amt = (bean2.amt.toDouble() + highSpeedFee).toString()
                } else if (bean2.verBondFeeName.equals("停车费")) {
                    bean2.amt = (bean2.amt.toDouble() + parkingFee).toString()
                }
            }
            // Today's recorded entries are merged into rows with the same type name. Each one adds
            // its amount, copies its code and appends its photos. If several entries carry a
            // remark, the last non-empty one ends up in the note field.
            for (bean2 in it.data.todayAllVerBondFeeDetailList) {
                if (bean2.remarks != null && bean2.remarks != "") {
                    findViewById<EditText>(R.id.etinput_note).setText(bean2.remarks)
                }
                for (bean3 in paramsFeeInfoList) {
                    if (bean2.verBondTypeName == bean3.verBondFeeName) {
                        // Worked example: baseline 30 plus a recorded 20 gives a row amount of
                        // "50.0", because Double.toString keeps one decimal.
                        bean3.amt = (bean3.amt.toDouble() + bean2.amt.toDouble()).toString()
                        bean3.code=bean2.code
                        Logger.infoWithTag("ssss","it1.code="+bean3.code+" it1.verBondFeeName="+bean3.verBondFeeName)

                        // Stored photo URLs are comma-joined, and empty pieces are dropped.
                        // "a.jpg,,b.jpg" becomes two paths, and an empty imgUrl adds none.
                        val imagePaths = bean2.imgUrl.split(",")
                        for (imagePath in imagePaths) {
                            if (imagePath != "") {
                                bean3.imagePaths.add(imagePath)
                            }
                        }


                    }
                }
            }
            // Each delivery entry overwrites both amount views, so with several entries the last
            // non-null count and weight are the ones shown.
            for (bean2 in it.data.driverDelivery) {
                if (bean2.deliveryCount != null) {
                    findViewById<AmountView>(R.id.cc_amount_view).setAmount(bean2.deliveryCount.toDouble())
                }
                if (bean2.deliveryWeight != null) {
                    findViewById<AmountView>(R.id.cw_amount_view).setAmount(bean2.deliveryWeight.toDouble())
                }

            }
            // A single refresh after every merge redraws all rows with their new amounts, codes
            // and photos.
            feeAdapter?.notifyDataSetChanged()
        }
        val feeTypeObserver = Observer<FeeTypesBean> {
            // Rows and adapter are built only while no adapter exists, so a repeated fee-type
            // result does not add rows a second time.
            if (feeAdapter == null) {
                var feeName=resources.getString(R.string.string_high_speed_road_fee)
                // Each row is built from the first fee type whose name matches. The row index is
                // passed as the first constructor argument, in the order high-speed, parking,
                // miscellaneous.
                var typeBean=findFeeTypeByName(this,feeName,it.data)
                paramsFeeInfoList.add(ParamsFeeInfoBean(0,typeBean).apply {
                    verBondFeeCode = feeInfoBean.code
                    verBondFeeName = feeInfoBean.name
                    amt="0"
                })
                typeBean=findFeeTypeByName(this,"停车费",it.data)
                paramsFeeInfoList.add(ParamsFeeInfoBean(1,typeBean).apply {
                    verBondFeeCode = feeInfoBean.code
                    verBondFeeName = feeInfoBean.name
                    amt="0"
                })
                typeBean=findFeeTypeByName(this,"杂费",it.data)
                paramsFeeInfoList.add(ParamsFeeInfoBean(2,typeBean).apply {
                    verBondFeeCode = feeInfoBean.code
                    verBondFeeName = feeInfoBean.name
                    amt="0"
                })
                // The adapter shares paramsFeeInfoList itself, so edits made in the rows and
                // changes made by the observers here act on the same beans.
                feeAdapter = FeeInputAdapter2(paramsFeeInfoList,it)
                findViewById<RecyclerView>(R.id.rv_fee_input).setAdapter(feeAdapter)
                feeAdapter?.notifyDataSetChanged()
                feeAdapter?.setItemClickListener(object : FeeInputAdapter2.OnItemClickListener {
                    // The tapped position must be stored before the chooser opens. The picker
                    // limit and the upload result both read it later.
                    override fun onItemClick(position: Int) {
                        selectedFeeInputPosition = position
                        showChooseDialog()

                    }
                })
                feeAdapter?.setFeesChangedListener(object : FeeInputAdapter2.OnFeesChangedListener {
                    override fun onFeesChanged(paramsFeeInfoBeans: ArrayList<ParamsFeeInfoBean>) {
                        Logger.infoWithTag("sssss", "------------------paramsFeeInfoBeans.size=" + paramsFeeInfoList.size)
                        for (bean in paramsFeeInfoList) {
                            Logger.infoWithTag("sssss", "name=" + bean.verBondFeeName + " amt=" + bean.amt)
                        }
                    }
                })
                feeAdapter?.setEmptyListener(object : FeeInputAdapter2.OnReadyListener {
                    override fun onReady() {
                    }
                })
                feeAdapter?.setChangeListener(object : FeeInputAdapter2.FeeChangeListener {
                })
                // The same date-time helper is used both for this request and for the submitted
                // report.
                val loginBean = DriverCache.getLoginBean()
                // Statistics are requested once the rows exist, and only when a driver code is
                // cached. Without it the baselines stay 0.
                if (loginBean != null && loginBean.driver != null && loginBean.driver.code != null) {
                    driverOrderStatisticsViewModel.findOrderStatistics(loginBean.driver.code, DateUtils.currentDateTime())
                }
            }
        }
        // Writes the calculated fee into the row at selectedFeeIndex as a string and refreshes the
        // list. The whole result is logged as JSON.
        val calcDeliveryFeeResultDataObserver= Observer<CalcDeliverBean> {
            paramsFeeInfoList[selectedFeeIndex].amt=it.data.inputTruckageFee.toString()
            feeAdapter?.notifyDataSetChanged()
            var json= Gson().toJson(it)
            Logger.debugWithTag("deliveryfee",json)
        }

        calcDeliveryFeeViewModel.resultData.observe(this,calcDeliveryFeeResultDataObserver)
        findAllVehicleFeeTypeModel.resultData.observe(this, feeTypeObserver)
        // Query status and error messages from each view model go to the base activity's shared
        // handlers.
        findAllVehicleFeeTypeModel.queryStatus.observe(this, onQueryStatus())
        findAllVehicleFeeTypeModel.errorMsg.observe(this, onErrorMsg())

        driverOrderStatisticsViewModel.resultData.observe(this, driverOrderstatisticsResultDataObserver1)
        driverOrderStatisticsViewModel.queryStatus.observe(this, onQueryStatus())
        driverOrderStatisticsViewModel.errorMsg.observe(this, onErrorMsg())

        uploadFilesModel.resultData.observe(this, uploadFileResultObserver)
        uploadFilesModel.queryStatus.observe(this, onQueryStatus())
        uploadFilesModel.errorMsg.observe(this, onErrorMsg())

        addVehicleFeeDetailViewModel.resultData.observe(this, normalObserver)
        addVehicleFeeDetailViewModel.queryStatus.observe(this, onQueryStatus())
        addVehicleFeeDetailViewModel.errorMsg.observe(this, onErrorMsg())

        findViewById<TextView>(R.id.tv_title).setText(AppUtils.getString(R.string.string_daily_paper))
        findViewById<TextView>(R.id.tv_current_date).setText(DateUtils.currentDate())
        findViewById<LinearLayout>(R.id.lldate_selector).setOnClickListener(this)
        // Both amount views are put in integer mode, and submit reads them with getIntAmount.
        findViewById<AmountView>(R.id.cw_amount_view).isIntegerMode = true
        findViewById<AmountView>(R.id.cc_amount_view).isIntegerMode = true
        findViewById<Button>(R.id.btn_p_q_submit).setOnClickListener(this)
        // This request starts the whole loading chain: fee types, then rows, then statistics.
        findAllVehicleFeeTypeModel.findAllVehicleFeeTypes()
    }

    // 按名称查找费用类型
    fun findFeeTypeByName(
        context: Activity,
        name: String,
        list: List<FeeTypesItemBean>
    ): FeeTypesItemBean? {
        // Returns the first item whose name equals the given name exactly, and null for an empty
        // list or when nothing matches.
        for (temp in list) {
            if (name == temp.name) return temp
        }
        return null
    }

    // 弹出图片选择对话框（相机/相册）
    fun showChooseDialog() {
        // A new pick dialog is created on every call. Its listener is set after show(), so it only
        // handles taps made after this method returns.
        chooseDialog = ImagePickDialog(this)
        chooseDialog?.show()
        chooseDialog?.listener = object : ImagePickDialog.PickListener {
            override fun onTakePhoto() {
                openPictureSelector(true)
            }

            override fun onPickFromAlbum() {
                openPictureSelector(false)
            }
        }
    }

    // 弹出上传图片对话框
    fun showUploadDialog(paths: ArrayList<String>, firstBtnText: String?, secondBtnText: String?) {
        // The primary action reopens the photo chooser and closes this dialog. The secondary
        // action uploads the current selectedImagePaths as files and leaves the dialog open until
        // the upload result dismisses it.
        uploadDialog = UploadImageDialog(this, paths, firstBtnText, secondBtnText)
        uploadDialog?.setActionListener(object : UploadImageDialog.ImageActionListener {
            override fun onPrimary() {
                showChooseDialog()
                uploadDialog?.dismiss()
            }

            override fun onSecondary() {
                // The upload reads the screen-wide selection, not the paths handed to this dialog.
                // These match because onResult passes selectedImagePaths itself.
                val list = ArrayList<File>()
                for (path in selectedImagePaths) {
                    list.add(File(path))
                }
                uploadFilesModel.uploadMultiFiles(list, null)
            }
        })
        uploadDialog?.show()
    }

    // 启动PictureSelector
    fun openPictureSelector(isCamera: Boolean) {
        val selector = if (isCamera) {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
        } else {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
        }
        // The limit is whatever capacity the tapped row has left. With 9 allowed and 3 photos
        // already on the row, up to 6 can be picked.
        selector.maxSelectNum(maxImageCount-paramsFeeInfoList[selectedFeeInputPosition].imagePaths.size)
            .selectionMode(PictureConfig.MULTIPLE)
            .loadImageEngine(ImageEngine.createEngine())
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>) {
                    // Each pick replaces the earlier selection instead of adding to it. Only
                    // compressed paths are kept, and compression is on, so items without one are
                    // skipped.
                    selectedImagePaths.clear()
                    for (item in result) {
                        if (item != null) {
                            val path = item.getCompressPath()
                            if (path != null) {
                                selectedImagePaths.add(path)
                            }
                        }
                    }
                    // The upload dialog opens even when nothing usable was picked.
                    showUploadDialog(selectedImagePaths, null, "")
                }

                override fun onCancel() {
                }
            })
    }

    override fun onClick( v: View) {
        // Only the submit button is handled, and it is matched by view identity. The date selector
        // is also registered here but falls through with no action.
        if (v === findViewById<Button>(R.id.btn_p_q_submit)) {
            val indices = StringBuilder()
            for (i in 0 until uploadedImageUrls.size) {
                val url = uploadedImageUrls[i]
                if (i != uploadedImageUrls.size - 1) {
                    indices.append(url).append(",")
                } else {
                    indices.append(url)
                }
            }

            val tempList = ArrayList<ParamsFeeInfoBean>()
            for (bean in paramsFeeInfoList) {
                // The checks run in order and stop at the first failure, showing a toast each
                // time: a missing fee code, an empty amount, high-speed below its baseline,
                // parking below its baseline, then parking with an amount but no photo.
                if (TextUtils.isEmpty(bean.verBondFeeCode)) {
                    tempList.add(bean)
                }
            }
            if (tempList.size > 0) {
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_input_fee_type))
                return
            }
            val tempList1 = ArrayList<ParamsFeeInfoBean>()
            for (bean in paramsFeeInfoList) {
                if (TextUtils.isEmpty(bean.amt)) {
                    tempList1.add(bean)
                }
            }
            if (tempList1.size > 0) {
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_input_fee))
                return
            }
            val tempList2 = ArrayList<ParamsFeeInfoBean>()
            for (bean in paramsFeeInfoList) {
                if (bean.verBondFeeName.equals("高速费")) {
                    tempList2.add(bean)
                }
            }
            // The first row named as the high-speed fee is compared with its baseline. With a
            // baseline of 30, an entered 25 is rejected and an entered 30 passes.
            if (tempList2[0].amt.toDouble() < highSpeedFee) {
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_high_speed_road_fee) + "不能少于" + highSpeedFee)
                return
            }
            val tempList3 = ArrayList<ParamsFeeInfoBean>()
            for (bean in paramsFeeInfoList) {
                if (bean.verBondFeeName.equals("停车费")) {
                    tempList3.add(bean)
                }
            }
            if (tempList3[0].amt.toDouble() < parkingFee) {
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_parking_fee) + "不能少于" + parkingFee)
                return
            }
            val tempList4 = ArrayList<ParamsFeeInfoBean>()
            for (bean in paramsFeeInfoList) {
                // A parking row counts as zero only when its text is exactly "0", "0.0" or "0.00".
                // Any other amount with no photos blocks submission.
                if (bean.imagePaths.size == 0 && bean.verBondFeeName.equals("停车费")) {
                    if (bean.amt != "0" && bean.amt != "0.0" && bean.amt != "0.00") {
                        tempList4.add(bean)
                    }
                }
            }
            if (tempList4.size > 0) {
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_stop_fee_need_img))
                return
            }
            val invalidFeeBeans = ArrayList<ParamsFeeInfoBean>()
            for (bean in paramsFeeInfoList) {
                if (TextUtils.isEmpty(bean.amt)) {
                    invalidFeeBeans.add(bean)
                }
            }

            if (!invalidFeeBeans.isEmpty()) {
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_input_fee))
                return
            }

            // 将每个费用项的图片路径以逗号拼接
            for (bean in paramsFeeInfoList) {
                // Each row's photo list is rebuilt into imgUrl from empty. ["a","b"] gives "a,b",
                // one photo gives just that URL, and none gives "".
                bean.imgUrl = ""
                for (i in bean.imagePaths.indices) {
                    if (i != bean.imagePaths.size - 1) {
                        bean.imgUrl = "" + bean.imgUrl + bean.imagePaths[i] + ","
                    } else {
                        bean.imgUrl = "" + bean.imgUrl + bean.imagePaths[i]
                    }
                }
            }
            // The entered strings are saved before the baselines are subtracted, so they can be
            // restored exactly as typed.
            val enteredAmts = paramsFeeInfoList.map { it.amt }
            for (bean in paramsFeeInfoList) {
                if (bean.verBondFeeName.equals("高速费")) {
                        // Only the part above the baseline is sent. An entered 60 with a baseline
                        // of 30 is sent as "30.0", and an entry equal to the baseline is sent as
                        // "0.0".
                        bean.amt = (bean.amt.toDouble() - highSpeedFee).toString()

                } else if (bean.verBondFeeName.equals("停车费")) {
                        bean.amt = (bean.amt.toDouble() - parkingFee).toString()

                }
            }
            // Submission happens only when the cached driver has an org code. Without one, no
            // request is made, but the amounts are still restored below. A missing driver code,
            // name or bond number is sent as an empty string.
            val driverId = DriverCache.getLoginBean()?.driver?.orgCode
            driverId?.let { orgCode ->
                addVehicleFeeDetailViewModel.addVehicleFeeDetail(
                    DriverCache.getLoginBean()?.driver?.code ?: "",
                    DriverCache.getLoginBean()?.driver?.name ?: "",
                    DateUtils.currentDateTime(),
                    findViewById<EditText>(R.id.etinput_note).text.toString(),
                    DriverCache.getDriverInfo()?.data?.driverVerBond?.verBondNo ?: "",
                    findViewById<AmountView>(R.id.cc_amount_view).getIntAmount().toString(),
                    findViewById<AmountView>(R.id.cw_amount_view).getIntAmount().toString(), paramsFeeInfoList,
                    hasTodayFeeDetail,
                    orgCode
                )
            }
            // The amounts go back to what was entered, so the rows keep showing them and a retry
            // checks and sends the same values.
            paramsFeeInfoList.forEachIndexed { i, bean -> bean.amt = enteredAmts[i] }
        }
    }
}
