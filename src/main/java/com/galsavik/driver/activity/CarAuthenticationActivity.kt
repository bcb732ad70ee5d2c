/*
 * Runs a form for registering a driver's car and sends the filled-in details and six uploaded
 * photos through AddCarViewModel. onCreate connects three view models' LiveData to handlers, asks
 * for the car type list, and adds pre-draw listeners that build drop-down popups for car type,
 * plate colour and insurance company once those rows have a measured width. Tapping a photo frame
 * first stores its type in currentImageType. Then the flow runs ImagePickDialog, pickPhoto, the
 * uploadImage preview and the upload itself, and onImageUploaded reads that type to pick which URL
 * field receives the server path. Submit checks the fields in a fixed order and, on success, shows
 * a dialog whose dismissal sends a refresh broadcast and closes the screen.
 */
package com.galsavik.driver.activity

import adapter.ViewIds
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.dialog.UploadImageDialog
import app.dialog.ImagePickDialog
import app.dialog.MessageDialog
import app.driver.ImageEngine
import app.util.AppConfig
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.CarTypeBean
import com.galsavik.driver.bean.CarTypeItemBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsAddCarBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.viewmodel.AddCarViewModel
import com.galsavik.driver.viewmodel.GetCarTypeViewModel
import com.galsavik.driver.viewmodel.UploadFileViewModel
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import ui.ImageLoader
import ui.StatusBarHelper
import popup.CarLicenseColorPopup
import popup.CarTypePopup
import popup.InsuranceCompanyPopup
import util.AppUtils
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * A single onClick serves as the listener for every tappable row, frame and the submit button. It
 * tells them apart by comparing the clicked view with the result of findViewById for each id.
 */
class CarAuthenticationActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * showPhotoChoiceDialog replaces this dialog each time it runs, so only the most recent one is
     * held here and dismissed in onDestroy.
     */
    private var photoChoiceDialog: ImagePickDialog? = null
    /**
     * Holds the preview dialog from the latest uploadImage call. onImageUploaded dismisses it once
     * the server answers, and onDestroy dismisses it as well.
     */
    var imagePreviewDialog: UploadImageDialog? = null
        private set
    // 图片类型常量
    private val drivingLicenseType = 0  // 行驶证
    private val insurancePolicyType = 1  // 保险单
    private val carFrontType = 2  // 车头
    private val carLeftType = 3  // 左车身
    private val carRightType = 4  // 右车身
    private val carTailType = 5  // 车尾
    // 当前选择的图片类型
    private var currentImageType = -1
    // 保存各类图片Url
    private var drivingLicenseUrl = ""

    /**
     * Like drivingLicenseUrl above, each photo URL field starts as an empty string and is filled
     * only by onImageUploaded for its matching type. Submit treats an empty value as a missing
     * photo and stops there.
     */
    private var insurancePolicyUrl = ""

    private var carFrontUrl = ""

    private var carLeftUrl = ""

    private var carRightUrl = ""

    private var carTailUrl = ""

    /**
     * The three view model fields are assigned in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getCarTypeViewModel: GetCarTypeViewModel

    lateinit var uploadFileViewModel: UploadFileViewModel

    lateinit var addCarViewModel: AddCarViewModel

    /**
     * Stays null until the user picks an item in the car type popup, and submit refuses to
     * continue while it is null.
     */
    private var selectedCarType: CarTypeItemBean? = null

    /**
     * A new picker is built on every date row click, so this field only ever points at the latest
     * one.
     */
    private var datePickerView: TimePickerView? = null

    /**
     * Empty until the colour popup reports a choice through setCarLicenseColor; submit checks for
     * emptiness.
     */
    private var carLicenseColor: String = ""

    /**
     * Empty until the insurance popup reports a choice through setInsuranceCompany; submit checks
     * for emptiness.
     */
    private var insuranceCompany: String = ""

    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(ViewIds.ll_buy_date) || v == findViewById<LinearLayout>(
                ViewIds.ll_insurance_validate
            )
        ) {
            // Both date rows share this builder. The lambda captures the clicked view v, so
            // onDateSelected can later tell which row's text to update.
            datePickerView =
                TimePickerBuilder(
                    this
                ) { date, view ->
                    onDateSelected(v, date, view)
                }
                    .setType(
                        booleanArrayOf(
                            true,
                            true,
                            true,
                            false,
                            false,
                            false
                        )
                    ) //分别对应年月日时分秒
                    .build()
            datePickerView?.show()
        } else if (v == findViewById<FrameLayout>(ViewIds.fl_driving_license)) {
            // 选择行驶证
            currentImageType = drivingLicenseType
            // The type is read only when the upload result arrives, so the frame tapped most
            // recently decides where that result is stored.
            showPhotoChoiceDialog()
        } else if (v == findViewById<FrameLayout>(ViewIds.fl_insurance_policy)) {
            // 保险单
            currentImageType = insurancePolicyType
            showPhotoChoiceDialog()
        } else if (v == findViewById<FrameLayout>(ViewIds.fl_car_front)) {
            // 车头
            currentImageType = carFrontType
            showPhotoChoiceDialog()
        } else if (v == findViewById<FrameLayout>(ViewIds.fl_car_left_side)) {
            // 左车身
            currentImageType = carLeftType
            showPhotoChoiceDialog()
        } else if (v == findViewById<FrameLayout>(ViewIds.fl_car_right_side)) {
            // 右车身
            currentImageType = carRightType
            showPhotoChoiceDialog()
        } else if (v == findViewById<FrameLayout>(ViewIds.fl_car_trail)) {
            // 车尾
            currentImageType = carTailType
            showPhotoChoiceDialog()
        } else if (v == findViewById<Button>(ViewIds.btn_submit)) {
            // 校验并提交车辆信息
            if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.et_brand).text)) {
                AppUtils.showError(
                    findViewById<EditText>(ViewIds.et_brand),
                    AppUtils.getString(R.string.string_please_input_car_brand)
                )
                return
            } else if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.et_carlicense).text)) {
                AppUtils.showError(
                    findViewById<EditText>(ViewIds.et_carlicense),
                    AppUtils.getString(R.string.string_input_car_license)
                )
                return
            } else if (selectedCarType == null) {
                ToastUtils2.show(
                    this,
                    AppUtils.getString(R.string.string_please_select_car_type)
                )
                return
            } else if (TextUtils.isEmpty(carLicenseColor)) {
                ToastUtils2.show(
                    this,
                    AppUtils.getString(R.string.string_please_select_carlicense_color)
                )
                return
            } else if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.et_start_km).text.toString())) {
                AppUtils.showError(
                    findViewById<EditText>(ViewIds.et_start_km),
                    AppUtils.getString(R.string.string_please_input_start_kms)
                )
                return
            } else if (TextUtils.isEmpty(insuranceCompany)) {
                ToastUtils2.show(
                    this,
                    AppUtils.getString(R.string.string_please_select_insurance_company)
                )
                return
            } else if (TextUtils.isEmpty(drivingLicenseUrl)) {
                ToastUtils2.show(this, AppUtils.getString(R.string.string_please_select_vehicle_license))
                return
            } else if (TextUtils.isEmpty(insurancePolicyUrl)) {
                ToastUtils2.show(
                    this,
                    AppUtils.getString(R.string.string_please_select_insurance_policy)
                )
                return
            } else if (TextUtils.isEmpty(carFrontUrl)) {
                ToastUtils2.show(this, AppUtils.getString(R.string.string_please_select_car_front))
                return
            } else if (TextUtils.isEmpty(carLeftUrl)) {
                ToastUtils2.show(this, AppUtils.getString(R.string.string_please_select_car_left))
                return
            } else if (TextUtils.isEmpty(carRightUrl)) {
                ToastUtils2.show(this, AppUtils.getString(R.string.string_please_select_car_right))
                return
            } else if (TextUtils.isEmpty(carTailUrl)) {
                ToastUtils2.show(this, AppUtils.getString(R.string.string_please_select_car_tail))
                return
            }
            // The request bean is built only after every check above has passed.
            val paramsAddCarBean = ParamsAddCarBean()
            paramsAddCarBean.name = findViewById<EditText>(ViewIds.et_brand).text.toString()
            // The plate number is upper-cased with the default locale, so typing ab123 sends
            // AB123.
            paramsAddCarBean.verBondNo = (
                findViewById<EditText>(ViewIds.et_carlicense).text.toString().uppercase(Locale.getDefault())
            )
            // selectedCarType was already checked for null, so on this path the empty fallback is
            // not used.
            paramsAddCarBean.typeCode = selectedCarType?.code ?: ""
            paramsAddCarBean.verBondColor = carLicenseColor
            // Dates are shown in the yyyy年MM月dd日 form made by DateUtils.formatChineseDate and
            // turned into the yyyy-MM-dd HH:mm:ss pattern here. The display text must stay in the
            // first pattern for this conversion to read it.
            paramsAddCarBean.buyDate = (
                DateUtils.convertDateFormat(
                    "yyyy年MM月dd日",
                    "yyyy-MM-dd HH:mm:ss",
                    findViewById<TextView>(
                        ViewIds.tv_buy_date
                    ).text.toString()
                )
            )
            // The starting kilometres are sent as the raw text typed into the field, with no
            // numeric parsing.
            paramsAddCarBean.startKilometer = findViewById<EditText>(ViewIds.et_start_km).text.toString()
            paramsAddCarBean.insuranceCompany = insuranceCompany
            paramsAddCarBean.insuranceValidate = (
                DateUtils.convertDateFormat(
                    "yyyy年MM月dd日",
                    "yyyy-MM-dd HH:mm:ss",
                    findViewById<TextView>(
                        ViewIds.tv_insurance_validate
                    ).text.toString()
                )
            )
            // The photos map to request fields as follows: licence to idCardImg1, policy to
            // insuranceBill, and the front, left, right and tail shots to bodyImg1 through
            // bodyImg4 in that order. Each value is the bare server path, without the display
            // prefix.
            paramsAddCarBean.idCardImg1 = drivingLicenseUrl
            paramsAddCarBean.insuranceBill = insurancePolicyUrl
            paramsAddCarBean.bodyImg1 = carFrontUrl
            paramsAddCarBean.bodyImg2 = carLeftUrl
            paramsAddCarBean.bodyImg3 = carRightUrl
            paramsAddCarBean.bodyImg4 = carTailUrl

            // Logs the driver code together with the full JSON of the request under the uploadpar
            // tag.
            Logger.debugWithTag(
                "uploadpar",
                "code:" + DriverCache.loginBean?.driver?.code + "--gson:" + Gson().toJson(paramsAddCarBean)
            )
            // The driver code comes from the cached login and is an empty string when there is no
            // login bean or driver. The reply comes back through addCarViewModel.resultData into
            // onAddCarSuccess.
            this.addCarViewModel.addCar(paramsAddCarBean, DriverCache.loginBean?.driver?.code ?: "")

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_authentication)
        // This is a colour resource id, not a resolved colour value; StatusBarHelper receives the
        // id.
        val statusBarColor = R.color.white
        StatusBarHelper.setStatusBarColor(this, statusBarColor)
        // 设置toolbar
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        // 设置toolbar背景色为透明，由于状态栏变色
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        // 设置可以返回
        toolbar.setNavigationOnClickListener { v -> onNavigationClick(v) }
        // 设置标题
        findViewById<TextView>(ViewIds.tv_title).text =
            AppUtils.getString(R.string.string_add_car)

        // ViewModelProviders.of(this) gives view models scoped to this activity. Each one is then
        // added as a lifecycle observer of the activity.
        this.getCarTypeViewModel = ViewModelProviders.of(this).get(GetCarTypeViewModel::class.java)
        this.uploadFileViewModel = ViewModelProviders.of(this).get(UploadFileViewModel::class.java)
        this.addCarViewModel = ViewModelProviders.of(this).get(AddCarViewModel::class.java)
        this.lifecycle.addObserver(getCarTypeViewModel)
        this.lifecycle.addObserver(uploadFileViewModel)
        this.lifecycle.addObserver(addCarViewModel)
        // Each observer forwards one view model's result to its handler method below.
        val carTypeObserver = Observer<CarTypeBean> { tokenResultBean: CarTypeBean ->
            this.onCarTypesLoaded(tokenResultBean)
        }

        val uploadFileObserver = Observer<UploadFileResultBean> { tokenResultBean: UploadFileResultBean ->
            this.onImageUploaded(tokenResultBean)
        }

        val addCarObserver = Observer<NormalResultBean> { tokenResultBean: NormalResultBean ->
            this.onAddCarSuccess(tokenResultBean)
        }
        // observe returns Unit, so apply here only groups the two extra observe calls.
        // statusHandler and tokenHandler are shared by all three view models to handle status
        // changes and error messages.
        uploadFileViewModel.resultData.observe(this, uploadFileObserver).apply {
            uploadFileViewModel.queryStatus.observe(this@CarAuthenticationActivity, statusHandler)
            uploadFileViewModel.errorMsg.observe(this@CarAuthenticationActivity, tokenHandler)
        }
        getCarTypeViewModel.resultData.observe(this, carTypeObserver).apply {
            getCarTypeViewModel.queryStatus.observe(this@CarAuthenticationActivity, statusHandler)
            getCarTypeViewModel.errorMsg.observe(this@CarAuthenticationActivity, tokenHandler)
        }
        addCarViewModel.resultData.observe(this, addCarObserver).apply {
            addCarViewModel.errorMsg.observe(this@CarAuthenticationActivity, tokenHandler)
            addCarViewModel.queryStatus.observe(this@CarAuthenticationActivity, statusHandler)
        }
        // The observers are already registered when the car types are requested, and the result
        // reaches onCarTypesLoaded.
        getCarTypeViewModel.getCarTypes()

        // Plate colour and insurance company use static string arrays, so their popups are
        // prepared right away. The car type popup waits for the network result.
        initCarLicenseColors()
        initInsuranceCompanies()

        findViewById<LinearLayout>(ViewIds.ll_buy_date).setOnClickListener(this)
        // 车照片点击
        findViewById<FrameLayout>(ViewIds.fl_driving_license).setOnClickListener(this)
        findViewById<FrameLayout>(ViewIds.fl_insurance_policy).setOnClickListener(this)
        findViewById<FrameLayout>(ViewIds.fl_car_front).setOnClickListener(this)
        findViewById<FrameLayout>(ViewIds.fl_car_left_side).setOnClickListener(this)
        findViewById<FrameLayout>(ViewIds.fl_car_right_side).setOnClickListener(this)
        findViewById<FrameLayout>(ViewIds.fl_car_trail).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.ll_insurance_validate).setOnClickListener(this)
        findViewById<Button>(ViewIds.btn_submit).setOnClickListener(this)
        // Both date texts start at today's date, so submit always has text to convert even if the
        // user never opens a picker.
        findViewById<TextView>(ViewIds.tv_buy_date).text = DateUtils.currentChineseDate()
        findViewById<TextView>(ViewIds.tv_insurance_validate).text = DateUtils.currentChineseDate()
    }

    /**
     * The pre-draw listener is never removed, so showCarColorPopup runs on every pre-draw pass of
     * the row. Each pass creates a new popup and rebinds the row's click handler to it.
     */
    fun initCarLicenseColors() {
        val colorsArray = resources.getStringArray(R.array.array_car_license_colors)
        val carLicenseColors = colorsArray.toList()

        findViewById<LinearLayout>(ViewIds.ll_car_color).viewTreeObserver.addOnPreDrawListener {
            showCarColorPopup(carLicenseColors)
        }
    }

    /**
     * measuredWidth is already known when pre-draw runs, so the popup matches the row's width.
     * Returning true lets the pending draw go ahead.
     */
    private fun showCarColorPopup(carLicenseColors: List<String>): Boolean {
        // 弹出车牌颜色
        val popupWidth = findViewById<LinearLayout>(ViewIds.ll_car_color).measuredWidth

        val carLicenseColorSelectPopupwindow = CarLicenseColorPopup(
            this@CarAuthenticationActivity,
            popupWidth,
            carLicenseColors
        )

        // 设置关闭监听器
        carLicenseColorSelectPopupwindow.setOnDismissListener {
            // The arrow resets on every dismissal, whether from a selection, a second tap or the
            // popup closing by other means.
            resetCarColorArrow()
        }

        // Each tap switches the popup between open and closed using its current isShowing state.
        findViewById<LinearLayout>(ViewIds.ll_car_color).setOnClickListener { view ->
            toggleCarColorPopup(carLicenseColorSelectPopupwindow, view)
        }
        return true
    }

    private fun resetCarColorArrow() {
        val ivArrow = findViewById<ImageView>(ViewIds.iv_arrow_carlicense)
        ivArrow.setImageResource(R.drawable.icon_arrrow_down_gray)
    }

    /**
     * When the popup is open it is closed. When closed it is opened, and the selection listener is
     * attached again on every open.
     */
    private fun toggleCarColorPopup(carLicenseColorSelectPopupwindow: CarLicenseColorPopup, view: View) {
        val ivArrow = findViewById<ImageView>(ViewIds.iv_arrow_carlicense)

        if (carLicenseColorSelectPopupwindow.isShowing) {
            toggleArrowPopup(
                true,
                carLicenseColorSelectPopupwindow,
                ivArrow,
                findViewById<LinearLayout>(ViewIds.ll_car_color)
            )
        } else {
            toggleArrowPopup(
                false,
                carLicenseColorSelectPopupwindow,
                ivArrow,
                findViewById<LinearLayout>(ViewIds.ll_car_color)
            )
            carLicenseColorSelectPopupwindow.setOnColorSelectListener(object :
                CarLicenseColorPopup.OnColorSelectListener {
                // Shows the colour, stores it for validation and dismisses the popup; the
                // dismissal triggers the dismiss listener, which resets the arrow.
                override fun onColorSelected(carLicenseColor: String) {
                    findViewById<TextView>(ViewIds.tv_car_license_color).text = carLicenseColor
                    setCarLicenseColor(carLicenseColor)
                    carLicenseColorSelectPopupwindow.dismiss() // 选择完成后关闭弹出窗口
                }
            })
        }
    }

    /**
     * All three drop-downs share this method. Passing true means the popup is open: the arrow
     * points down and the popup is dismissed. Passing false points the arrow up and anchors the
     * popup just below parentView.
     */
    fun toggleArrowPopup(
        isShowing: Boolean,
        popupWindow: PopupWindow,
        ivArrow: ImageView,
        parentView: View
    ) {
        if (isShowing) {
            ivArrow.setImageResource(R.drawable.icon_arrrow_down_gray)
            popupWindow.dismiss()
        } else {
            ivArrow.setImageResource(R.drawable.icon_arrow_up_gray)
            popupWindow.showAsDropDown(parentView)
        }
    }

    /**
     * The setters store the values that the submit checks read.
     */
    fun setCarLicenseColor(color: String) {
        carLicenseColor = color
    }

    fun setInsuranceCompany(company: String) {
        insuranceCompany = company
    }

    fun setSelectedCarType(carTypesBean: CarTypeItemBean?) {
        selectedCarType = carTypesBean
    }

    /**
     * The toolbar's back action finishes the activity without saving anything.
     */
    private fun onNavigationClick(v: View) {
        finish()
    }

    /**
     * The loaded bean is logged as JSON and captured by a pre-draw listener that is never removed.
     * From then on, every pre-draw pass of the car type row rebuilds that popup from the same
     * bean. The !! throws a NullPointerException if the view model delivered null.
     */
    private fun onCarTypesLoaded(tokenResultBean: CarTypeBean?) {
        val toJson = Gson().toJson(tokenResultBean)
        Logger.debugWithTag("cartypes", toJson)

        findViewById<LinearLayout>(ViewIds.ll_car_type).viewTreeObserver.addOnPreDrawListener {
            showCarTypePopup(tokenResultBean!!)
        }
    }

    /**
     * tokenResultBean.data supplies the list of types the popup shows; the popup is as wide as the
     * row.
     */
    private fun showCarTypePopup(tokenResultBean: CarTypeBean): Boolean {
        // 弹出车型
        val popupWidth = findViewById<LinearLayout>(ViewIds.ll_car_type).measuredWidth

        val carTypeSelectPopupwindow = CarTypePopup(
            this@CarAuthenticationActivity,
            popupWidth,
            tokenResultBean.data
        )

        // 设置关闭监听器
        carTypeSelectPopupwindow.setOnDismissListener {
            // The arrow resets whenever the car type popup closes.
            resetCarTypeArrow()
        }

        findViewById<LinearLayout>(ViewIds.ll_car_type).setOnClickListener { view ->
            toggleCarTypePopup(carTypeSelectPopupwindow, view)
        }
        return true
    }

    private fun resetCarTypeArrow() {
        val ivArrow = findViewById<ImageView>(ViewIds.iv_arrow_car_type)
        ivArrow.setImageResource(R.drawable.icon_arrrow_down_gray)
    }

    /**
     * Follows the same open and close logic as toggleCarColorPopup, attaching the selection
     * listener again each time the popup opens.
     */
    private fun toggleCarTypePopup(carTypeSelectPopupwindow: CarTypePopup, view: View) {
        val ivArrow = findViewById<ImageView>(ViewIds.iv_arrow_car_type)

        if (carTypeSelectPopupwindow.isShowing) {
            toggleArrowPopup(
                true,
                carTypeSelectPopupwindow,
                ivArrow,
                findViewById<LinearLayout>(ViewIds.ll_car_type)
            )
        } else {
            toggleArrowPopup(
                false,
                carTypeSelectPopupwindow,
                ivArrow,
                findViewById<LinearLayout>(ViewIds.ll_car_type)
            )
            carTypeSelectPopupwindow.setOnCarTypeSelectListener(object :
                CarTypePopup.OnCarTypeSelectListener {
                // The item's name goes into the row's text, and the whole item is stored so its
                // code can be submitted later.
                override fun onCarTypeSelected(carTypesBean: CarTypeItemBean) {
                    findViewById<TextView>(ViewIds.tv_car_type).text = carTypesBean.name
                    setSelectedCarType(carTypesBean)
                    carTypeSelectPopupwindow.dismiss() // 选择完成后关闭弹出窗口
                }
            })
        }
    }

    /**
     * The msg field of the result holds the uploaded file's server path. The preview is dismissed
     * first; then currentImageType selects the field and image view. The -1 start value, or any
     * other unmatched type, stores nothing. The view loads AppConfig.wxState followed by the path,
     * while the field keeps the bare path.
     */
    private fun onImageUploaded(tokenResultBean: UploadFileResultBean?) {
        // The !! throws a NullPointerException if the upload view model delivered a null result.
        Logger.debugWithTag("uploadFileResult", "imageUrl:" + tokenResultBean!!.msg)

        // 关闭图片预览弹窗
        if (imagePreviewDialog != null) {
            imagePreviewDialog!!.dismiss()
        }

        // 根据上传的图片类型保存对应的URL
        when (currentImageType) {
            drivingLicenseType -> {
                drivingLicenseUrl = tokenResultBean.msg
                // 加载图片
                ImageLoader.loadImage(this, findViewById<ImageView>(ViewIds.iv_driving_license), AppConfig.wxState + tokenResultBean.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            insurancePolicyType -> {
                insurancePolicyUrl = tokenResultBean.msg
                // 加载图片
                ImageLoader.loadImage(this, findViewById<ImageView>(ViewIds.iv_insurance_policy), AppConfig.wxState + tokenResultBean.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            carFrontType -> {
                carFrontUrl = tokenResultBean.msg
                // 加载图片
                ImageLoader.loadImage(this, findViewById<ImageView>(ViewIds.iv_car_front), AppConfig.wxState + tokenResultBean.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            carLeftType -> {
                carLeftUrl = tokenResultBean.msg
                // 加载图片
                ImageLoader.loadImage(this, findViewById<ImageView>(ViewIds.iv_car_left_side), AppConfig.wxState + tokenResultBean.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            carRightType -> {
                carRightUrl = tokenResultBean.msg
                // 加载图片
                ImageLoader.loadImage(this, findViewById<ImageView>(ViewIds.iv_car_right_side), AppConfig.wxState + tokenResultBean.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            carTailType -> {
                carTailUrl = tokenResultBean.msg
                // 加载图片
                ImageLoader.loadImage(this, findViewById<ImageView>(ViewIds.iv_car_trail), AppConfig.wxState + tokenResultBean.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
        }
    }

    /**
     * messageDialog is not declared in this class and is assigned here as an inherited member. The
     * result bean's content is not read, so any value posted to resultData counts as success.
     */
    private fun onAddCarSuccess(tokenResultBean: NormalResultBean?) {
        messageDialog = MessageDialog(
            this,
            AppUtils.getString(R.string.string_add_car_success),
            false,
            "",
            ""
        )
        messageDialog?.show()
        // 设置MessageDialog的关闭监听器
        messageDialog?.setDismissListener(object : MessageDialog.DismissListener {
            override fun onDismiss() {
                // 发送广播通知刷新我的车辆
                val intent = Intent("ACTION_REFRESH_MY_CAR")
                sendBroadcast(intent)
                finish()
            }
        })
    }

    /**
     * Inside this method the local array named insuranceCompany shadows the field of the same
     * name. The field is written only through setInsuranceCompany. The pre-draw listener works as
     * in initCarLicenseColors: it stays registered, so each pass builds a new popup and rebinds
     * the row's click handler.
     */
    fun initInsuranceCompanies() {
        val insuranceCompany = resources.getStringArray(R.array.array_insurance_company)
        val insuranceCompanys = insuranceCompany.toList()
        findViewById<LinearLayout>(ViewIds.ll_insurance_company).viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // 弹出保险公司
                val popupWidth = findViewById<LinearLayout>(ViewIds.ll_insurance_company).measuredWidth

                val insuranceCompanySelectPopupwindow =
                    InsuranceCompanyPopup(
                        this@CarAuthenticationActivity,
                        popupWidth,
                        insuranceCompanys
                    )

                // 设置关闭监听器
                insuranceCompanySelectPopupwindow.setOnDismissListener {
                    // The insurance arrow resets on every dismissal of this popup.
                    findViewById<ImageView>(ViewIds.iv_insurance_company).setImageResource(R.drawable.icon_arrrow_down_gray)
                }

                findViewById<LinearLayout>(ViewIds.ll_insurance_company).setOnClickListener { view ->
                    if (insuranceCompanySelectPopupwindow.isShowing) {
                        toggleArrowPopup(
                            true,
                            insuranceCompanySelectPopupwindow,
                            findViewById<ImageView>(ViewIds.iv_insurance_company),
                            findViewById<LinearLayout>(ViewIds.ll_insurance_company)
                        )
                    } else {
                        toggleArrowPopup(
                            false,
                            insuranceCompanySelectPopupwindow,
                            findViewById<ImageView>(ViewIds.iv_insurance_company),
                            findViewById<LinearLayout>(ViewIds.ll_insurance_company)
                        )
                        // The selection listener is attached again each time the popup opens. Its
                        // insuranceCompany parameter is the chosen name, not the field.
                        insuranceCompanySelectPopupwindow.setOnInsuranceSelectListener(object :
                            InsuranceCompanyPopup.OnInsuranceSelectListener {
                            override fun onInsuranceSelected(insuranceCompany: String) {
                                setInsuranceCompany(insuranceCompany)
                                findViewById<TextView>(ViewIds.tv_insurance_company).text = insuranceCompany
                                insuranceCompanySelectPopupwindow.dismiss() // 选择完成后关闭弹出窗口
                            }
                        })
                    }
                }
                // Returning true lets the pending draw go ahead after the popup is set up.
                return true
            }
        })
    }

    /**
     * Only the latest picker and preview dialogs are referenced, so only those two are dismissed
     * here, after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清理弹窗
        if (photoChoiceDialog != null) {
            photoChoiceDialog!!.dismiss()
        }
        if (imagePreviewDialog != null) {
            imagePreviewDialog!!.dismiss()
        }
    }

    /**
     * v is the row captured when the picker was built. Identity comparison with === picks the text
     * to fill, and any other view changes nothing. The formatted text is the form that submit
     * later converts.
     */
    private fun onDateSelected(v: View?, date: Date, view: View?) {
        if (v === findViewById<View>(ViewIds.ll_buy_date)) {
            findViewById<TextView>(ViewIds.tv_buy_date).text =
                DateUtils.formatChineseDate(date)
        } else if (v === findViewById<View>(ViewIds.ll_insurance_validate)) {
            findViewById<TextView>(ViewIds.tv_insurance_validate).text =
                DateUtils.formatChineseDate(date)
        }
    }

    /**
     * 显示照片选择对话框
     */
    fun showPhotoChoiceDialog() {
        // 创建照片选择对话框
        photoChoiceDialog = ImagePickDialog(this)
        // Both choices pass a null primary description and an empty secondary description.
        // pickPhoto forwards these unchanged to the preview dialog.
        photoChoiceDialog!!.show()
        // 设置点击监听器
        photoChoiceDialog!!.listener = object : ImagePickDialog.PickListener {
            override fun onTakePhoto() {
                pickPhoto(false, null, "")
            }

            override fun onPickFromAlbum() {
                pickPhoto(true, null, "")
            }
        }
    }

    /**
     * 调用系统相机或相册
     *
     * @param isCamera 是否拍照
     */
    fun pickPhoto(
        isCamera: Boolean,
        primaryDesc: String?,
        secondaryDesc: String?
    ) {
        // Camera mode or gallery mode is chosen here, limited to images, with single selection and
        // compression turned on.
        var pictureSelector: PictureSelectionModel = if (isCamera) {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
        } else {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
        }

        pictureSelector
            .selectionMode(PictureConfig.SINGLE)
            .loadImageEngine(ImageEngine.createEngine())
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia?>?) {
                    // Only the first result is used. Its compressed path is uploaded, and if
                    // compressPath is null nothing happens. Cancelling does nothing either,
                    // leaving currentImageType as it was.
                    result?.get(0)?.let {
                        if (it != null) {
                            it.compressPath?.let { uploadImage(it, primaryDesc, secondaryDesc) }
                        }
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * 预览并上传图片
     *
     * @param imageUrl 图片路径
     */
    fun uploadImage(
        imageUrl: String,
        primaryDesc: String?,
        secondaryDesc: String?
    ) {
        // The picker callback can arrive after the activity is destroyed, and showing a dialog on
        // a destroyed activity is not allowed, so the method stops here.
        if (isDestroyed) {
            return
        }
        // 显示图片预览弹窗，传入当前类作为上下文
        val urls: MutableList<String> = ArrayList()
        urls.add(imageUrl)
        // A new preview dialog replaces the stored reference each time, and it shows the local
        // file path.
        imagePreviewDialog = UploadImageDialog(this, urls, primaryDesc, secondaryDesc)

        // 设置点击监听器
        imagePreviewDialog!!.setActionListener(object : UploadImageDialog.ImageActionListener {
            // Choosing a different picture opens the picker again with currentImageType unchanged,
            // then closes this preview.
            override fun onPrimary() {
                // 切换图片
                showPhotoChoiceDialog()

                imagePreviewDialog?.dismiss()
            }

            override fun onSecondary() {
                // 上传
                Logger.debugWithTag("carauthentication", imageUrl)
                // Uploads the local file path, and the reply goes through resultData to
                // onImageUploaded, which closes the preview.
                uploadFileViewModel.uploadFile(imageUrl, null)
            }
        })
        imagePreviewDialog?.show()
    }
}
