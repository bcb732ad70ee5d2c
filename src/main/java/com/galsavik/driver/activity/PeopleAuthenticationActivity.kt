/*
 * Collects a driver's identity documents and, when the own-car box is ticked, vehicle details and
 * photos, then submits them through one of two view models. A click on a photo slot records that
 * slot's index in currentImageType and opens a camera-or-album dialog. The compressed pick is
 * shown in a preview dialog and uploaded when the user confirms. The upload result is written into
 * whichever URL field and ImageView currentImageType names when the result arrives. Car type,
 * plate colour and insurance company use drop-down popups built in pre-draw listeners, and the
 * submit button validates in a fixed order before sending a people-only or a people-and-car bean.
 */
package com.galsavik.driver.activity

import adapter.ResourceIds
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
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
import com.galsavik.driver.bean.ParamsOnlyPeopleAuthenticationBean
import com.galsavik.driver.bean.ParamsPeopleAndCarAuthenticationBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.viewmodel.GetCarTypeViewModel
import com.galsavik.driver.viewmodel.PeopleAndCarAuthenticationViewModel
import com.galsavik.driver.viewmodel.PeopleAuthenticationViewModel
import com.galsavik.driver.viewmodel.UploadFileViewModel
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import ui.ImageLoader
import ui.StatusBarHelper
import java.util.Date
import popup.CarLicenseColorPopup
import popup.CarTypePopup
import popup.InsuranceCompanyPopup
import util.AppUtils

/**
 * The activity is the click listener for both date rows, all nine photo slots and the submit
 * button, and onClick tells them apart by comparing the clicked view with each view found by id.
 */
class PeopleAuthenticationActivity : KotlinBaseActivity() , View.OnClickListener{
    /**
     * All four view models are fetched in onCreate, so nothing may use them before it runs. Each
     * one is also added as a lifecycle observer and has its resultData, queryStatus and errorMsg
     * observed.
     */
    lateinit var getCarTypeViewModel : GetCarTypeViewModel
    lateinit var uploadFileViewModel : UploadFileViewModel
    lateinit var peopleAndCarAuthenticationViewModel : PeopleAndCarAuthenticationViewModel
    lateinit var peopleAuthenticationViewModel : PeopleAuthenticationViewModel

    // 选择的车型数据
    var selectedCarType: CarTypeItemBean? = null

    /**
     * Stays empty until a colour is picked in the popup, and the submit check treats empty as not
     * chosen.
     */
    var carLicenseColor = ""

    /**
     * Stays empty until a company is picked in the popup, and the submit check treats empty as not
     * chosen.
     */
    var insuranceCompany = ""

    /**
     * A new picker is built and stored here on every date-row click, so this field holds only the
     * most recent one.
     */
    private var timePickerView: TimePickerView? = null

    // PictureSelector相关
    private var imagePickDialog : ImagePickDialog? = null

    /**
     * Holds the preview for the latest picked image. It is dismissed when an upload result
     * arrives, when the user chooses to re-pick, and in onDestroy.
     */
    var imagePreviewDialog : UploadImageDialog? = null

    // 图片上传相关
    private val typeVehicleLicense = 0  // 车辆行驶证
    /**
     * Slot indices run from 0 to 8, one per photo slot. onClick stores one of them in
     * currentImageType and onUploadResult matches on them, so each value must stay distinct.
     */
    private val typeInsurancePolicy = 1 // 保险单
    private val typeCarFront = 2        // 车正面
    private val typeCarLeft = 3         // 车侧面-左
    private val typeCarRight = 4        // 车侧面-右
    private val typeCarTrail = 5        // 车侧面-后
    private val typeIdCardFront = 6     // 身份证正面
    private val typeIdCardBack = 7      // 身份证反面
    private val typeDrivingLicense = 8  // 驾驶证

    /**
     * -1 means no slot has been chosen, and onUploadResult has no branch for it, so a result
     * arriving then only dismisses the preview. The value is read when the result arrives, not
     * when the upload starts, so it must not change between the two.
     */
    private var currentImageType = -1

    // 记录上传后的图片URL
    private var vehicleLicenseUrl = ""
    /**
     * These hold the values returned by uploads, stored exactly as received. An empty value means
     * no upload yet, which the submit checks reject; the displayed image prefixes the value with
     * AppConfig.wxState.
     */
    private var insurancePolicyUrl = ""
    private var carFrontUrl = ""
    private var carLeftUrl = ""
    private var carRightUrl = ""
    private var carTrailUrl = ""
    private var idCardFrontUrl = ""
    private var idCardBackUrl = ""
    private var drivingLicenseUrl = ""

    /**
     * Order matters here: the layout must be set before any findViewById, and the view models must
     * exist before their observers are attached and getCarTypes is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        StatusBarHelper.setStatusBarColor(this, R.color.white)

        // Toolbar navigation closes the screen through onBackClick.
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener {
            onBackClick(this, it)
        }
        findViewById<TextView>(ResourceIds.tv_title).text = AppUtils.getString(R.string.string_self_authentication)

        // Ticking shows the car-info block and unticking hides it. The same checkbox state later
        // decides which request submit sends.
        findViewById<CheckBox>(ResourceIds.cb_have_car).setOnCheckedChangeListener { buttonView, isChecked ->
            onOwnCarCheckChanged(this, buttonView, isChecked)
        }

        // ViewModelProviders scopes each view model to this activity, so a later call with the
        // same class returns the same instance.
        getCarTypeViewModel = ViewModelProviders.of(this).get(GetCarTypeViewModel::class.java)
        uploadFileViewModel = ViewModelProviders.of(this).get(UploadFileViewModel::class.java)
        peopleAndCarAuthenticationViewModel = ViewModelProviders.of(this).get(PeopleAndCarAuthenticationViewModel::class.java)
        peopleAuthenticationViewModel = ViewModelProviders.of(this).get(PeopleAuthenticationViewModel::class.java)

        lifecycle.addObserver(getCarTypeViewModel)
        lifecycle.addObserver(uploadFileViewModel)
        lifecycle.addObserver(peopleAndCarAuthenticationViewModel)
        lifecycle.addObserver(peopleAuthenticationViewModel)

        // Both authentication view models feed the single authResultHandler, because either
        // request ends the flow the same way.
        val carTypeResult = Observer<CarTypeBean> {
            onCarTypesLoaded(this, it)
        }

        val uploadFileHandler = Observer<UploadFileResultBean> {
            onUploadResult(this, it)
        }

        val authResultHandler = Observer<NormalResultBean> {
            onAuthenticationSuccess(this, it)
        }

        // For every view model, queryStatus and errorMsg go to the same statusHandler and
        // tokenHandler inherited from KotlinBaseActivity.
        uploadFileViewModel.resultData.observe(this, uploadFileHandler)
        uploadFileViewModel.queryStatus.observe(this, statusHandler)
        uploadFileViewModel.errorMsg.observe(this, tokenHandler)

        getCarTypeViewModel.resultData.observe(this, carTypeResult)
        getCarTypeViewModel.queryStatus.observe(this, statusHandler)
        getCarTypeViewModel.errorMsg.observe(this, tokenHandler)

        peopleAndCarAuthenticationViewModel.resultData.observe(this, authResultHandler)
        peopleAndCarAuthenticationViewModel.queryStatus.observe(this, statusHandler)
        peopleAndCarAuthenticationViewModel.errorMsg.observe(this, tokenHandler)
        peopleAuthenticationViewModel.resultData.observe(this, authResultHandler)
        peopleAuthenticationViewModel.queryStatus.observe(this, statusHandler)
        peopleAuthenticationViewModel.errorMsg.observe(this, tokenHandler)

        // Starts the car-type request. The car-type row gets its click listener only after this
        // result arrives, so tapping the row earlier does nothing.
        getCarTypeViewModel.getCarTypes()

        // 初始化车牌颜色选择器
        initCarLicenseColorPicker()

        // 初始化车险公司选择器
        initInsuranceCompanyPicker()

        // 注册时间选择点击事件
        findViewById<LinearLayout>(ResourceIds.ll_buy_date).setOnClickListener(this)
        // 注册图片选择点击事件
        findViewById<FrameLayout>(ResourceIds.fl_vehicle_license).setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.fl_insurance_policy).setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.fl_car_front).setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.fl_car_left_side).setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.fl_car_right_side).setOnClickListener(this)
        findViewById<FrameLayout>(ResourceIds.fl_car_trail).setOnClickListener(this)

        findViewById<TextView>(ResourceIds.tv_idcard_front).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_idcard_back).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_driving_license).setOnClickListener(this)

        // 车险日期选择事件
        findViewById<LinearLayout>(ResourceIds.ll_insurance_validate).setOnClickListener(this)

        findViewById<Button>(ResourceIds.btn_authentication).setOnClickListener(this)

        // Both date rows start at the current date in the Chinese display form. Submit can then
        // convert a date string even if the user never opens the picker.
        findViewById<TextView>(ResourceIds.tv_buy_date).text = DateUtils.currentChineseDate()
        findViewById<TextView>(ResourceIds.tv_insurance_validate).text = DateUtils.currentChineseDate()
    }

    /**
     * Closes dialogs that may still be showing, so they are not left attached to a window that is
     * going away.
     */
    override fun onDestroy() {
        super.onDestroy()
        imagePickDialog?.dismiss()
        imagePreviewDialog?.dismiss()
    }

    // ------------ 私有方法 ------------

    /**
     * 初始化车牌颜色选择器
     */
    private fun initCarLicenseColorPicker() {
        // The colour list is read once from a string array and passed to each popup the pre-draw
        // listener builds.
        val colors = resources.getStringArray(R.array.array_car_license_colors).toList()
        // The listener runs before each draw, when the row's measuredWidth is known, and builds
        // the popup at that width.
        findViewById<LinearLayout>(ResourceIds.ll_car_color).viewTreeObserver.addOnPreDrawListener {
            onCarLicenseColorPreDraw(this, colors)
        }
    }

    // 显示图片来源选择对话框
    private fun showImageSourceDialog() {
        // A new dialog replaces the field on every call. Both choices lead to openPictureSelector
        // and differ only in camera versus gallery.
        imagePickDialog = ImagePickDialog(this)
        imagePickDialog?.show()
        imagePickDialog?.listener = object : ImagePickDialog.PickListener{
            override fun onTakePhoto() {
                // 拍照选择
                openPictureSelector(false)
            }

            override fun onPickFromAlbum() {
                // 相册选择
                openPictureSelector(true)
            }
        }
    }

    // 上传图片
    private fun uploadImage(imageUrl: String) {
        // The preview dialog takes a list, so the single local path is wrapped in a one-item list.
        val imgList = arrayListOf<String>()
        imgList.add(imageUrl)
        imagePreviewDialog = UploadImageDialog(this, imgList, null, "").apply {
            setActionListener(object : app.dialog.UploadImageDialog.ImageActionListener{
                // Primary means re-pick: it reopens the source dialog and closes this preview.
                // currentImageType is left unchanged, so the new pick fills the same slot.
                override fun onPrimary() {
                    showImageSourceDialog()
                    imagePreviewDialog?.dismiss()
                }

                // Secondary uploads the local compressed path. The preview stays open until
                // onUploadResult dismisses it.
                override fun onSecondary() {
                    Logger.debugWithTag("carauthentication", imageUrl)
                    uploadFileViewModel.uploadFile(imageUrl, null)
                }

            })
        }
        imagePreviewDialog?.show()
    }

    /**
     * 打开图片选择器
     */
    private fun openPictureSelector(isGallery: Boolean) {
        // Gallery and camera differ only in the open call, and both are limited to images.
        val selector = if (isGallery) {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
        } else {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
        }

        // Single selection with compression enabled means compressPath of the first result is the
        // file that gets previewed and uploaded.
        selector.selectionMode(PictureConfig.SINGLE) // 单选
            .loadImageEngine(ImageEngine.getInstance()) // 使用自定义图片引擎
            .isCompress(true) // 启用压缩
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia?>) {
                    // Only the first item is read, matching single mode. A null item or a null
                    // compressPath skips the preview entirely.
                    val media = result[0]
                    val imagePath = media?.compressPath

                    imagePath?.let { uploadImage(it) }
                }

                override fun onCancel() {}
            })
    }

    /**
     * 处理图片上传结果
     */
    private fun onUploadResult(
        owner: PeopleAuthenticationActivity,
        t: UploadFileResultBean?
    ) {
        // t.msg is the value stored as the slot's URL and logged as imageUrl. The preview is
        // closed before the slot is updated.
        Logger.debugWithTag("uploadFileResult", "imageUrl:${t!!.msg}")
        owner.imagePreviewDialog?.dismiss()

        // 根据当前图片类型更新对应的URL
        when (owner.currentImageType) {
            // Each branch saves msg into its slot field and loads AppConfig.wxState plus msg into
            // that slot's ImageView, with placeholder and error drawables. Example: with
            // currentImageType 6, msg goes into idCardFrontUrl and the image into iv_idcard_front.
            owner.typeVehicleLicense -> {
                owner.vehicleLicenseUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_vehicle_license), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            owner.typeInsurancePolicy -> {
                owner.insurancePolicyUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_insurance_policy), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            owner.typeCarFront -> {
                owner.carFrontUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_car_front), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            owner.typeCarLeft -> {
                owner.carLeftUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_car_left_side), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            owner.typeCarRight -> {
                owner.carRightUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_car_right_side), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            owner.typeCarTrail -> {
                owner.carTrailUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_car_trail), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            owner.typeIdCardFront -> {
                owner.idCardFrontUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_idcard_front), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            owner.typeIdCardBack -> {
                owner.idCardBackUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_idcard_back), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
            owner.typeDrivingLicense -> {
                owner.drivingLicenseUrl = t.msg
                ImageLoader.showImg(owner, owner.findViewById<ImageView>(ResourceIds.iv_driving_license), AppConfig.wxState + t.msg, R.drawable.icon_placeholder, R.drawable.icon_error_image)
            }
        }
    }

    private fun onAuthenticationSuccess(owner: PeopleAuthenticationActivity, t: NormalResultBean?) {
        // Uses the messageDialog field from the base activity, and t is not read. Any value posted
        // to either resultData therefore shows the success text.
        owner.messageDialog = MessageDialog(owner, AppUtils.getString(R.string.string_authentication_success), false, "", "")
        owner.messageDialog?.show()
        // The activity finishes only when the success dialog is dismissed, so the message stays
        // visible until then.
        owner.messageDialog?.setDismissListener(object : app.dialog.MessageDialog.DismissListener{
            override fun onDismiss() {
                owner.finish()
            }

        })
    }

    // 初始化车险公司选择器
    private fun initInsuranceCompanyPicker() {
        // The company list is read once and passed to each popup the pre-draw listener builds.
        val companies = resources.getStringArray(R.array.array_insurance_company).toList()
        // The listener follows the same pre-draw pattern as the colour picker, so the popup
        // matches the measured row width.
        findViewById<LinearLayout>(ResourceIds.ll_insurance_company).viewTreeObserver.addOnPreDrawListener {
            onInsuranceCompanyPreDraw(this, companies)
        }
    }

    private fun onOwnCarCheckChanged(
        owner: PeopleAuthenticationActivity,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // GONE removes the block from layout entirely. Hidden fields keep their contents, but they
        // are not checked or sent while the box is unticked.
        if (isChecked)
            owner.findViewById<LinearLayout>(ResourceIds.ll_car_info).visibility = View.VISIBLE
        else
            owner.findViewById<LinearLayout>(ResourceIds.ll_car_info).visibility = View.GONE
    }

    fun onBackClick(owner: PeopleAuthenticationActivity, view: View) {
        owner.finish()
    }

    /**
     * Runs on each car-type result. It only logs the data and registers the listener that builds
     * the popup.
     */
    private fun onCarTypesLoaded(
        owner: PeopleAuthenticationActivity,
        t : CarTypeBean?
    ) {
        // Logs the whole response as JSON under the cartypes tag.
        Logger.debugWithTag("cartypes", Gson().toJson(t))
        // The popup is built in pre-draw rather than here, so the row's measuredWidth has been set
        // by then.
        owner.findViewById<LinearLayout>(ResourceIds.ll_car_type).viewTreeObserver.addOnPreDrawListener {
            onCarTypePreDraw(owner, t)
        }

    }

    // 初始化车型选择popup window
    private fun onCarTypePreDraw(owner: PeopleAuthenticationActivity, t: CarTypeBean?) : Boolean {
        // The popup width equals the row width, so the drop-down lines up under the row.
        val popupWidth = owner.findViewById<LinearLayout>(ResourceIds.ll_car_type).measuredWidth
        // t.data is the list of car types offered in the popup.
        val popupWindow = CarTypePopup(owner, popupWidth, t!!.data)

        // Any dismissal, including one from a selection, resets the arrow to point down.
        popupWindow.setOnDismissListener {
            // 重置图标
            resetCarTypeArrow(owner)
        }
        // Setting the click listener again replaces the previous one, so taps always reach the
        // popup built most recently.
        owner.findViewById<LinearLayout>(ResourceIds.ll_car_type)?.setOnClickListener {
            onCarTypeClick(
                popupWindow,
                owner,
                it!!
            )
        }

        // Returning true lets the current draw go ahead.
        return true
    }

    private fun onCarTypeClick(
        popupWindow: CarTypePopup,
        owner: PeopleAuthenticationActivity,
        it: View
    ) {
        // isShowing decides the direction: true closes the popup with a down arrow, false opens it
        // with an up arrow.
        if (popupWindow.isShowing) {
            val carTypeIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_arrow_car_type)
            val parentLayout = owner.findViewById<LinearLayout>(ResourceIds.ll_car_type)
            togglePopup(true, popupWindow, carTypeIcon, parentLayout)
        } else {
            val carTypeIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_arrow_car_type)
            val parentLayout = owner.findViewById<LinearLayout>(ResourceIds.ll_car_type)
            togglePopup(false, popupWindow, carTypeIcon, parentLayout)
            // The select listener is set each time the popup opens. A pick shows the name on the
            // row, keeps the whole item in selectedCarType for submit, and dismisses the popup,
            // which also resets the arrow.
            popupWindow.setOnSelectListener(object  :
                CarTypePopup.OnCarTypeSelectListener {
                override fun onCarTypeSelected(carType: CarTypeItemBean) {
                    owner.findViewById<TextView>(ResourceIds.tv_car_type).text = carType.name
                    owner.selectedCarType = carType
                    popupWindow.dismiss()
                }
            })
        }
    }

    /**
     * Called from the dismiss listener, so the arrow matches the closed state however the popup
     * was closed.
     */
    private fun resetCarTypeArrow(owner: PeopleAuthenticationActivity) {
        val carTypeIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_arrow_car_type)
        carTypeIcon.setImageResource(R.drawable.icon_arrrow_down_gray)
    }

    // 初始化车牌颜色popup window
    private fun onCarLicenseColorPreDraw(
        owner: PeopleAuthenticationActivity,
        colors: List<String>
    ): Boolean {
        // Same pattern as the car-type popup, using the colour list read in
        // initCarLicenseColorPicker.
        val popupWidth = owner.findViewById<LinearLayout>(ResourceIds.ll_car_color).measuredWidth
        val popupWindow = CarLicenseColorPopup(owner, popupWidth, colors)
        popupWindow.setOnDismissListener {
            // 重置图标
            resetCarLicenseColorArrow(owner)
        }
        owner.findViewById<LinearLayout>(ResourceIds.ll_car_color)?.setOnClickListener {
            onCarLicenseColorClick(
                popupWindow,
                owner,
                it!!
            )
        }

        return true
    }

    /**
     * Opens or closes the colour popup depending on its current state, and wires selection only
     * when opening.
     */
    private fun onCarLicenseColorClick(
        popupWindow: CarLicenseColorPopup,
        owner: PeopleAuthenticationActivity,
        it: View
    ) {
        if (popupWindow.isShowing) {
            val carColorIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_arrow_carlicense)
            val parentLayout = owner.findViewById<LinearLayout>(ResourceIds.ll_car_color)
            togglePopup(true, popupWindow, carColorIcon, parentLayout)
        } else {
            val carColorIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_arrow_carlicense)
            val parentLayout = owner.findViewById<LinearLayout>(ResourceIds.ll_car_color)
            togglePopup(false, popupWindow, carColorIcon, parentLayout)
            // A pick stores the colour string in carLicenseColor, which submit checks for
            // emptiness, and updates the row label.
            popupWindow.setOnSelectListener(object  :
                CarLicenseColorPopup.OnColorSelectListener {
                override fun onColorSelected(color: String) {
                    owner.findViewById<TextView>(ResourceIds.tv_car_license_color).text = color
                    owner.carLicenseColor = color
                    popupWindow.dismiss()
                }
            })
        }
    }

    /**
     * Keeps the colour arrow pointing down after any dismissal.
     */
    private fun resetCarLicenseColorArrow(owner: PeopleAuthenticationActivity) {
        val carColorIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_arrow_carlicense)
        carColorIcon.setImageResource(R.drawable.icon_arrrow_down_gray)
    }

    // 初始化车险公司popup window
    private fun onInsuranceCompanyPreDraw(
        owner: PeopleAuthenticationActivity,
        companies: List<String>
    ): Boolean {
        // Same pattern again, using the company list read in initInsuranceCompanyPicker.
        val popupWidth = owner.findViewById<LinearLayout>(ResourceIds.ll_insurance_company).measuredWidth
        val popupWindow = InsuranceCompanyPopup(owner, popupWidth, companies)
        popupWindow.setOnDismissListener {
            // 重置图标
            resetInsuranceCompanyArrow(owner)
        }
        owner.findViewById<LinearLayout>(ResourceIds.ll_insurance_company)?.setOnClickListener {
            onInsuranceCompanyClick(
                popupWindow,
                owner,
                it!!
            )
        }

        return true
    }

    /**
     * Opens or closes the company popup, and wires selection only when opening.
     */
    private fun onInsuranceCompanyClick(
        popupWindow: InsuranceCompanyPopup,
        owner: PeopleAuthenticationActivity,
        it: View
    ) {
        if (popupWindow.isShowing) {
            val insuranceIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_insurance_company)
            val parentLayout = owner.findViewById<LinearLayout>(ResourceIds.ll_insurance_company)
            togglePopup(true, popupWindow, insuranceIcon, parentLayout)
        } else {
            val insuranceIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_insurance_company)
            val parentLayout = owner.findViewById<LinearLayout>(ResourceIds.ll_insurance_company)
            togglePopup(false, popupWindow, insuranceIcon, parentLayout)
            popupWindow.setOnSelectListener(object  :
                InsuranceCompanyPopup.OnInsuranceSelectListener {
                // Submit reads insuranceCompany, not the label, so the field is what must be set.
                override fun onInsuranceSelected(company: String) {
                    owner.insuranceCompany = company
                    owner.findViewById<TextView>(ResourceIds.tv_insurance_company).text = company
                    popupWindow.dismiss()
                }
            })
        }
    }

    /**
     * Keeps the company arrow pointing down after any dismissal.
     */
    private fun resetInsuranceCompanyArrow(owner: PeopleAuthenticationActivity) {
        val insuranceIcon = owner.findViewById<android.widget.ImageView>(ResourceIds.iv_insurance_company)
        insuranceIcon.setImageResource(R.drawable.icon_arrrow_down_gray)
    }

    // 展开或收起下拉弹窗，并切换箭头图标
    fun togglePopup(isShowing: Boolean, popupWindow: PopupWindow, ivArrow: ImageView, parentView: View) {
        // Example: with isShowing true the arrow turns down and the popup closes. With false the
        // arrow turns up and the popup opens below parentView, anchored at its bottom-left corner.
        if (isShowing) {
            ivArrow.setImageResource(R.drawable.icon_arrrow_down_gray)
            popupWindow.dismiss()
        } else {
            ivArrow.setImageResource(R.drawable.icon_arrow_up_gray)
            popupWindow.showAsDropDown(parentView)
        }
    }

    /**
     * v is the row that was clicked when the picker was built, captured by onClick's lambda, so
     * the date is written into that row's TextView.
     */
    private fun onDateSelected(v: View, owner: PeopleAuthenticationActivity, date: Date, view: View?) {
        // Only the two date rows are matched, so a picker opened from any other view changes
        // nothing.
        if (v == owner.findViewById<LinearLayout>(ResourceIds.ll_buy_date)) {
            val buyDateView = owner.findViewById<TextView>(ResourceIds.tv_buy_date)
            buyDateView.text = DateUtils.formatChineseDate(date)
        } else if (v == owner.findViewById<LinearLayout>(ResourceIds.ll_insurance_validate)) {
            val insuranceDateView = owner.findViewById<TextView>(ResourceIds.tv_insurance_validate)
            insuranceDateView.text = DateUtils.formatChineseDate(date)
        }
    }

    /**
     * Compares v with views looked up by id, and the branches are checked top to bottom.
     */
    override fun onClick(v: View) {
        // Both date rows share one branch. Each click builds a new picker whose callback closes
        // over v, so the chosen date lands in whichever row opened it.
        if (v == findViewById<LinearLayout>(ResourceIds.ll_buy_date) ||
            v == findViewById<LinearLayout>(ResourceIds.ll_insurance_validate)) {
            // 创建时间选择器
            timePickerView = TimePickerBuilder(this) { date, view ->
                onDateSelected(v, this, date, view)
            }  // 选中时的日期回调
                .setType(booleanArrayOf(true, true, true, false, false, false)) // 设置显示日期
                .build() // 创建选择器
            timePickerView?.show()
        } else if (v == findViewById<FrameLayout>(ResourceIds.fl_vehicle_license)) {
            // Each photo branch sets the slot before opening the source dialog, and onUploadResult
            // later reads it to decide where the returned value goes.
            currentImageType = typeVehicleLicense
            showImageSourceDialog()
        } else if (v == findViewById<FrameLayout>(ResourceIds.fl_insurance_policy)) {
            currentImageType = typeInsurancePolicy
            showImageSourceDialog()
        } else if (v == findViewById<FrameLayout>(ResourceIds.fl_car_front)) {
            currentImageType = typeCarFront
            showImageSourceDialog()
        } else if (v == findViewById<FrameLayout>(ResourceIds.fl_car_left_side)) {
            currentImageType = typeCarLeft
            showImageSourceDialog()
        } else if (v == findViewById<FrameLayout>(ResourceIds.fl_car_right_side)) {
            currentImageType = typeCarRight
            showImageSourceDialog()
        } else if (v == findViewById<FrameLayout>(ResourceIds.fl_car_trail)) {
            currentImageType = typeCarTrail
            showImageSourceDialog()
        } else if (v == findViewById<TextView>(ResourceIds.tv_idcard_front)) {
            currentImageType = typeIdCardFront
            showImageSourceDialog()
        } else if (v == findViewById<TextView>(ResourceIds.tv_idcard_back)) {
            currentImageType = typeIdCardBack
            showImageSourceDialog()
        } else if (v == findViewById<TextView>(ResourceIds.tv_driving_license)) {
            currentImageType = typeDrivingLicense
            showImageSourceDialog()
        } else if (v == findViewById<Button>(ResourceIds.btn_authentication)) {
            // 开始认证
            // 验证身份证和驾驶证图片
            if (TextUtils.isEmpty(idCardFrontUrl)) {
                // Checks run in a fixed order and return at the first failure, so one message
                // appears per tap. The order is ID front, ID back, driving licence, name and ID
                // number, then the car fields if the box is ticked.
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_idcard_front_img))
                return
            }
            if (TextUtils.isEmpty(idCardBackUrl)) {
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_idcard_back_img))
                return
            }
            if (TextUtils.isEmpty(drivingLicenseUrl)) {
                ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_driving_license))
                return
            }

            // 验证身份证姓名和号码
            val idCardNameEdit = findViewById<EditText>(ResourceIds.et_name)
            // An empty name or ID number shows an error on the field itself instead of a toast.
            if (TextUtils.isEmpty(idCardNameEdit.text.toString())) {
                AppUtils.showError(idCardNameEdit, AppUtils.getString(R.string.string_please_input_idcard_name))
                return
            }
            val idCardNumEdit = findViewById<EditText>(ResourceIds.et_idcard_number)
            if (TextUtils.isEmpty(idCardNumEdit.text.toString())) {
                AppUtils.showError(idCardNumEdit, AppUtils.getString(R.string.string_please_input_idcard_num))
                return
            }

            // 判断是否有车
            val isOwnCar = findViewById<CheckBox>(ResourceIds.cb_have_car).isChecked
            // When unticked, only identity data is sent, and car fields and car photos are neither
            // checked nor sent even if they are filled.
            if (!isOwnCar) {
                // 没有车，只进行人员认证
                val authBean = ParamsOnlyPeopleAuthenticationBean()
                authBean.idCardImg1 = idCardFrontUrl
                authBean.idCardImg2 = idCardBackUrl
                authBean.driverImg = drivingLicenseUrl
                authBean.name = idCardNameEdit.text.toString()
                authBean.idCardNo = idCardNumEdit.text.toString()
                // The driver code comes from the cached login. If there is no login or no driver,
                // an empty string is sent.
                authBean.code = DriverCache.loginBean?.driver?.code ?: ""

                peopleAuthenticationViewModel.authenticatePeople(authBean)
            } else {
                // 有车，需要进行人车认证
                // 验证汽车信息

                // 品牌
                val brandEdit = findViewById<EditText>(ResourceIds.et_brand)
                // TextUtils.isEmpty is applied to the Editable directly, which gives the same
                // result as checking its string.
                if (TextUtils.isEmpty(brandEdit.text)) {
                    AppUtils.showError(brandEdit, AppUtils.getString(R.string.string_please_input_car_brand))
                    return
                }

                // 车牌号码
                val licenseNoEdit = findViewById<EditText>(ResourceIds.et_carlicense)
                if (TextUtils.isEmpty(licenseNoEdit.text)) {
                    AppUtils.showError(licenseNoEdit, AppUtils.getString(R.string.string_input_car_license))
                    return
                }

                // 车型
                if (selectedCarType == null) {
                    // Car type has no text field to mark, so a missing choice is reported by
                    // toast, the same as plate colour and insurance company.
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_car_type))
                    return
                }

                // 车牌颜色
                if (TextUtils.isEmpty(carLicenseColor)) {
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_carlicense_color))
                    return
                }

                // 启用里程
                val startKmEdit = findViewById<EditText>(ResourceIds.et_start_km)
                // Only emptiness is checked here, and the mileage text is sent exactly as entered.
                if (TextUtils.isEmpty(startKmEdit.text.toString())) {
                    AppUtils.showError(startKmEdit, AppUtils.getString(R.string.string_please_input_start_kms))
                    return
                }

                // 车险公司
                if (TextUtils.isEmpty(insuranceCompany)) {
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_insurance_company))
                    return
                }

                // 验证车辆相关图片
                if (TextUtils.isEmpty(vehicleLicenseUrl)) {
                    // Car photos are checked only after all car text fields pass, in the order
                    // licence, policy, front, left, right and rear.
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_vehicle_license))
                    return
                }

                if (TextUtils.isEmpty(insurancePolicyUrl)) {
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_insurance_policy))
                    return
                }

                if (TextUtils.isEmpty(carFrontUrl)) {
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_car_front))
                    return
                }

                if (TextUtils.isEmpty(carLeftUrl)) {
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_car_left))
                    return
                }

                if (TextUtils.isEmpty(carRightUrl)) {
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_car_right))
                    return
                }

                if (TextUtils.isEmpty(carTrailUrl)) {
                    ToastUtils2.showToast(this, AppUtils.getString(R.string.string_please_select_car_tail))
                    return
                }

                // 接下来开始构建参数并进行认证
                val authBean = ParamsPeopleAndCarAuthenticationBean()

                // 身份证信息
                authBean.idCardImg1 = idCardFrontUrl
                authBean.idCardImg2 = idCardBackUrl
                authBean.driverImg = drivingLicenseUrl
                authBean.name = idCardNameEdit.text.toString()
                authBean.idCardNo = idCardNumEdit.text.toString()

                // 是否有车
                authBean.haveCar = true

                // 司机信息
                authBean.code = DriverCache.loginBean?.driver?.code ?: ""

                // 车辆信息
                authBean.verBondName = brandEdit.text.toString()  // 品牌
                // The plate is upper-cased with the default locale before sending; for example,
                // ab123 becomes AB123.
                authBean.verBondNo = licenseNoEdit.text.toString().toUpperCase() // 车牌号码
                // The car type is sent by its code, while the row shows its name.
                authBean.typeCode = selectedCarType?.code ?: ""  // 车型
                authBean.verBondColor = carLicenseColor  // 车牌颜色

                // 购车日期（转换为服务器需要的格式）
                val buyDateStr = findViewById<TextView>(ResourceIds.tv_buy_date).text.toString()
                // Converts the displayed text from the yyyy年MM月dd日 pattern into yyyy-MM-dd
                // HH:mm:ss, so anything written to tv_buy_date must match the first pattern.
                authBean.buyDate = DateUtils.convertDateFormat("yyyy年MM月dd日", "yyyy-MM-dd HH:mm:ss", buyDateStr)

                // 启用里程
                authBean.startKilometer = startKmEdit.text.toString()

                // 保险公司
                authBean.insuranceCompany = insuranceCompany

                // 车险有效期（转换为服务器需要的格式）
                val insuranceDateStr = findViewById<TextView>(ResourceIds.tv_insurance_validate).text.toString()
                // Uses the same conversion as the purchase date, so tv_insurance_validate must
                // also hold text in the yyyy年MM月dd日 pattern.
                authBean.insuranceValidate = DateUtils.convertDateFormat("yyyy年MM月dd日", "yyyy-MM-dd HH:mm:ss", insuranceDateStr)

                // 证件图片
                authBean.idCardImg3 = vehicleLicenseUrl  // 行车证
                authBean.insuranceBill = insurancePolicyUrl  // 保单

                // 车辆图片
                authBean.bodyImg1 = carFrontUrl  // 车正面
                authBean.bodyImg2 = carLeftUrl  // 侧面-左
                authBean.bodyImg3 = carRightUrl  // 侧面-右
                authBean.bodyImg4 = carTrailUrl  // 侧面-后

                // 执行人车认证
                peopleAndCarAuthenticationViewModel.authenticatePeopleAndCar(authBean)
            }
        }
    }
}
