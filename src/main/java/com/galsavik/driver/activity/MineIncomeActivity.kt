/*
 * Shows a driver's paged list of income bills and lets the driver attach an invoice image to one
 * bill. The income view model fills `items`, which is the same list held by `IncomeListAdapter`. A
 * pay click starts a chain: it stores `billCode`, opens a photo picker and previews the photo in
 * `UploadImageDialog`. It then uploads the file and sends the upload response's `msg` with
 * `billCode` to the invoice view model. A success there reloads page one. The refresh and
 * load-more listeners and the income observer share `page` and `totalPages`, and the observer
 * replaces or appends rows depending on `page` when a response arrives.
 */
package com.galsavik.driver.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.UploadImageDialog
import app.dialog.ImagePickDialog
import app.driver.ImageEngine
import app.adapter.IncomeListAdapter
import app.util.DriverCache
import app.util.ToastUtils2

import adapter.ResourceIds

import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.IncomeList
import com.galsavik.driver.bean.IncomeListDataItem
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.viewmodel.GetIncomeViewModel
import com.galsavik.driver.viewmodel.UploadFaPiaoViewModel
import com.galsavik.driver.viewmodel.UploadFileViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import ui.StatusBarHelper

import com.scwang.smartrefresh.layout.api.RefreshLayout

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MineIncomeActivity : KotlinBaseActivity() {
    lateinit var getIncomeViewModel: GetIncomeViewModel
    lateinit var uploadFileViewModel: UploadFileViewModel
    lateinit var uploadFaPiaoViewModel: UploadFaPiaoViewModel
    var adapter: IncomeListAdapter? = null
    var imageDialog: UploadImageDialog? = null
    /**
     * One-based page number. The listeners change it before requesting, so when the observer runs
     * it matches the page whose result just arrived.
     */
    var page = 1
    val pageSize = 20
    /**
     * The adapter holds this exact list instance, so it is only mutated in place, never
     * reassigned, and each change needs `notifyDataSetChanged`.
     */
    val items = mutableListOf<IncomeListDataItem>()
    // Effectively unlimited until the first response reports the real page count
    var totalPages = 1000 * 1000 * 1000
    /**
     * Keeps the bill from the most recent pay click until the uploaded file's response arrives and
     * the invoice request is built from it; it is empty until the first pay click.
     */
    var billCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_income)
        findViewById<TextView>(ResourceIds.titleText).text = "我的收益"

        findViewById<TextView>(ResourceIds.rightText).text = "如何上传发票"
        findViewById<TextView>(ResourceIds.rightText).setTextSize(16f)

        findViewById<TextView>(ResourceIds.rightText).setOnClickListener {
            H5Activity.start("http://income.example:8080/myIncome/index.html#/",this)
        }

        StatusBarHelper.setStatusBarColor(this, (R.color.white))
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationIcon(R.drawable.icon_back_black)
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener { match -> finish() }

        val refreshLayout = findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)
        setGloadView(refreshLayout)

        getIncomeViewModel = ViewModelProviders.of(this).get(GetIncomeViewModel::class.java)
        uploadFileViewModel = ViewModelProviders.of(this).get(UploadFileViewModel::class.java)
        uploadFaPiaoViewModel = ViewModelProviders.of(this).get(UploadFaPiaoViewModel::class.java)

        lifecycle.addObserver(getIncomeViewModel)
        lifecycle.addObserver(uploadFileViewModel)
        lifecycle.addObserver(uploadFaPiaoViewModel)

        val incomeObserver = Observer<IncomeList> {
            // The server's page count replaces the initial huge bound; for example, once `pages`
            // is 3, load-more stops after page 3.
            totalPages = it.data.pages

            // Page 1 means the first load, a pull-to-refresh or a reload after an invoice. These
            // replace the list and end the refresh animation, while later pages append and end the
            // load-more animation.
            if (page == 1) {
                findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).finishRefresh()
                items.clear()
                items.addAll(it.data.list)
                adapter?.notifyDataSetChanged()
                if (items.isEmpty()) {
                    showEmpty()
                }
            } else {
                findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).finishLoadMore()
                items.addAll(it.data.list)
                adapter?.notifyDataSetChanged()
            }
        }
        val uploadObserver = Observer<UploadFileResultBean> {
            // The upload response's `msg` field is forwarded as the second argument of the invoice
            // request, paired with the bill chosen at pay time.
            uploadFaPiaoViewModel.uploadInvoice(billCode, it.msg)
        }
        val invoiceObserver = Observer<NormalResultBean> {
            ToastUtils2.show(this,"发票上传成功请耐心等待审核")
            // Resetting to page 1 makes the income observer replace the list rather than append,
            // so the bill's updated state shows from the top.
            page=1
            loadIncomeList()
        }
        // Each view model's status and error streams go to the base activity's shared handlers;
        // only the result streams get screen-specific observers.
        getIncomeViewModel.resultData.observe(this, incomeObserver)
        getIncomeViewModel.queryStatus.observe(this, getStatusHandler())
        getIncomeViewModel.errorMsg.observe(this, getTokenHandler())

        uploadFileViewModel.resultData.observe(this, uploadObserver)
        uploadFileViewModel.queryStatus.observe(this, getStatusHandler())
        uploadFileViewModel.errorMsg.observe(this, getTokenHandler())

        uploadFaPiaoViewModel.resultData.observe(this, invoiceObserver)
        uploadFaPiaoViewModel.queryStatus.observe(this, getStatusHandler())
        uploadFaPiaoViewModel.errorMsg.observe(this, getTokenHandler())

        findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = LinearLayoutManager(this)
        // The adapter is created after the observers are registered; they call it through `?.`, so
        // a response arriving earlier would skip the notify but still fill `items`.
        adapter = IncomeListAdapter(this, items)
        findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter

        adapter?.setListener(object : IncomeListAdapter.IncomeActionListener {
            override fun onDetailClick(item: IncomeListDataItem) {
                val bundle = Bundle();
                bundle.putString("billCode", item.code)
                val intent = Intent(this@MineIncomeActivity, MineIncomeSubActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun onPayClick(item: IncomeListDataItem) {
                billCode=item.code
                showImageSourceDialog()
            }
        })

        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener { refresh ->
            page = 1
            loadIncomeList()
        }

        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With `totalPages` 3, a load-more on page 3 ends with no more data and sends
                // nothing; on page 2 it moves to page 3 and requests it.
                if (page >= totalPages) {
                    findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    page++
                    loadIncomeList()
                }
            }
        })
        // First request, made with `page` still 1, so its response replaces the empty list.
        loadIncomeList()
    }

    /**
     * Sends nothing when the cached driver info or its driver code is missing, so the refresh or
     * load-more animation that triggered the call is not finished here.
     */
    fun loadIncomeList() {
        val driverInfo = DriverCache.getDriverInfo()
        if (driverInfo != null) {
            val driverCode = driverInfo.data?.driverInfo?.code
            if (driverCode != null) {
                getIncomeViewModel.loadIncome(driverCode, page, pageSize)
            }
        }
    }

    fun showImageSourceDialog() {
        val imagePickDialog = ImagePickDialog(this)
        imagePickDialog.show()

        imagePickDialog.listener = object : ImagePickDialog.PickListener {
            override fun onPickFromAlbum() {
                pickImage(false)
            }

            override fun onTakePhoto() {
                pickImage(true)
            }
        }
    }

    /**
     * The single image path is wrapped in a list for `UploadImageDialog`. The primary action
     * reopens the picker to choose a different image. The secondary action uploads this local
     * path, and `uploadObserver` continues from the upload's result. The dialog is kept in a field
     * so both listeners can dismiss it.
     */
    fun showImageDialog(imageUrl: String, title: String?, apply_remark: String?) {
        val getImages = emptyList<String>().toMutableList()
        getImages.add(imageUrl)
        imageDialog = UploadImageDialog(this, getImages, title, apply_remark)
        imageDialog?.setActionListener(object : UploadImageDialog.ImageActionListener {
            override fun onPrimary() {
                showImageSourceDialog()
                imageDialog?.dismiss()
            }

            override fun onSecondary() {
                imageDialog?.dismiss()
                uploadFileViewModel.uploadFile(imageUrl, null)
            }
        })

        imageDialog?.show()
    }

    /**
     * Opens the camera or the gallery for a single image with compression on; only compressed
     * paths are used afterwards.
     */
    fun pickImage(useCamera: Boolean) {
        (if (useCamera) PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
        else PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()))
            .selectionMode(PictureConfig.SINGLE)
            .loadImageEngine(ImageEngine.createEngine())
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    val compressImages = emptyList<String>().toMutableList()
                    // Entries without a compressed path are dropped. If none remain, nothing is
                    // shown; otherwise the first path is previewed.
                    result.forEach { pic ->
                        if (pic?.compressPath != null) {
                            compressImages.add(pic.compressPath)
                        }
                    }

                    if (compressImages.isNotEmpty()) {
                        showImageDialog(compressImages[0], null, "")
                    }
                }

                // Cancelling leaves `billCode` as set by the pay click and starts no upload.
                override fun onCancel() {

                }
            })
    }
}
