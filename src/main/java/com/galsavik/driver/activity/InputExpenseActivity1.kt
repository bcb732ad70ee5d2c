/*
 * Collects a driver's expenses for one order, validates them and submits them through
 * AddVehicleFeeDetailViewModel. onCreate reads the intent extras, creates the view models, wires
 * their observers and requests the fee types. The first fee-type response builds three list rows
 * in paramsFeeInfoBeans and three vehicle-fee options in otherFeeInfoBeans, then creates the
 * adapter. Adapter callbacks lead to photo picking and upload, to loading saved fees in modify
 * mode, or to delivery-fee calculation. Each async result is written into the row named by
 * selectedFeeIndex or selectedFeeItemIndex, so those rows must already exist, and so the fee types
 * must arrive first.
 */
package com.galsavik.driver.activity

import app.adapter.FeeInputAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.CalcDeliverBean
import com.galsavik.driver.bean.CalcKabanDeliverBean
import com.galsavik.driver.bean.FeeTypesBean
import com.galsavik.driver.bean.FeeTypesItemBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsFeeInfoBean
import com.galsavik.driver.bean.QueryInputOrderFeeBean
import com.galsavik.driver.bean.UploadMultiFileResultBean
import com.galsavik.driver.viewmodel.AddVehicleFeeDetailViewModel
import com.galsavik.driver.viewmodel.CalcDeliveryFeeViewModel
import com.galsavik.driver.viewmodel.CalcKabanViewModel
import com.galsavik.driver.viewmodel.FindAllVehicleFeeTypeViewModel
import com.galsavik.driver.viewmodel.QueryInputOrderFeeViewModel
import com.galsavik.driver.viewmodel.UploadMultiFilesViewModel
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import util.AppUtils
import app.dialog.UploadImageDialog
import app.dialog.ImagePickDialog
import app.dialog.MessageDialog
import app.driver.ImageEngine
import popup.CarTypeSelectPopup
import ui.StatusBarHelper
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import java.io.File

/**
 * The activity is its own click listener. Several views register it, and onClick tells them apart
 * by comparing the clicked view with freshly looked-up views.
 */
class InputExpenseActivity1 : KotlinBaseActivity(),View.OnClickListener {
    private var photoPickerDialog: ImagePickDialog? = null // 向导栏：主要用于拍照选图片还是相册选图片
    /**
     * A new dialog is created on every uploadImages call. uploadobserver dismisses it once an
     * upload result arrives.
     */
    var uploadDialog: UploadImageDialog? = null
    var compressedImagePaths: ArrayList<String> = arrayListOf() // 已压缩的图片列表
    private var uploadedImageUrls: ArrayList<String> = arrayListOf() // 已上传至服务器的图片列表
    /**
     * This is a per-row cap. The picker allows 9 minus the images the selected row already has, so
     * a row holding 4 images can take 5 more.
     */
    private var maxImageCount: Int = 9
    private var feeAdapter: FeeInputAdapter? = null
    /**
     * This is the row that receives uploaded image URLs. The adapter's remove callback sets it
     * before the chooser opens, and it defaults to row 0.
     */
    var selectedFeeIndex: Int = 0
    /**
     * The adapter is built over this same list instance. Fields written here therefore show up in
     * the list after notifyDataSetChanged, and this list is what gets submitted.
     */
    var paramsFeeInfoBeans: ArrayList<ParamsFeeInfoBean> = arrayListOf()
    /**
     * When true, the order number is typed into et_order_number and the order-type selector is
     * shown. It is set from TRANS_IS_FROM_MINE.
     */
    var isFromMine: Boolean = false
    var orderNumber: String = ""
    var clientName: String = ""
    /**
     * This value is not used in this screen. It is returned unchanged to the caller in the result
     * intent.
     */
    var isDestAddr: String = "1"
    /**
     * The order code is sent with fee queries and fee calculations. It is also used as the bill
     * number when the screen is not opened with isFromMine.
     */
    var orderCode: String = ""
    /**
     * Stays -1 until the adapter reports a fee change. Both calculation observers write their
     * result into this row.
     */
    var selectedFeeItemIndex: Int = -1
    var isModify: Boolean = false //是否是修改费用
    /**
     * Passed through unchanged as the last argument of updateVehicleFeeDetail.
     */
    private var orderType: String = ""
    /**
     * Set either by the popup selection or by a loaded fee with a positive amount. Submit matches
     * it against verBondFeeName in otherFeeInfoBeans.
     */
    var selectedFeeTypeName = "" //车辆费类型的名称
    private var otherFeeInfoBeans: MutableList<ParamsFeeInfoBean> = arrayListOf() //车辆费类型选项集合 所有的车辆费
    private var hasVehicleFeeFromQuery = false //订单费用里面是否有车辆费 有的话 以此作为初始车辆费选项
    private var isHoubuOrder = false //是否是后补费用订单
    /**
     * Sent as the bond number instead of the cached driver bond when isHoubuOrder is true.
     */
    private var verBondNo = ""  //保证金编号


    //region ----订单类型----
    private var orderTypeCollect: Int = 0 //订单类型(采集)
    /**
     * Point-to-point and multi orders both map to this one value.
     */
    private val orderTypeOther: Int = 1 //订单类型(其他)
    /**
     * Remains -1 until selectOrderType runs. On entry from mine, onCreate calls selectOrderType
     * with the collect view.
     */
    private var currentOrderType: Int = -1 //当前选择的订单类型 -1:未知

    /**
     * Works like a radio group: all three labels are deselected and then only the passed view is
     * selected. If the view matches none of the three, currentOrderType keeps its old value, but
     * the selection still moves. The collect type hides the other-order section, and any other
     * type shows it.
     */
    fun selectOrderType(selecTvType: TextView) {
        if (selecTvType == findViewById<TextView>(R.id.tv_collect_order)) {
            currentOrderType = orderTypeCollect
        } else if (selecTvType == findViewById<TextView>(R.id.tv_point_to_point_order)) {
            currentOrderType = orderTypeOther
        } else if (selecTvType == findViewById<TextView>(R.id.tv_multi_order)) {
            currentOrderType = orderTypeOther
        }
        findViewById<TextView>(R.id.tv_collect_order).isSelected = false
        findViewById<TextView>(R.id.tv_point_to_point_order).isSelected = false
        findViewById<TextView>(R.id.tv_multi_order).isSelected = false
        selecTvType.isSelected = true

        if (currentOrderType == orderTypeCollect) {
            findViewById<TextView>(R.id.tv_other_order_label).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_other_order_info).visibility =
                View.GONE
        } else {
            findViewById<TextView>(R.id.tv_other_order_label).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_other_order_info).visibility =
                View.VISIBLE
        }
    }
    //endregion


    //region ----车型类型弹出窗口----
    private var timePickerDialog: TimePickerView? = null

    /**
     * When ifPopDismiss is true, the arrow points down and the popup closes. When it is false, the
     * arrow points up and the popup opens anchored below parentView.
     */
    fun toggleArrowAndPopup(
        ifPopDismiss: Boolean, popupWindow: PopupWindow,
        ivArrow: ImageView, parentView: View
    ) {
        if (ifPopDismiss) {
            ivArrow.setImageResource(R.drawable.icon_arrrow_down_gray)
            popupWindow.dismiss()
        } else {
            ivArrow.setImageResource(R.drawable.icon_arrow_up_gray)
            popupWindow.showAsDropDown(parentView)
        }
    }

    //endregion


    //region ----选择/拍照----
    // 向导栏：主要用于拍照选图片还是相册选图片
    fun showPhotoChooser() {
        // A fresh chooser is created on each call. Both choices forward the current orderNumber
        // and clientName to the picture selector.
        photoPickerDialog = ImagePickDialog(this@InputExpenseActivity1)
        photoPickerDialog?.show()
        photoPickerDialog?.listener = object : ImagePickDialog.PickListener {
            override fun onTakePhoto() {
                openPictureSelector(true, orderNumber, clientName)
            }

            override fun onPickFromAlbum() {
                openPictureSelector(false, orderNumber, clientName)
            }
        }
    }
    //endregion


    //region ----上传图片dialog----
    fun uploadImages(
        imageUrls: ArrayList<String>, orderNumber: String?,
        cname: String
    ) {

        // The primary action reopens the chooser so the user can pick again. A new pick clears
        // compressedImagePaths first. The secondary action uploads the current batch.
        uploadDialog = UploadImageDialog(this@InputExpenseActivity1, imageUrls, orderNumber, cname)
        uploadDialog!!.setActionListener(object : UploadImageDialog.ImageActionListener {
            override fun onPrimary() {
                showPhotoChooser()
                uploadDialog?.dismiss()
            }

            override fun onSecondary() {
                // Each compressed path becomes a File. The upload result comes back through
                // uploadobserver, which attaches the URLs to row selectedFeeIndex.
                val files = arrayListOf<File>()
                for (path in compressedImagePaths) {
                    files.add(File(path))
                }

                uploadFilesModel.uploadMultiFiles(files, null)
            }

        })

        uploadDialog?.show()
    }
    //endregion


    //region ----图片选择器----
    // 图片选择器
    /**
     * isFromCamera:为true时拍照，否则从相册中选择
     * */
    fun openPictureSelector(isFromCamera: Boolean, BillNo: String?, cname: String) {
        // Camera mode takes a new photo, and gallery mode lets the user choose existing images.
        // Both are limited to images.
        val pictureSelectionModel = if (isFromCamera)
            PictureSelector.create(this@InputExpenseActivity1)
                .openCamera(PictureMimeType.ofImage())
        else
            PictureSelector.create(this@InputExpenseActivity1).openGallery(PictureMimeType.ofImage())

        // Needs paramsFeeInfoBeans to already hold index selectedFeeIndex; an empty list or an
        // out-of-range index throws here. Worked example: if the row has 9 images, maxSelectNum
        // gets 0.
        pictureSelectionModel.maxSelectNum(maxImageCount - paramsFeeInfoBeans[selectedFeeIndex].imagePaths.size)
            .selectionMode(PictureConfig.MULTIPLE)
            .loadImageEngine(ImageEngine.createEngine())
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Only this batch is kept, so earlier picks are not uploaded again. Items
                    // without a compressPath are skipped.
                    compressedImagePaths.clear()
                    for (item in result) {
                        item?.compressPath?.let { compressedImagePaths.add(it) }
                    }
                    uploadImages(compressedImagePaths, BillNo, cname) //缓存路径
                }

                // Cancelling changes nothing and no upload dialog is shown.
                override fun onCancel() {
                    // 监听取消
                }
            })
    }
    //endregion


    // 通过费用名
    private fun findFeeTypeByName(
        name: String,
        feeTypesData: List<FeeTypesItemBean>
    ): FeeTypesItemBean? {
        // This is a linear scan that returns the first item whose name matches exactly. It returns
        // null when nothing matches or when the list is empty.
        var feeTypesItemBean: FeeTypesItemBean? = null
        for (itemBean in feeTypesData) { //变量FeeTypesBean
            if (name == itemBean.name) {
                feeTypesItemBean = itemBean
                break
            }
        }
        return feeTypesItemBean
    }

    fun setupZaFeeLayoutListener() {
        val viewTreeObserver = findViewById<LinearLayout>(R.id.ll_zafee_type).getViewTreeObserver()
        // This listener removes itself on its first pass, so it runs once. That pass builds a
        // popup sized to the row's measured width and rebinds the row's click handler, replacing
        // the onClick(this) set in onCreate. Returning true lets the draw go ahead.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                findViewById<LinearLayout>(R.id.ll_zafee_type).viewTreeObserver.removeOnPreDrawListener(this)
                val popupWidth: Int = findViewById<LinearLayout>(R.id.ll_zafee_type).getMeasuredWidth()
                val carTypeSelectBeanList: MutableList<String> = arrayListOf()

                // These three labels must equal the names of the 入仓费, 过磅费 and 杂费 options built
                // from the fee types. Submit finds the chosen option only by comparing these
                // names.
                carTypeSelectBeanList.add("入仓费")
                carTypeSelectBeanList.add("过磅费")
                carTypeSelectBeanList.add("杂费")

                val carTypeSelectPopupwindow =
                    CarTypeSelectPopup(this@InputExpenseActivity1, popupWidth, carTypeSelectBeanList)
                // Resets the arrow on every dismissal, whether it comes from a selection, the
                // toggle or a touch outside the popup.
                carTypeSelectPopupwindow.setOnDismissListener(PopupWindow.OnDismissListener {
                    findViewById<ImageView>(R.id.iv_arrow_za_type).setImageResource(R.drawable.icon_arrrow_down_gray)
                })

                findViewById<LinearLayout>(R.id.ll_zafee_type).setOnClickListener({
                    if (carTypeSelectPopupwindow?.isShowing == true){
                        toggleArrowAndPopup(true, carTypeSelectPopupwindow!!, findViewById(R.id.iv_arrow_za_type), findViewById(R.id.ll_zafee_type))
                    }else{
                        toggleArrowAndPopup(false, carTypeSelectPopupwindow!!, findViewById(R.id.iv_arrow_za_type), findViewById(R.id.ll_zafee_type))

                        // The selection listener is installed again each time the popup opens. A
                        // choice updates the us_chetype label and selectedFeeTypeName.
                        carTypeSelectPopupwindow?.setCarTypeSelectListener(object :
                            CarTypeSelectPopup.OnCarTypeSelectListener {
                            override fun onCarTypeSelected(carTypeItemBean: String) {
                                findViewById<TextView>(R.id.us_chetype).text = carTypeItemBean
                                selectedFeeTypeName = carTypeItemBean
                                carTypeSelectPopupwindow?.dismiss()
                            }
                        })
                    }
                })

                return true
            }

        })

    }


    /**
     * All six view models are assigned in onCreate before any observer or click can reach them.
     * Reading one earlier throws.
     */
    lateinit var uploadFilesModel: UploadMultiFilesViewModel
    lateinit var findAllVehicleFeeTypeModel: FindAllVehicleFeeTypeViewModel
    lateinit var addVehicleFeeDetailViewModel: AddVehicleFeeDetailViewModel
    lateinit var calcDeliveryFeeViewModel: CalcDeliveryFeeViewModel
    lateinit var calcKabanFeeViewModel: CalcKabanViewModel
    lateinit var queryInputOrderFeeViewModel: QueryInputOrderFeeViewModel

    /**
     * Creates the adapter over the shared row list and the fee types, then installs three
     * callbacks. The feeAdapter null check in the fee-type observer means this runs once.
     */
    private fun getFeeInputAdapter(data: FeeTypesBean) {
        feeAdapter = FeeInputAdapter(paramsFeeInfoBeans, data)
        findViewById<RecyclerView>(R.id.rvfeeinput).adapter = feeAdapter
        feeAdapter?.notifyDataSetChanged()

        feeAdapter?.removeListener = object : FeeInputAdapter.OnItemRemoveListener {
            override fun onItemRemove(position: Int) {
                // The position is stored first so that the later upload result lands on this row.
                selectedFeeIndex = position
                showPhotoChooser()
            }
        }


        //修改费用时查询已录入的费用
        feeAdapter?.loadRequestListener = object : FeeInputAdapter.OnDataRequestListener {
            override fun onDataRequest() {
                // Runs only in modify mode. The query result fills in saved amounts, codes and
                // images by fee name.
                if (isModify) {
                    queryInputOrderFeeViewModel.queryOrderFee(orderCode)
                }
            }
        }



        feeAdapter?.feeChangeListener = object : FeeInputAdapter.OnCarryFeeChangeListener {
            override fun onCarryFeeChanged(
                inputDeliveryNumber: String,
                position: Int,
                carrytype: Int
            ) {
                // The row index and the typed number are stored before the request, because the
                // async result is written to row selectedFeeItemIndex.
                selectedFeeItemIndex = position
                paramsFeeInfoBeans[selectedFeeItemIndex].inputDeliveryNumber =
                    inputDeliveryNumber
                // carrytype 0 is sent to calcDeliveryFee, 1 goes to calcKaban, and any other value
                // does nothing. The order number is the intent's value, or the typed one when
                // isFromMine is true.
                when (carrytype) {
                    0 -> {
                        calcDeliveryFeeViewModel.calcDeliveryFee(
                            orderCode, if (!isFromMine) orderNumber else findViewById<EditText>(
                                R.id.et_order_number
                            ).text.toString(), inputDeliveryNumber, carrytype
                        )
                    }
                    1 -> {
                        calcKabanFeeViewModel.calcKaban(
                            orderCode, if (!isFromMine) orderNumber else findViewById<EditText>(
                                R.id.et_order_number
                            ).text.toString(), inputDeliveryNumber, carrytype
                        )

                    }
                    else -> {

                    }
                }
            }
        }

    }

    /**
     * The three order-type labels, the fee time row, the close button and the submit button each
     * have a branch. A view with no matching branch does nothing.
     */
    override fun onClick(v: View?) {

        if (v == findViewById<TextView>(R.id.tv_collect_order)) {
            selectOrderType(findViewById(R.id.tv_collect_order))
        } else if (v == findViewById<TextView>(R.id.tv_point_to_point_order)) {
            selectOrderType(findViewById(R.id.tv_point_to_point_order))
        } else if (v == findViewById<TextView>(R.id.tv_multi_order)) {
            selectOrderType(findViewById(R.id.tv_multi_order))
        } else if (v == findViewById<LinearLayout>(R.id.ll_fee_time)) {

            // A new picker is built on every click. The flags show year, month, day, hour and
            // minute but not seconds, and the choice is written to tv_fee_time through
            // DateUtils.formatDateTime.
            timePickerDialog = TimePickerBuilder(
                this@InputExpenseActivity1,
                OnTimeSelectListener { date, view ->
                    findViewById<TextView>(R.id.tv_fee_time).setText(
                        DateUtils.formatDateTime(
                            date
                        )
                    )
                })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .build()
            timePickerDialog?.show()
        } else if (v == findViewById<Button>(R.id.btnsubmit3)) {
            // Closes the screen without submitting anything.
            finish()
        } else if (v == findViewById<Button>(R.id.button_next)) {
            val imageUrls = uploadedImageUrls.joinToString(",")

            // Each row's name and amount are logged before validation.
            paramsFeeInfoBeans.forEach {
                Logger.infoWithTag(
                    "sssss", "paramsFeeInfoBeans=" + it.verBondFeeName + ":" + it.amt
                )
            }

            if (isFromMine) {
                // The order number is required only when isFromMine is true and the order type is
                // not collect.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_order_number).text.toString()) && currentOrderType != orderTypeCollect) {
                    AppUtils.showError(
                        findViewById<EditText>(R.id.et_order_number),
                        AppUtils.getString(R.string.string_input_order_number)
                    )
                    return
                }
            }
            // Rows start at "0", so this only stops rows whose amount field was emptied. Any such
            // row shows a toast and aborts the submit.
            val paramsfeeinfoaomtbeans = paramsFeeInfoBeans.filter { TextUtils.isEmpty(it.amt) }
            if (paramsfeeinfoaomtbeans.isNotEmpty()) {
                ToastUtils2.showToast(
                    this@InputExpenseActivity1,
                    AppUtils.getString(R.string.string_please_input_fee)
                )
                return
            }

            //停车费必须附带截图
            val paramsfeeinfobeanFilterNoImage =
                paramsFeeInfoBeans.filter {
                    // A 停车费 row with no images is rejected unless its amount string is exactly
                    // "0", "0.0" or "0.00". For example, "5" with no images is rejected, while
                    // "0.00" passes.
                    it.imagePaths.size == 0 && it.verBondFeeName.equals("停车费") && it.amt != "0" && it.amt != "0.0" && it.amt != "0.00"
                }
            if (paramsfeeinfobeanFilterNoImage.size > 0) {
                ToastUtils2.showToast(
                    this@InputExpenseActivity1,
                    AppUtils.getString(R.string.string_stop_fee_need_img)
                )
                return
            }
            //高速费必须上截图
            val paramsfeeinfobeanFilterNoImage2 =
                paramsFeeInfoBeans.filter {
                    // Applies the same rule to 高速费, showing its own toast message.
                    it.imagePaths.size == 0 && it.verBondFeeName.equals("高速费") && it.amt != "0" && it.amt != "0.0" && it.amt != "0.00"
                }
            if (paramsfeeinfobeanFilterNoImage2.size > 0) {
                ToastUtils2.showToast(this@InputExpenseActivity1, "高速费必须上传小票")
                return
            }


            // imgUrl is the comma-joined list of a row's image paths, so ["a","b"] becomes "a,b"
            // and an empty list becomes "".
            paramsFeeInfoBeans.forEach { it.imgUrl = it.imagePaths.joinToString(",") }
            // From mine with the collect type gives ""; from mine with another type gives the
            // typed number; otherwise the order code is used.
            val billno = if (isFromMine) if (currentOrderType == orderTypeCollect) "" else findViewById<EditText>(
                R.id.et_order_number
            ).text.toString()
            else
                orderCode

            // Decides whether the selected vehicle-fee entries are sent or null is sent in their
            // place.
            val isvalidfee: Boolean
            if (findViewById<EditText>(R.id.wmers_fee).text != null && !findViewById<EditText>(R.id.wmers_fee).text.isBlank()
            ) {
                val cherfeeamt =
                    findViewById<EditText>(R.id.wmers_fee).text.toString().toDoubleOrNull()
                // Text that cannot be parsed, such as "1.2.3", shows the input-fee toast and
                // aborts.
                if (cherfeeamt == null) {
                    ToastUtils2.showToast(
                        this@InputExpenseActivity1,
                        AppUtils.getString(R.string.string_please_input_fee)
                    )
                    return
                }
                // A positive amount requires a chosen type. The chosen option takes the typed text
                // and every other option is set to "0".
                if (cherfeeamt > 0) {
                    isvalidfee = true


                    if (selectedFeeTypeName.isEmpty()) {
                        ToastUtils2.showToast(this@InputExpenseActivity1, "请选择费用类型")
                        return
                    } else {
                        otherFeeInfoBeans.forEach {
                            if (it.verBondFeeName == selectedFeeTypeName) {
                                it.amt = findViewById<EditText>(R.id.wmers_fee).text.toString()
                            } else {
                                //其他车辆费置为0
                                it.amt = "0"
                            }
                        }
                    }

                } else {
                    // Zero or a negative amount is still sent in modify mode. If a saved vehicle
                    // fee was loaded, the amounts are rewritten so the change reaches the server.
                    // Outside modify mode, null is sent.
                    if (isModify) {
                        isvalidfee = true
                        if (hasVehicleFeeFromQuery) {//如果修改费用，费用中有车辆费，那么无论车辆费是不是0，都必须更新修改后的费用
                            otherFeeInfoBeans.forEach {
                                if (it.verBondFeeName == selectedFeeTypeName) {
                                    it.amt =
                                        findViewById<EditText>(R.id.wmers_fee).text.toString()
                                } else {
                                    //其他车辆费置为0
                                    it.amt = "0"
                                }
                            }
                        }
                    } else {
                        isvalidfee = false
                    }
                }

            } else {
                // A blank field still sends allCode, carrying whatever amounts the options already
                // hold: "0" initially, or the loaded values.
                isvalidfee = true
            }

            // Holds the options whose name equals selectedFeeTypeName. It is empty when no type
            // has been chosen.
            val allCode = ArrayList<ParamsFeeInfoBean>() //选中的车辆费类型
            var vercode = ""
            otherFeeInfoBeans.forEach {
                if (it.verBondFeeName == selectedFeeTypeName) {
                    allCode.add(it)
                }
                // vercode ends up as the code of the last option with a non-empty code. In the
                // code shown, codes are set only from loaded fees.
                if (it.code.isNotEmpty()) {
                    vercode = it.code
                }
            }

            if (!allCode.isEmpty()) {
                // Moves that code onto the chosen entry. If a loaded code sat on 入仓费 and the user
                // now picks 杂费, the 杂费 entry carries that code.
                allCode.get(0).code = vercode
            }

            // The driver code and name come from the login cache and fall back to "". The success
            // result arrives in feeuploadedobseerver.
            addVehicleFeeDetailViewModel.updateVehicleFeeDetail(
                orderNumber,
                DriverCache.getLoginBean()?.driver?.code.orEmpty(),
                DriverCache.getLoginBean()?.driver?.name.orEmpty(),
                billno,
                findViewById<EditText>(R.id.ettrucker).getText().toString(),
                if (isHoubuOrder) verBondNo else
                    DriverCache.getDriverInfoBean()?.data?.driverVerBond?.verBondNo ?: ""
                ,
                findViewById<TextView>(R.id.tv_fee_time).getText().toString(),
                findViewById<EditText>(R.id.etmrmarks).text.toString(),
                paramsFeeInfoBeans,
                if (isvalidfee) {
                    allCode
                } else {
                    null
                },
                isModify,
                "",
                orderType
            )
        }
    }


    /**
     * Sets up the layout first, then the intent state, view models and observers, then the views
     * and listeners. The fee-type request in the middle starts the data chain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_expense_1)
        // Each missing extra falls back to its default: "" for strings, "1" for isDestAddr and
        // false for the flags.
        orderType = intent?.getStringExtra("TRANS_ORDER_TYPE") ?: ""

        orderNumber = intent.getStringExtra("TRANS_ORDER_NUMBER") ?: ""
        clientName = intent.getStringExtra("TRANS_CLIENT_NAME") ?: ""
        isDestAddr = intent.getStringExtra("isDestAddr") ?: "1"
        orderCode = intent.getStringExtra("TRANS_ORDER_CODE") ?: ""
        isModify = intent.getBooleanExtra("IS_MODIFY", false)
        isHoubuOrder = intent.getBooleanExtra("is_houbu_order", false)
        verBondNo = intent.getStringExtra("verBondNo") ?: ""
        if (!isFromMine) {
            findViewById<TextView>(R.id.tv_order_number).text = orderNumber
        }

        // The ettrucker field is prefilled with the client name extra and is submitted as typed.
        findViewById<EditText>(R.id.ettrucker).setText(
            intent.getStringExtra(
                "TRANS_CLIENT_NAME"
            ) ?: ""
        )

        // isFromMine takes its intent value only from this line onward.
        isFromMine = intent.getBooleanExtra("TRANS_IS_FROM_MINE", false)
        StatusBarHelper.setStatusBarColor(this, R.color.white)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener { view ->
            finish()
        })

        findViewById<RecyclerView>(R.id.rvfeeinput).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvfeeinput).setNestedScrollingEnabled(false)

        // ViewModelProviders.of(this) scopes each model to this activity, so the same instances
        // come back across configuration changes.
        uploadFilesModel = ViewModelProviders.of(this).get(UploadMultiFilesViewModel::class.java)
        findAllVehicleFeeTypeModel =
            ViewModelProviders.of(this).get(FindAllVehicleFeeTypeViewModel::class.java)
        addVehicleFeeDetailViewModel =
            ViewModelProviders.of(this).get(AddVehicleFeeDetailViewModel::class.java)
        calcDeliveryFeeViewModel = ViewModelProviders.of(this).get(CalcDeliveryFeeViewModel::class.java)
        calcKabanFeeViewModel = ViewModelProviders.of(this).get(CalcKabanViewModel::class.java)
        queryInputOrderFeeViewModel =
            ViewModelProviders.of(this).get(QueryInputOrderFeeViewModel::class.java)

        // Each model is also registered as a lifecycle observer of this activity.
        lifecycle.addObserver(uploadFilesModel)
        lifecycle.addObserver(findAllVehicleFeeTypeModel)
        lifecycle.addObserver(addVehicleFeeDetailViewModel)
        lifecycle.addObserver(calcDeliveryFeeViewModel)
        lifecycle.addObserver(queryInputOrderFeeViewModel)
        lifecycle.addObserver(calcKabanFeeViewModel)


        // Appends the returned URLs to the global list and closes the upload dialog before
        // updating the row.
        val uploadobserver =  //图片上传成功后收到了返回的模型就把他添加到uploadedImageUrls去
            Observer<UploadMultiFileResultBean> {

                uploadedImageUrls.addAll(it.data)
                uploadDialog?.dismiss()

                Logger.debugWithTag("selectfeeinputposition", selectedFeeIndex.toString())
                // The URLs go onto the row chosen when the chooser was opened. That row's image
                // count also limits the next pick.
                paramsFeeInfoBeans.get(selectedFeeIndex).imagePaths.addAll(it.data) //每条费用下面可能有多张图片，通过点击事件selectedFeeIndex=position
                Logger.debugWithTag(
                    "uploadfileresultobser", "paramsfeeinfosbeans.size:" + paramsFeeInfoBeans.size +
                            "--rvfeeinputcount:" + feeAdapter?.itemCount
                )
                feeAdapter?.notifyDataSetChanged()

            }

        uploadFilesModel.resultData.observe(this, uploadobserver)
        uploadFilesModel.queryStatus.observe(this, statusHandler)
        uploadFilesModel.errorMsg.observe(this, tokenHandler)

        // On success a message dialog is shown, and its dismissal decides what happens next.
        val feeuploadedobseerver = Observer<NormalResultBean> {
            showMessageDialog(
                AppUtils.getString(R.string.string_fee_uploaded_success),
                false,
                "",
                ""
            )
            messageDialog?.setDismissListener(object : MessageDialog.DismissListener {
                override fun onDismiss() {
                    if (isModify) {
                        finish()
                    } else {
                        val intent = Intent()
                        intent.putExtra("orderCode", orderCode)
                        intent.putExtra("orderNumber", orderNumber)
                        intent.putExtra("cname", clientName)
                        intent.putExtra("isDestAddr", isDestAddr)
                        // Non-modify callers receive result code 300 with the order code, order
                        // number, client name and isDestAddr.
                        setResult(300, intent)
                        finish()
                    }
                }
            })

        }
        addVehicleFeeDetailViewModel.resultData.observe(this, feeuploadedobseerver)
        addVehicleFeeDetailViewModel.queryStatus.observe(this, statusHandler)
        addVehicleFeeDetailViewModel.errorMsg.observe(this, tokenHandler)

        //查询订单费用观察者
        val queryorderfeeobserver = Observer<QueryInputOrderFeeBean> {
            val queryinobserstr = Gson().toJson(it)
            Logger.debugWithTag("queryInputobserv", queryinobserstr)
            if (it.data == null || it.data.size == 0) {
                return@Observer
            }
            it.data.forEach {
                findViewById<TextView>(R.id.tv_fee_time).text = it.createTime
                findViewById<EditText>(R.id.etmrmarks).setText(it.remarks)

                val feenamefromserver = it.verBondTypeName
                val codefromserver = it.code
                val amt = it.amt
                val carryfeetype = it.carryFeeType
                val imgurls = it.imgUrl

                // Empty pieces are dropped, so "" gives no URLs and "a,,b" gives two.
                val urllist = imgurls.split(",").filter { !it.isEmpty() }
                paramsFeeInfoBeans.forEach {
                    if (it.verBondFeeName.equals(feenamefromserver)) {
                        it.code = codefromserver
                        it.amt = amt
                        it.imagePaths = urllist as ArrayList<String>
                        it.carryFeeType = carryfeetype
                    }
                }

                otherFeeInfoBeans.forEach {
                    if (it.verBondFeeName.equals(feenamefromserver)) {
                        it.code = codefromserver
                        it.amt = amt
                        // Only a positive saved amount selects the vehicle type, fills the amount
                        // field and marks hasVehicleFeeFromQuery.
                        if (it.amt.toDouble() > 0) {
                            selectedFeeTypeName = feenamefromserver
                            findViewById<TextView>(R.id.us_chetype).setText(selectedFeeTypeName)
                            findViewById<EditText>(R.id.wmers_fee).setText(it.amt)
                            hasVehicleFeeFromQuery = true
                        }

                    }
                }
            }

            // The adapter also receives the raw saved items.
            feeAdapter?.setQueryFeeItems(it.data)
            feeAdapter?.notifyDataSetChanged()

        }

        queryInputOrderFeeViewModel.resultData.observe(this, queryorderfeeobserver)
        queryInputOrderFeeViewModel.queryStatus.observe(this, statusHandler)
        queryInputOrderFeeViewModel.errorMsg.observe(this, tokenHandler)

        // 观察数据变化
        val getfeetypesobserver = Observer<FeeTypesBean> {

            if (feeAdapter == null) {

                val gemiejianfeebean = findFeeTypeByName(
                    getString(R.string.string_deliver_fee),
                    it.data
                )
                // Row order is fixed: 0 is the string_deliver_fee type, 1 is 停车费 and 2 is 高速费.
                // Each amount starts at "0".
                val gemiejianfee = ParamsFeeInfoBean(0, gemiejianfeebean)
                gemiejianfee.verBondFeeCode = gemiejianfee.feeInfoBean.code
                gemiejianfee.verBondFeeName = gemiejianfee.feeInfoBean.name
                gemiejianfee.amt = "0"
                paramsFeeInfoBeans.add(gemiejianfee)

                val parkfeebean =
                    findFeeTypeByName("停车费", it.data)
                val parkfee = ParamsFeeInfoBean(1, parkfeebean)
                parkfee.verBondFeeCode = parkfee.feeInfoBean.code
                parkfee.verBondFeeName = parkfee.feeInfoBean.name
                parkfee.amt = "0"
                paramsFeeInfoBeans.add(parkfee)

                val gaosufeebean =
                    findFeeTypeByName("高速费", it.data)
                val gaosufee = ParamsFeeInfoBean(2, gaosufeebean)
                gaosufee.verBondFeeCode = gaosufee.feeInfoBean.code
                gaosufee.verBondFeeName = gaosufee.feeInfoBean.name
                gaosufee.amt = "0"
                paramsFeeInfoBeans.add(gaosufee)

                val ruchangfeebean =
                    findFeeTypeByName("入仓费", it.data)
                val ruchangfee = ParamsFeeInfoBean(3, ruchangfeebean)
                ruchangfee.verBondFeeCode = ruchangfee.feeInfoBean.code
                ruchangfee.verBondFeeName = ruchangfee.feeInfoBean.name
                ruchangfee.amt = "0"

                // Options 3 to 5 never enter the adapter list. Their amount comes from the
                // wmers_fee field and the popup choice.
                otherFeeInfoBeans.add(ruchangfee)

                val guoludfeebean =
                    findFeeTypeByName("过磅费", it.data)
                val guoluofee = ParamsFeeInfoBean(4, guoludfeebean)
                guoluofee.verBondFeeCode = guoluofee.feeInfoBean.code
                guoluofee.verBondFeeName = guoluofee.feeInfoBean.name
                guoluofee.amt = "0"
                otherFeeInfoBeans.add(guoluofee)

                val zafeebean =
                    findFeeTypeByName("杂费", it.data)
                val zafeefee = ParamsFeeInfoBean(5, zafeebean)
                zafeefee.verBondFeeCode = zafeefee.feeInfoBean.code
                zafeefee.verBondFeeName = zafeefee.feeInfoBean.name
                zafeefee.amt = "0"
                otherFeeInfoBeans.add(zafeefee)

                // The adapter is created only after the rows exist, since it is bound to the same
                // list.
                this@InputExpenseActivity1.getFeeInputAdapter(it)
            }
        }

        val calcdeliverobs = Observer<CalcDeliverBean> {
            // Needs selectedFeeItemIndex to be set by a fee-change callback; at -1 this throws.
            // The numeric result is stored as text.
            paramsFeeInfoBeans.get(selectedFeeItemIndex).amt =
                "" + it.data.inputTruckageFee
            feeAdapter?.deliveryFeesView?.setText(it.data.inputTruckageFee.toString())
            val str = Gson().toJson(it)
            Logger.debugWithTag("deliveryfee", str)

        }

        val calkabandeliversobs =
            Observer<CalcKabanDeliverBean> {
                // The kaban result is already a string, so it is stored and shown as it is.
                paramsFeeInfoBeans.get(selectedFeeItemIndex).amt = it.data
                feeAdapter?.deliveryFeesView?.setText(it.data)
                val str = Gson().toJson(it)
                Logger.debugWithTag("deliveryfee", str)

            }

        calcDeliveryFeeViewModel.resultData.observe(this, calcdeliverobs)
        calcKabanFeeViewModel.resultData.observe(this, calkabandeliversobs)

        findAllVehicleFeeTypeModel.resultData.observe(this, getfeetypesobserver)
        findAllVehicleFeeTypeModel.queryStatus.observe(this, statusHandler)
        findAllVehicleFeeTypeModel.errorMsg.observe(this, tokenHandler)
        ////////////////////////////////////////////////////以上是数据结构初始化界面 onCreate ////////////////////////////////////////////////////////////////////////////

        /////////////////////////////////////////////////以下是各种View设置/////////////////////////////////////////////
        findViewById<TextView>(R.id.tv_title).text =
            AppUtils.getString(R.string.string_input_expenses)
        // The fee time defaults to the current time until the user picks another.
        findViewById<TextView>(R.id.tv_fee_time).text = DateUtils.currentDateTime()

        findViewById<LinearLayout>(R.id.ll_fee_time).setOnClickListener(this)
        findViewById<Button>(R.id.button_next).setOnClickListener(this)
        findViewById<Button>(R.id.btnsubmit3).setOnClickListener(this)
        // This request starts the chain. Nothing in the fee list can be used until its response
        // builds the rows.
        findAllVehicleFeeTypeModel.findAllVehicleFeeTypes() //请求费用类型

        findViewById<TextView>(R.id.tv_collect_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_point_to_point_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_multi_order).setOnClickListener(this)

        // Until the pre-draw listener replaces it, a click here reaches onClick, which has no
        // branch for this view.
        findViewById<LinearLayout>(R.id.ll_zafee_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_order_type_label).visibility =
            if (isFromMine) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_order_type).visibility =
            if (isFromMine) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_order_info_label).visibility =
            if (isFromMine) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_order_info).visibility =
            if (isFromMine) View.GONE else View.VISIBLE

        // Entry from mine preselects the collect type, which hides the other-order section.
        if (isFromMine) {
            //从我的菜单进入
            findViewById<TextView>(R.id.tv_order_number).visibility = View.GONE
            selectOrderType(findViewById(R.id.tv_collect_order))
        } else {
            findViewById<TextView>(R.id.tv_order_number).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_order_number).visibility = View.GONE
        }

        // Called after setContentView so the listener fires on the first draw, once the row has
        // its measured width.
        setupZaFeeLayoutListener()

    }
}
