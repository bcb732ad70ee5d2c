/*
 * Lets a driver report a vehicle failure with a plate number, time, problem type, description and
 * up to maxImageCount photos. Photos flow from ImagePickDialog to PictureSelector, which
 * compresses them into localImagePaths; UploadImageDialog then confirms the batch and
 * UploadMultiFilesViewModel uploads it. The upload observer appends the returned codes to
 * uploadedImageCodes, the list the grid adapter also reads. Submit joins those codes with the form
 * fields and calls declareFailure. A success result shows a message whose dismissal closes the
 * screen.
 */
package com.galsavik.driver.activity

import adapter.ResourceIds
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ImageSelectAdapter
import app.dialog.UploadImageDialog
import app.dialog.ImagePickDialog
import app.dialog.MessageDialog
import app.driver.ImageEngine
import app.util.AppConfig
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.UploadMultiFileResultBean
import com.galsavik.driver.viewmodel.DeclareFailureViewModel
import com.galsavik.driver.viewmodel.UploadMultiFilesViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import ui.StatusBarHelper
import com.bigkoo.pickerview.builder.TimePickerBuilder
import util.AppUtils
import com.bigkoo.pickerview.view.TimePickerView
import java.io.File
import java.util.Locale

class DeclareFailureActivity : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Dismisses any picker or dialog still held so none stays on screen after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timePicker?.dismiss()
        imagePickDialog?.dismiss()
        imageDialog?.dismiss()
    }

    lateinit var uploadFilesModel: UploadMultiFilesViewModel
    lateinit var declareFailureViewModel: DeclareFailureViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_declare_failure)
        StatusBarHelper.setStatusBarColor(this, R.color.white)
        // The span count equals maxImageCount, so with the default of 3 every allowed image fits
        // on a single grid row.
        findViewById<RecyclerView>(ResourceIds.recycler_images).layoutManager =
            GridLayoutManager(this, maxImageCount)
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(ResourceIds.toolbar_title).text =
            AppUtils.instance.getString(R.string.string_declare_failure)
        // Prefills the plate field from the cached driver record, falling back to empty text when
        // any link in that chain is null.
        findViewById<EditText>(ResourceIds.et_carlicense).setText(
            DriverCache.driverInfo?.data?.driverVerBond?.verBondNo ?: ""
        )
        findViewById<LinearLayout>(ResourceIds.linear_layout_edit_time).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.text_time).text = DateUtils.currentDateTime()
        findViewById<FrameLayout>(ResourceIds.layout_add_image).setOnClickListener(this)
        findViewById<Button>(ResourceIds.btn_submit).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.text_problem_type).setOnClickListener(this)
        uploadFilesModel = ViewModelProviders.of(this).get(UploadMultiFilesViewModel::class.java)
        declareFailureViewModel =
            ViewModelProviders.of(this).get(DeclareFailureViewModel::class.java)
        // Both view models are registered as lifecycle observers so they receive this activity's
        // lifecycle events.
        lifecycle.addObserver(uploadFilesModel)
        lifecycle.addObserver(declareFailureViewModel)
        // Sets the initial visibility from the empty code list: add tile shown, grid hidden.
        refreshImageViews()

        val uploadObserver = Observer<UploadMultiFileResultBean> {
            //设置图片上传成功
            uploadedImageCodes.addAll(it.data)
            imageDialog?.dismiss()
            findViewById<FrameLayout>(ResourceIds.layout_add_image).visibility = View.GONE
            findViewById<RecyclerView>(ResourceIds.recycler_images).visibility = View.VISIBLE
            // The adapter is built once around uploadedImageCodes itself, so later batches only
            // need a data-change notification.
            if (imageAdapter == null) {
                imageAdapter = ImageSelectAdapter(0, uploadedImageCodes, maxImageCount)
                findViewById<RecyclerView>(ResourceIds.recycler_images).setAdapter(imageAdapter)
            } else {
                imageAdapter?.notifyDataSetChanged()
            }

            // The listener is attached again after every upload result; each call replaces the
            // previous one on the same adapter.
            imageAdapter?.setListener(object : ImageSelectAdapter.ImageActionListener {
                override fun onPreview(groupId: Int, position: Int) {
                    val intent = Intent(this@DeclareFailureActivity, BigImageActivity::class.java)
                    intent.putExtra(
                        "TRANS_IMAGE_BIG",
                        AppConfig.wxState + uploadedImageCodes[position]
                    ) //传递图片
                    startActivity(intent)
                }

                override fun onDelete(groupId: Int, position: Int) {
                    // Notifying the removal and then the changed range rebinds the items that
                    // shifted down; for example, deleting position 0 of 3 leaves 2 items and
                    // refreshes positions 0 to 1.
                    uploadedImageCodes.removeAt(position)
                    imageAdapter?.notifyItemRemoved(position)
                    imageAdapter?.notifyItemRangeChanged(
                        position, uploadedImageCodes.size - position
                    )
                    // Deleting can bring the count back under the limit, so the add tile may
                    // reappear here.
                    refreshImageViews()
                }
            })
            // Runs after every upload so the add tile hides once the count reaches maxImageCount.
            refreshImageViews()
        }

        val declareObserver = Observer<NormalResultBean> {
            showMessageDialog(
                AppUtils.instance.getString(R.string.string_uploaded_success),
                false,
                "",
                ""
            )
            // Closing the success dialog finishes the activity, returning the driver to the
            // previous screen.
            messageDialog?.setDismissListener(object : MessageDialog.DismissListener {
                override fun onDismiss() {
                    finish()
                }
            })
        }
        uploadFilesModel.resultData.observe(this, uploadObserver)
        uploadFilesModel.queryStatus.observe(this, statusHandler)
        uploadFilesModel.errorMsg.observe(this, tokenHandler)
        declareFailureViewModel.resultData.observe(this, declareObserver)
        declareFailureViewModel.queryStatus.observe(this, statusHandler)
        declareFailureViewModel.errorMsg.observe(this, tokenHandler)
    }

    var imageAdapter: ImageSelectAdapter? = null
    var timePicker: TimePickerView? = null
    var imagePickDialog: ImagePickDialog? = null
    var imageDialog: UploadImageDialog? = null
    //保存上传成功后返回的文件路径
    val uploadedImageCodes = ArrayList<String>()

    //保存选择的本地图片路径（压缩后）
    val localImagePaths = ArrayList<String>()

    //设置最大图片数
    var maxImageCount = 3

    override fun onClick(v: View?) {
        // A null tag becomes the text "null" here, so untagged views skip the type branch below.
        val tag = v?.tag.toString()
        //带 type 标签的视图：显示去掉 type 后的标签文本并收起列表
        if (tag.contains("type")) {
            findViewById<TextView>(ResourceIds.text_problem_type)
                .text = tag.replace("type", "")
            findViewById<ListView>(ResourceIds.lv_failure_type)
                .visibility = View.GONE
        }
        when (v) {
            findViewById<LinearLayout>(ResourceIds.linear_layout_edit_time) -> {
                //时间选择监听
                val pickerView = TimePickerBuilder(this) { date, v ->
                    findViewById<TextView>(ResourceIds.text_time).text =
                        DateUtils.formatDateTime(date)
                }.setType(booleanArrayOf(true, true, true, true, true, false))
                    .build()
                timePicker = pickerView
                pickerView?.show()
            }
            findViewById<TextView>(ResourceIds.text_problem_type) -> {
                //故障类型列表
                showFailureTypeList()
            }
            findViewById<FrameLayout>(ResourceIds.layout_add_image) -> {
                showPickDialog()
            }
            findViewById<Button>(ResourceIds.btn_submit) -> {
                val fileNames =
                    uploadedImageCodes.joinToString(",")

                val carlicense = findViewById<EditText>(ResourceIds.et_carlicense)
                // Only the plate is required; the field's hint text is reused as the error
                // message.
                if (TextUtils.isEmpty(carlicense.getText())) {
                    AppUtils.instance.showError(carlicense, carlicense.hint.toString())
                } else {
                    val driverCode = DriverCache.driverInfo?.data?.driverInfo?.code
                    // Values recomputed below are logged here only; the request itself rebuilds
                    // them from the views.
                    val carLicense = carlicense.text.toString().uppercase(Locale.getDefault())
                    val time = findViewById<TextView>(ResourceIds.text_time).text
                    val info =
                        findViewById<EditText>(ResourceIds.edit_failure_info).text.toString()
                    Logger.debugWithTag(
                        "test",
                        "driverCode:$driverCode--carlicense:$carLicense--time:$time--info:$info---code:$fileNames"
                    )

                    // failureType is passed twice; empty strings are sent when values are absent.
                    declareFailureViewModel.declareFailure(
                        DriverCache.driverInfo?.data?.driverInfo?.code ?: "",
                        DriverCache.driverInfo?.data?.driverInfo?.name ?: "",
                        findViewById<TextView>(ResourceIds.text_time).text.toString(),
                        fileNames,
                        findViewById<EditText>(ResourceIds.edit_failure_info).text.toString(),
                        carlicense.text.toString().uppercase(Locale.getDefault()),
                        failureType,
                        failureType,
                        DriverCache.getLoginBean()?.driver?.orgCode ?: ""
                    )
                }

            }
        }
    }

    /**
     * Stays empty until a list item is tapped, after which it holds the item's position as text,
     * "0" to "3".
     */
    var failureType = ""
    fun showFailureTypeList() {
        // Clears the shown selection while the list is open; it is filled again only when an item
        // is tapped.
        findViewById<TextView>(ResourceIds.text_problem_type).text = ""
        findViewById<ListView>(ResourceIds.lv_failure_type).visibility =
            View.VISIBLE
        // The index of each label is what ends up in failureType, so reordering these lines
        // changes the submitted values.
        val type = Array(4) { "" }
        type[0] = getString(R.string.on_failure)
        type[1] = getString(R.string.on_fixing)
        type[2] = getString(R.string.string_fixed)
        type[3] = getString(R.string.on_maintenance)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, type)
        val listView = findViewById<ListView>(ResourceIds.lv_failure_type)
        listView.adapter = adapter
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                findViewById<TextView>(ResourceIds.text_problem_type).text = type[position]
                findViewById<TextView>(ResourceIds.text_problem_type).tag = position
                findViewById<ListView>(ResourceIds.lv_failure_type).visibility = View.GONE
                failureType = position.toString()
            }
        // Sizes the list to show all four entries without scrolling.
        fitListViewHeight(listView)
    }

    fun fitListViewHeight(listView: ListView) {
        // Without an adapter there is nothing to measure and the list keeps its current height.
        val adapter = listView.getAdapter() ?: return
        var sumHeight = 0
        for (i in 0 until adapter.getCount()) {
            val item = adapter.getView(i, null, listView)
            // A zero spec measures each row unconstrained, giving its natural height.
            item.measure(0, 0)
            sumHeight += item.getMeasuredHeight()
        }
        val params = listView.getLayoutParams()
        // Dividers sit only between rows; for example, 4 rows of 48 px with 2 px dividers give 192
        // + 3 × 2 = 198 px.
        params.height = sumHeight + listView.getDividerHeight() * (adapter.getCount() - 1)
        (params as ViewGroup.MarginLayoutParams).setMargins(10, 10, 10, 10)
        listView.setLayoutParams(params)
    }

    fun refreshImageViews() {
        // With the limit of 3: at 0 codes the tile shows and the grid hides; at 1 or 2 both show;
        // at 3 only the grid shows.
        if (uploadedImageCodes.size < maxImageCount) {
            findViewById<FrameLayout>(ResourceIds.layout_add_image).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(ResourceIds.layout_add_image).visibility = View.GONE
        }
        if (uploadedImageCodes.size == 0) {
            findViewById<RecyclerView>(ResourceIds.recycler_images).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(ResourceIds.recycler_images).visibility = View.VISIBLE
        }
    }

    fun showPickDialog() {
        // A new dialog is created on each call, and the field keeps only the latest one for
        // onDestroy to dismiss.
        imagePickDialog = ImagePickDialog(this)
        imagePickDialog!!.show()
        imagePickDialog!!.listener = object : ImagePickDialog.PickListener {
            override fun onPickFromAlbum() {
                openPictureSelector(false)
            }

            override fun onTakePhoto() {
                openPictureSelector(true)
            }
        }
    }

    fun openPictureSelector(isCamera: Boolean) {
        val pictureSelector =
            if (isCamera) {
                PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
            } else {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
            }
        // The selection cap shrinks as uploads accumulate; with 1 code already stored, at most 2
        // more images can be chosen.
        pictureSelector.maxSelectNum(maxImageCount - uploadedImageCodes.size)
            .selectionMode(PictureConfig.MULTIPLE)
            .loadImageEngine(ImageEngine.createEngine())
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Cleared first so the list holds only the current batch, which is what the
                    // upload step sends.
                    localImagePaths.clear()
                    for (localMedia in result) {
                        // Only media with a compressed path are kept; others are dropped silently,
                        // and an all-dropped batch still opens the dialog with an empty list.
                        if (localMedia != null && localMedia.compressPath != null)
                            localImagePaths.add(localMedia.compressPath)
                    }
                    // The same localImagePaths list is handed to the dialog, so what it shows and
                    // what gets uploaded match.
                    showImageDialog(localImagePaths, null, "")

                }

                override fun onCancel() {
                }

            })
    }

    fun showImageDialog(imageUrls: ArrayList<String>, fileNames: String?, cname: String) {
        imageDialog = UploadImageDialog(this, imageUrls, fileNames, cname)
        // 设置按钮监听
        imageDialog!!.setActionListener(object : UploadImageDialog.ImageActionListener {
            // Picking again opens a fresh pick dialog and discards this one; the pending batch is
            // uploaded only via the secondary action.
            override fun onPrimary() {
                showPickDialog()
                imageDialog?.dismiss()
            }

            override fun onSecondary() {
                //进行多文件上传
                val fs = ArrayList<File>()
                // Files are built from localImagePaths, the most recent compressed batch, not from
                // codes that were already uploaded.
                for (url in localImagePaths) {
                    fs.add(File(url))

                    (Logger.debugWithTag("fileNames:", "imageurls:$url"))
                }
                //上传文件
                uploadFilesModel.uploadMultiFiles(fs, null)

            }

        })
        // The action listener is set before show so the buttons work from the first frame.
        imageDialog?.show()

    }


}
