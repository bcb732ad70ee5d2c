package app.driver.order

import android.content.Intent
import android.text.TextUtils
import app.adapter.OrderListAdapter
import collection.OrderedStringMap
import com.galsavik.driver.activity.InputExpenseActivity1
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.viewmodel.GetDriverOrderDetailViewModel
import com.galsavik.driver.viewmodel.GetDriverOrdersViewModel
import com.galsavik.driver.viewmodel.GetReturnDriverOrderDetailViewModel
import com.galsavik.driver.viewmodel.GetReturnDriverOrdersViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import app.driver.ImageEngine
import app.driver.OrderCache
import app.returndetail.ChangeNumDialog
import app.util.Logger

class DriverOrderFragment2 : BaseFragment() {

    var isHoubuOrder: Boolean = false

    private var selectedOrderItem: DriverOrderBeanItem? = null

    private var changeNumDialog: ChangeNumDialog? = null

    private var adapter: OrderListAdapter? = null

    private var driverOrdersViewModel: GetDriverOrdersViewModel? = null

    private var returnDriverOrdersViewModel: GetReturnDriverOrdersViewModel? = null

    private var driverOrderDetailViewModel: GetDriverOrderDetailViewModel? = null

    private var returnDriverOrderDetailViewModel: GetReturnDriverOrderDetailViewModel? = null

    private var isCollectEnabled: Boolean = false

    var isNeedCloseDetailAfterLoad: Boolean = false

    private var isDestAddress: Boolean = false

    private var isCheckedAll: Boolean = false

    private var isMultiAddressClickLoadedOrder: Boolean = false

    private var bondNumber: String = ""

    private var finished: Boolean = false

    private var cacheMap = OrderedStringMap<String, String>()

    var orderType: String = ""

    var orderStatus: String = ""

    private var orderItems: ArrayList<DriverOrderBeanItem> = arrayListOf()

    private var searchText: String = ""

    private var driverName2: String = ""

    private var searchKeyword: String = ""

    fun setOrderViewModel(viewModel: GetDriverOrdersViewModel) {
        driverOrdersViewModel = viewModel
    }

    fun setReturnOrdersViewModel(viewModel: GetReturnDriverOrdersViewModel) {
        returnDriverOrdersViewModel = viewModel
    }

    fun setOrderDetailViewModel(viewModel: GetDriverOrderDetailViewModel) {
        driverOrderDetailViewModel = viewModel
    }

    fun setReturnOrderDetailViewModel(viewModel: GetReturnDriverOrderDetailViewModel) {
        returnDriverOrderDetailViewModel = viewModel
    }

    fun setListener(listener: ChangeNumDialog?) {
        changeNumDialog = listener
    }

    fun selectImagesForOrder(camera: Boolean, orderNo: String, cname: String, type: String) {
        val selector = if (camera) {
            // 相机选取图片
            PictureSelector.create(this@DriverOrderFragment2).openCamera(PictureMimeType.ofImage())
        } else {
            // gallery选取图片
            PictureSelector.create(this@DriverOrderFragment2).openGallery(PictureMimeType.ofImage())
        }
        // 最大图片选择数量 int
        if (isCollectEnabled) {
            // In collect mode up to 9 images may be picked together with MULTIPLE mode; otherwise
            // exactly one with SINGLE mode.
            selector.maxSelectNum(9)
        } else {
            selector.maxSelectNum(1)
        }
        // 图片选择模式
        selector
            .selectionMode(if (isCollectEnabled) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
            // 设置使用的图片加载引擎
            .loadImageEngine(ImageEngine.createEngine())
            // 是否压缩
            .isCompress(true)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: List<LocalMedia?>) {
                    // Both lists are emptied first, so each pick replaces the previous selection
                    // instead of adding to it.
                    selectedCodes.clear()
                    scanCodes.clear()

                    for (item in result) {
                        // Only the compressed path is kept, and items without one are skipped, so
                        // the dialog can receive fewer paths than were picked.
                        val path = item?.compressPath
                        if (path != null) {
                            this@DriverOrderFragment2.selectedCodes.add(path)
                        }
                    }

                    this@DriverOrderFragment2.showUploadImageDialog(this@DriverOrderFragment2.selectedCodes, orderNo, cname, type)
                }

                override fun onCancel() {
                }
            })
    }

    fun fillQrCode(driverOrderBeanItem: DriverOrderBeanItem) {
        // 为订单项填充二维码数据
        val qrCode = orderIdCodeBeanDao.formatCode(driverOrderBeanItem.code)
        // A null or empty formatted code leaves the item's existing QR codes as they were.
        if (!TextUtils.isEmpty(qrCode)) driverOrderBeanItem.setQrCodes(qrCode)
    }

    fun isMultiSelect(): Boolean {
        return isCollectEnabled
    }

    fun setEditable(editable: Boolean) {
        isDestAddress = editable
    }

    /**
     * Reports isNeedCloseDetailAfterLoad; no other load state is kept here.
     */
    fun isLoaded(): Boolean {
        return isNeedCloseDetailAfterLoad
    }

    /**
     * Reports isCheckedAll.
     */
    fun isUploaded(): Boolean {
        return isCheckedAll
    }

    fun setSearchKeyword2(keyword: String) {
        searchKeyword = keyword
    }

    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    fun uploadReturnReceipt(code: String, orderNo: String, cname: String, type: String) {
        // Stored before the dialog opens, so it is already set when the dialog is shown.
        searchText = code
        showConfirmDialog(orderNo, cname, type)
        Logger.debugWithTag("uploadreturnReceipt", "return:$code")
    }

    fun selectOrderAt(index: Int) {
        selectedOrderItem = getOrderItem(index)
    }

    fun setReturnCode(code: String) {
        this.driverName2 = code
    }

    fun isReturnOrderType(): Boolean {
        // Exact, case-sensitive match against the type constant string.
        return orderType == "ORDER_TYPE_RETURN_ORDER"
    }

    fun setBondNumber(number: String) {
        bondNumber = number
    }

    fun startExpenseActivity(orderId: String, clientName: String, orderNumber: String, isMultiSelect: Boolean, fee: String?) {
        val intent = Intent(this@DriverOrderFragment2.context, InputExpenseActivity1::class.java)
        intent.putExtra("TRANS_ORDER_CODE", orderId)
        intent.putExtra("TRANS_ORDER_NUMBER", orderNumber)
        intent.putExtra("TRANS_CLIENT_NAME", clientName)
        intent.putExtra("TRANS_ORDER_TYPE", orderType)
        intent.putExtra("is_houbu_order", isHoubuOrder)
        // A null fee is sent as an empty string, so the extra is always a String.
        intent.putExtra("verBondNo", fee ?: "")
        intent.putExtra("IS_MODIFY", isMultiSelect)
        this@DriverOrderFragment2.startActivity(intent)
    }

    fun refreshCollectOrders() {
        if (orderType == "ORDER_TYPE_COLLECT") {
            // With no items loaded nothing happens, not even for 传回单, and the adapter is not
            // refreshed.
            if (orderItems.isEmpty()) return
            val orders = OrderCache.orders
            for (o in orders) {
                if (orderStatus == "待装货") {
                    // 从待装货中移除已装车订单
                    val removeList = arrayListOf<DriverOrderBeanItem>()
                    for (item in orderItems) {
                        if (item.code == o.code) removeList.add(item)
                    }
                    // Only the first item with a matching code is removed per cached order, so two
                    // cached orders with one code remove two items.
                    if (removeList.isNotEmpty()) orderItems.remove(removeList[0])
                } else if (orderStatus == "传回单") {
                    // 添加到待传回单中
                    orderItems.add(o)
                }
            }
            // One refresh after all removals and additions rather than one per cached order.
            refreshAdapter()
        }

    }

    fun putCacheCodes(intent: Intent) {
        val codes = arrayListOf<String>()
        // Only the values are sent, in the map's iteration order, and the keys are dropped.
        val entrySet = cacheMap.entries
        for (entry in entrySet) {
            codes.add(entry.value)
        }

        intent.putExtra("TRANS_CACHE_CODES", codes)
    }

    interface Callback {
        fun onConfirm()
    }

}
