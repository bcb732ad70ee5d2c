/*
 * Shows a full-screen dialog for re-entering the return-bill photos of an order. It fetches the
 * order detail over Retrofit and RxJava, groups the existing photo URLs into one row per address,
 * and lets the driver add a photo to a row from the camera or the album. A picked image is
 * uploaded through UploadFileViewModel, and its result LiveData appends the returned URL to the
 * row stored in selectedPosition. Confirming rebuilds the comma-joined URL strings per address and
 * sends them through UpdateOrderDetailViewModel, whose success toasts and dismisses. Both view
 * models are scoped to the hosting fragment, so the observers attach to it and are detached in
 * onStop.
 */
package app.returndetail

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import app.adapter.ImageAddressAdapter
import app.dialog.ImagePickDialog
import app.driver.ImageEngine
import app.driver.order.BaseFragment
import adapter.ViewIds
import ui.StatusBarHelper
import app.util.ToastUtils2
import com.galsavik.driver.R
import com.galsavik.driver.bean.CollectAddressInfoItemBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.bean.OrderDetailUpdateBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.model.ImagesAddressModel
import com.galsavik.driver.viewmodel.UpdateOrderDetailViewModel
import com.galsavik.driver.viewmodel.UploadFileViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.bralario.retrofit.GetRetrofitService
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReturnDetailDialog : Dialog {

    /**
     * Assigned only when a fetch succeeds. The constructor's itemData argument is used just for
     * its order code and is never stored here.
     */
    lateinit var itemData: OrderDetailBean

    /**
     * Hosting fragment that scopes both view models, owns the LiveData lifecycle and receives the
     * picture selector result.
     */
    lateinit var activityRoot: Fragment

    lateinit var uploadFileModel: UploadFileViewModel

    lateinit var updateOrderDetailViewModel: UpdateOrderDetailViewModel

    /**
     * Delegates to the full constructor with the dialog's default theme.
     */
    constructor(context: Context, itemData: OrderDetailBean?, activity: Fragment, orderCode: String) : this(
        context,
        itemData,
        activity,
        orderCode,
        R.style.normal_dialog_theme
    )

    constructor(context: Context, itemData: OrderDetailBean?, activity: Fragment, orderCode: String, themeResId:Int) : super(
        context,
        themeResId
    ) {
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.layout_dialog_return_detail)
        activityRoot = activity
        uploadFileModel = ViewModelProviders.of(activityRoot).get(UploadFileViewModel::class.java)
        updateOrderDetailViewModel = ViewModelProviders.of(activityRoot).get(UpdateOrderDetailViewModel::class.java)
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)

        findViewById<TextView>(ViewIds.titleText).text = "回单补录"
        findViewById<TextView>(ViewIds.confirmText).text = "确定"

        // The constructor's context must be an AppCompatActivity, or this cast throws.
        StatusBarHelper.setStatusBarColor(context as AppCompatActivity, R.color.white)
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { dismiss() }
        findViewById<TextView>(ViewIds.confirmText).setOnClickListener {
            submitOrderDetail()
        }
        // The upload result's msg is used as the image URL. selectedPosition is read when the
        // result arrives, so it points at the last row tapped.
        val returnBillUrlObserver: Observer<UploadFileResultBean> = Observer {
            addressAdapter?.addImage(it.msg, selectedPosition)
        }
        val updateOrderDetailObserver = Observer<NormalResultBean> {
            ToastUtils2.showToast(context, "更新成功")
            dismiss()
        }
        // One observer is shared by both view models' status streams and drives the one shared
        // loading indicator. Other values are ignored.
        val queryStatusObserver = Observer<String> {
            when (it) {
                "QUERYSTATUSSUCCESS" -> {
                    BaseFragment.hideLoading()
                }
                "QUERYSTATUSLOADING" -> {
                    BaseFragment.showLoading(context)
                }
                "QUERYSTATUSFAILED" -> {
                    BaseFragment.hideLoading()
                }
            }
        }

        // The observers are bound to the hosting fragment's lifecycle, not the dialog's, so they
        // are removed explicitly when the dialog stops.
        uploadFileModel.resultData.observe(activityRoot, returnBillUrlObserver)
        updateOrderDetailViewModel.resultData.observe(activityRoot, updateOrderDetailObserver)
        uploadFileModel.queryStatus.observe(activityRoot, queryStatusObserver)
        updateOrderDetailViewModel.queryStatus.observe(activityRoot, queryStatusObserver)
        // The closure keeps references to the exact observer instances, which removeObserver needs
        // in order to match them.
        releaseObservers = {
            uploadFileModel.resultData.removeObserver(returnBillUrlObserver)
            updateOrderDetailViewModel.resultData.removeObserver(updateOrderDetailObserver)
            uploadFileModel.queryStatus.removeObserver(queryStatusObserver)
            updateOrderDetailViewModel.queryStatus.removeObserver(queryStatusObserver)
        }

        // Either way the detail is fetched again, so the dialog always shows server data.
        if (itemData == null) {
            loadOrderDetail(orderCode)
        } else {
            loadOrderDetail(itemData.data.code)
        }
    }

    /**
     * Kotlin runs this initializer before the constructor body, so the assignment made there is
     * not overwritten with null.
     */
    private var releaseObservers: (() -> Unit)? = null

    override fun onStop() {
        super.onStop()
        // Cleared after the call, so a later onStop does nothing.
        releaseObservers?.invoke()
        releaseObservers = null
    }

    fun loadOrderDetail(orderCode: String) {
        val observable = GetRetrofitService.getRetrofitService().getDriverOrderDetail(orderCode)
        // The network call runs on the io scheduler. Results come back on the main thread so
        // onNext can update views.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<OrderDetailBean>() {
            override fun onNext(data: OrderDetailBean) {
                // A response whose code is not 200 counts as a failure even though the call itself
                // succeeded.
                if (data.code == 200) {
                    itemData = data
                    buildAddressList()
                } else {
                    ToastUtils2.showToast(context, context.getString(R.string.order_load_error))
                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                ToastUtils2.showToast(context, context.getString(R.string.order_load_error))
            }

        })
    }

    var addressAdapter: ImageAddressAdapter? = null

    /**
     * Builds one ImagesAddressModel row per address, tagged 1 or 2, and installs a new adapter,
     * which replaces the one from any earlier fetch.
     */
    fun buildAddressList() {
        val addressList = ArrayList<ImagesAddressModel>()
        // With fewer than two collect addresses there are only two rows. Example:
        // "shipment_a.jpg,,b.jpg" gives source [shipment_a.jpg] and dest [b.jpg], and the empty
        // piece is dropped.
        if (itemData.data.collectAddressInfoList == null || itemData.data.collectAddressInfoList.size < 2) {
            val shipmentPic: ArrayList<String> = ArrayList()
            val pickUpPic: ArrayList<String> = ArrayList()
            itemData.data.returnBillURL.split(",").forEach { url ->
                if (url.length > 0) {
                    if (url.startsWith("shipment")) {
                        shipmentPic.add(url)
                    } else {
                        pickUpPic.add(url)
                    }
                }
            }
            addressList.add(ImagesAddressModel(itemData.data.sourceAddr, 1, shipmentPic))
            addressList.add(ImagesAddressModel(itemData.data.destAddr, 2, pickUpPic))

        } else {
            // The case-insensitive type of the first entry decides the order. For "C" the rows are
            // each collect address (1), then destAddr (2). submitOrderDetail relies on this same
            // order.
            if (itemData.data.collectAddressInfoList[0].type.equals("C", true)) {
                itemData.data.collectAddressInfoList.forEach {
                    val address = it.collectAddress
                    val pics = if (it.returnBillURL.isNullOrEmpty()) {
                        ArrayList<String>()
                    } else {
                        // isNullOrEmpty is checked first, so split never returns the single empty
                        // string here.
                        it.returnBillURL.orEmpty().split(",")
                    }
                    val addressModel = ImagesAddressModel(address, 1, pics)
                    addressList.add(addressModel)
                }
                val address = itemData.data.destAddr
                val pics = if (itemData.data.returnBillURL.isNullOrEmpty()) {
                    ArrayList<String>()
                } else {
                    itemData.data.returnBillURL.split(",")
                }
                val addressModel = ImagesAddressModel(address, 2, pics)
                addressList.add(addressModel)
            } else {
                // Other types put sourceAddr first as the only type 1 row, then each collect
                // address as type 2.
                val address = itemData.data.sourceAddr
                val pics = if (itemData.data.returnBillURL.isNullOrEmpty()) {
                    ArrayList<String>()
                } else {
                    itemData.data.returnBillURL.split(",")
                }
                val addressModel = ImagesAddressModel(address, 1, pics)
                addressList.add(addressModel)
                itemData.data.collectAddressInfoList.forEach { collectAddressInfoItemBean ->
                    val address = collectAddressInfoItemBean.collectAddress
                    val pics = if (collectAddressInfoItemBean.returnBillURL.isNullOrEmpty()) {
                        ArrayList<String>()
                    } else {
                        collectAddressInfoItemBean.returnBillURL.orEmpty().split(",")
                    }
                    val addressModel = ImagesAddressModel(address, 2, pics)
                    addressList.add(addressModel)
                }
            }
        }
        addressAdapter = ImageAddressAdapter(context!!, addressList)
        findViewById<RecyclerView>(ViewIds.returnBillList).layoutManager = LinearLayoutManager(context!!)
        findViewById<RecyclerView>(ViewIds.returnBillList).adapter = addressAdapter
        // A tap records the row index before opening the picker, and the upload result later
        // targets that row.
        addressAdapter?.listener = object : ImageAddressAdapter.OnImageActionListener {
            override fun onItemAction(itemType: Int, itemPosition: Int) {
                selectedPosition = itemPosition
                showPickTypeDialog(itemType.toString())
            }

        }
    }

    var selectedPosition = 0

    /**
     * The row's type number goes as a string all the way to uploadFile as pickType.
     */
    fun showPickTypeDialog(pickType: String) {
        val dialog = context?.let { ImagePickDialog(it) }
        dialog?.show()
        dialog?.listener = object : ImagePickDialog.PickListener {
            override fun onPickFromAlbum() {
                pickImage(false, pickType)
            }

            override fun onTakePhoto() {
                pickImage(true, pickType)
            }

        }
    }

    /**
     * The selector is built on the hosting fragment in single-select mode with compression on, so
     * results are compressed paths.
     */
    fun pickImage(useCamera: Boolean, pickType: String) {
        val selector =
            if (useCamera) PictureSelector.create(activityRoot).openCamera(PictureMimeType.ofImage()) else PictureSelector.create(
                activityRoot
            )
                .openGallery(PictureMimeType.ofImage())
        selector.selectionMode(PictureConfig.SINGLE)
            .loadImageEngine(ImageEngine.getInstance())
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia>
            {

                override fun onResult(result: MutableList<LocalMedia>) {
                    val selectedImages = ArrayList<String>()
                    // Entries without a compressed path are skipped.
                    result.forEach {
                        it?.compressPath?.let {
                            selectedImages.add(it)
                        }
                    }
                    // Only the first path is uploaded. An empty result or a cancel uploads
                    // nothing.
                    selectedImages.firstOrNull()?.let { uploadFileModel.uploadFile(it, pickType) }
                }

                override fun onCancel() {

                }

            })
    }

    fun submitOrderDetail() {
        // Nothing is submitted before a fetch has built the adapter, which also keeps the lateinit
        // itemData from being read early.
        val images = addressAdapter?.imageList ?: return

        //少于三组图片的情况
        if (images.size < 3) {
            // With two rows everything is merged into one order-level string, and the collect list
            // is sent unchanged. Example: rows [a] and [b, ""] give "a,b".
            val pics = ArrayList<String>()
            images.forEach {
                it.images.forEach {
                    if (it.length > 0) {
                        pics.add(it)
                    }
                }
            }
            val returnBillURL = pics.joinToString(",")
            val submitData = OrderDetailUpdateBean(itemData.data.code, itemData.data.collectAddressInfoList, returnBillURL)
            updateOrderDetailViewModel.updateOrderDetail(submitData)
            return
        }

        //三组及以上图片的情况

        //C类型的特殊处理
        if (itemData.data.collectAddressInfoList[0].type.equals("C", true)) {
            var returnBillURL: String

            //除最后一个外，其余图片依次写入各地址的returnBillURL
            val list = ArrayList<CollectAddressInfoItemBean>()


            // Row index i maps to collect entry i. Each bean is modified in place, so itemData
            // shows the new URLs before the server answers.
            itemData.data.collectAddressInfoList.forEachIndexed { index, collectAddressInfoItemBean ->
                var pics = ArrayList<String>()
                val images = images[index].images
                images.forEach {
                    if (it.length > 0)
                    {
                        pics.add(it)
                    }
                }
                collectAddressInfoItemBean.returnBillURL = pics.joinToString(",")
                list.add(collectAddressInfoItemBean)
            }

            //最后一个是destAddr，这里也直接当C类型向returnBillURL中上传
            val last = images.last()
            val pics = ArrayList<String>()
            last.images.forEach {
                if (it.length > 0) {
                    pics.add(it)
                }
            }
            returnBillURL = pics.joinToString(",")

            val submitData = OrderDetailUpdateBean(itemData.data.code, list, returnBillURL)
            updateOrderDetailViewModel.updateOrderDetail(submitData)
        }
        else //非C类型处理
        {
            var returnBillURL: String

            //第一个是sourceAddr，其余依次对应各地址
            val list = ArrayList<CollectAddressInfoItemBean>()
            // Rows are shifted by one because row 0 is sourceAddr. Example: collect entry 0 takes
            // row 1.
            itemData.data.collectAddressInfoList.forEachIndexed{index, collectAddressInfoItemBean ->
                val pics = ArrayList<String>()
                images[index + 1].images.forEach {
                    if (it.length > 0) {
                        pics.add(it)
                    }
                }
                collectAddressInfoItemBean.returnBillURL = pics.joinToString(",")
                list.add(collectAddressInfoItemBean)
            }

            val pics = ArrayList<String>()
            // The sourceAddr row supplies the order-level returnBillURL.
            images.first().images.forEach {
                if (it.length > 0) {
                    pics.add(it)
                }
            }
            returnBillURL = pics.joinToString(",")

            val submitData = OrderDetailUpdateBean(itemData.data.code, list, returnBillURL)
            updateOrderDetailViewModel.updateOrderDetail(submitData)

        }
    }
}
