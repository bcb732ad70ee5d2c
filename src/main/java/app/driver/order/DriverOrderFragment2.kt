package app.driver.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OrderAddressAdapter
import app.adapter.OrderListAdapter
import app.dialog.BottomAddressDialog
import app.dialog.CancelReasonDialog
import app.dialog.EvaluateDialog
import app.dialog.ImagePickDialog
import app.dialog.MessageDialog
import app.dialog.NaviSelectDialog
import app.dialog.OrderDetailDialog
import app.dialog.ScanResultDialog
import app.dialog.UploadImageDialog
import app.driver.ImageEngine
import app.driver.OrderCache
import app.driver.qrcode.OrderCallback
import app.listener.ItemClickListener
import app.returndetail.ChangeNumDialog
import app.returndetail.ReturnDetailDialog
import app.util.ActivityStack
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.activity.BigImageActivity
import com.galsavik.driver.activity.InputExpenseActivity1
import com.galsavik.driver.activity.PhoneLoginActivity
import com.galsavik.driver.activity.ScanQrCodeActivity
import com.galsavik.driver.bean.CancelNormalOrderResultBean
import com.galsavik.driver.bean.CancelReturnOrderResultBean
import com.galsavik.driver.bean.ChangeNormalOrderResultBean
import com.galsavik.driver.bean.CollectAddressInfoBean
import com.galsavik.driver.bean.DriverOrderBean
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.DriverReturnOrderBean
import com.galsavik.driver.bean.DriverReturnOrderItemBean
import com.galsavik.driver.bean.EvaluateResultBean
import com.galsavik.driver.bean.LoadingArrivedBean
import com.galsavik.driver.bean.LoadingConfirmBean
import com.galsavik.driver.bean.LoadingOnwayBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.bean.OrderIdCodeBean
import com.galsavik.driver.bean.QueryInputOrderFeeBean
import com.galsavik.driver.bean.ReturnOrderDetailBean
import com.galsavik.driver.bean.ReturnOrderLoadedResultBean
import com.galsavik.driver.bean.ReturnUploadReceiptResultBean
import com.galsavik.driver.bean.UnLoadingConfirmBean
import com.galsavik.driver.bean.UnloadingArrivedBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.bean.UploadMultiFileResultBean
import com.galsavik.driver.dao.AppDataBase
import com.galsavik.driver.viewmodel.CancelNormalOrderViewModel
import com.galsavik.driver.viewmodel.CancelReturnOrderViewModel
import com.galsavik.driver.viewmodel.ChangeMultiPointBulkNumsViewModel
import com.galsavik.driver.viewmodel.ChangeNormalOrderViewModel
import com.galsavik.driver.viewmodel.GetDriverOrderDetailViewModel
import com.galsavik.driver.viewmodel.GetDriverOrdersViewModel
import com.galsavik.driver.viewmodel.GetReturnDriverOrderDetailViewModel
import com.galsavik.driver.viewmodel.GetReturnDriverOrdersViewModel
import com.galsavik.driver.viewmodel.LoadingArrivedViewModel
import com.galsavik.driver.viewmodel.LoadingOnwayViewModel
import com.galsavik.driver.viewmodel.OrderEvaluateViewModel
import com.galsavik.driver.viewmodel.OrderLoadingConfirmViewModel
import com.galsavik.driver.viewmodel.OrderUnLoadConfirmViewModel
import com.galsavik.driver.viewmodel.QueryInputOrderFeeViewModel
import com.galsavik.driver.viewmodel.ReturnOrderLoadingViewModel
import com.galsavik.driver.viewmodel.ReturnUploadReceiptViewModel
import com.galsavik.driver.viewmodel.UnloadingArrivedViewModel
import com.galsavik.driver.viewmodel.UpdateMultiCollectOrderViewModel
import com.galsavik.driver.viewmodel.UploadFileViewModel
import com.galsavik.driver.viewmodel.UploadMultiFilesViewModel
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import util.AppUtils

/**
 * Driver order list fragment. It holds the state shared by the order dialogs, handles the result
 * of each view model call and reacts to scan, driver name and refresh broadcasts.
 *
 * Order-list fragment that drives scan, image upload, confirm and expense-entry steps. Flags set
 * in onActivityResult change which upload path the upload dialog takes afterwards.
 *
 * Order list tab. Reads its type and status from the arguments, wires every order action's view
 * model to a handler, then loads the list.
 *
 * Fragment that shows collect, point-to-point and return orders in one list. Each call to
 * loadOrders adds one page of results to the lists below, and the list widget is driven by these
 * lists.
 */
class DriverOrderFragment2() : BaseFragment() {

    /**
     * Callback with one method and no arguments; a listener of this type can be stored in
     * actionListener.
     */
    interface OnActionListener {
        fun onAction()
    }

    /**
     * Implemented by the host: onAttach casts the context to it, and clearAndRefresh calls
     * onConfirm before every cleared reload, so the host learns that an action changed the list.
     */
    interface Callback {
        fun onConfirm()
    }

    /**
     * Stays null when the host does not implement Callback, because onAttach swallows the failed
     * cast; clearAndRefresh then skips the notification.
     */
    var callback: Callback? = null

    lateinit var orderEvaluateViewModel: OrderEvaluateViewModel
    /**
     * True after the multi-address, address-edit, fee and expense-screen flows.
     * onLoadingConfirmResult, onUnLoadConfirmResult and onUpdateMultiCollectOrderResult read it:
     * true closes the detail dialog and reloads the list, false keeps the dialog and reloads the
     * order's detail instead. isLoaded returns it.
     */
    @JvmField var isNeedCloseDetailAfterLoad = false
    lateinit var cancelNormalOrderViewModel: CancelNormalOrderViewModel
    lateinit var changeNormalOrderViewModel: ChangeNormalOrderViewModel
    /**
     * Set by uploadVerBondReceipt just before it queries fees and cleared by uploadReceiptByCode.
     * When the fee result arrives while the detail dialog is showing, a true value also opens the
     * image picker with type "2" and is then reset, so one fee query opens at most one extra
     * picker.
     */
    @JvmField var isCancelReturnPending = false
    lateinit var cancelReturnOrderViewModel: CancelReturnOrderViewModel
    /**
     * Sent as the last argument of each confirmOrderUnLoading call in onUploadMultiFileResult.
     */
    @JvmField var unloadConfirmParam: String? = null
    /**
     * Recomputed by loadOrderList as pageIndex == 1 each time a request goes out. loadOrders
     * clears both lists and drops the adapter when it is true, and refreshCollectOrders appends
     * cached orders on the "传回单" tab only then, so they are added once per reload and not on each
     * further page.
     */
    @JvmField var isFirstPage = false
    /**
     * Holds a verBondNo taken from the detail dialog, an address edit or a list item; it is
     * forwarded to the unloading confirms and, from the fee result, to the expense screen.
     */
    @JvmField var orderFlag: String? = null
    @JvmField var actionListener: OnActionListener? = null
    lateinit var returnOrderLoadingViewModel: ReturnOrderLoadingViewModel
    lateinit var returnUploadReceiptViewModel: ReturnUploadReceiptViewModel
    /**
     * From the TRANS_IS_FROM_MINE argument. When true, both list queries send empty start and end
     * dates instead of the two values from DateUtils.getDateRange().
     */
    @JvmField var fromMine = false
    lateinit var changeMultiPointBulkNumsViewModel: ChangeMultiPointBulkNumsViewModel
    /**
     * When it and its data code are set, onNormalOrderResult reloads that code's detail.
     */
    @JvmField var orderDetail: OrderDetailBean? = null
    lateinit var updateMultiCollectOrderViewModel: UpdateMultiCollectOrderViewModel
    lateinit var queryInputOrderFeeViewModel: QueryInputOrderFeeViewModel
    /**
     * onLoadingOnwayResult hides this view when a depart call succeeds.
     */
    @JvmField var contentView: View? = null
    /**
     * Parsed from the quantity dialog by onMaterialNumsConfirm and sent as a decimal string to
     * confirmOrderLoadingWithNum; for example 12 is sent as "12".
     */
    @JvmField var loadedCount: Int = 0
    /**
     * The order the driver last acted on, set by a list tap, scanCode, dispatch, goToUnloading or
     * selectOrderAt. A scan broadcast carrying an order item is shown only when that item's code
     * matches this one, and the scan, upload and confirm handlers read its code, status, qrCodes
     * and returnBillURL.
     */
    @JvmField var selectedOrderItem: DriverOrderBeanItem? = null
    /**
     * Set when loadOrderList sends a request and cleared when loadOrders processes a page. While
     * it is true every loadOrderList call returns without a request, so at most one page request
     * is outstanding per fragment.
     */
    @JvmField var hasQueried = false
    @JvmField var scanResultDialog: ScanResultDialog? = null //扫码结果
    /**
     * Photo or album chooser, created anew by each showConfirmDialog call.
     */
    @JvmField var arrivedDialog: ImagePickDialog? = null
    /**
     * Preview dialog for the picked images, replaced by each showUploadImageDialog call and
     * dismissed by the upload and confirm result handlers.
     */
    @JvmField var loadingDialog: UploadImageDialog? = null
    /**
     * Order detail dialog created on the first showOrderDetail call and then reused and re-bound.
     * Several result handlers check isShowing to decide whether to reload the detail or refresh
     * the list.
     */
    @JvmField var confirmDialog: OrderDetailDialog? = null
    /**
     * The current numeric change dialog, stored through setListener.
     */
    @JvmField var filterStore: ChangeNumDialog? = null
    /**
     * Assigned in onCreateView from the database's orderDao. onOrderCode stores a scanned code
     * string under an order code, formatCode reads it back in fillQrCode and onCancel runs in
     * onDestroyView. Reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var orderIdCodeBeanDao: OrderCallback
    @JvmField var evaluateDialog: EvaluateDialog? = null
    @JvmField var bottomSheet: NaviSelectDialog? = null
    /**
     * Null means loadOrders will build a fresh adapter from the new page instead of appending;
     * refreshData and first-page loads set it to null.
     */
    @JvmField var adapter: OrderListAdapter? = null
    /**
     * Replaced by every cancel-reason dialog that is opened, and dismissed by the cancel and
     * return results.
     */
    @JvmField var cancelDialog: CancelReasonDialog? = null
    lateinit var driverOrdersViewModel: GetDriverOrdersViewModel
    lateinit var returnDriverOrdersViewModel: GetReturnDriverOrdersViewModel
    @JvmField var expenseDialog: MessageDialog? = null
    lateinit var loadingOnwayViewModel: LoadingOnwayViewModel
    /**
     * Read by onChangeNormalOrderResult to reload that order's detail.
     */
    @JvmField var currentOrderDetail: OrderDetailBean? = null
    lateinit var loadingArrivedViewModel: LoadingArrivedViewModel
    @JvmField var isRefreshPending = false
    lateinit var driverOrderDetailViewModel: GetDriverOrderDetailViewModel
    // 获取退货单详情相关
    lateinit var returnDriverOrderDetailViewModel: GetReturnDriverOrderDetailViewModel
    lateinit var unloadingArrivedViewModel: UnloadingArrivedViewModel
    /**
     * True when the current flow allows several images. selectImagesForOrder then allows nine
     * images in multiple mode, showUploadImageDialog uploads through uploadMultiFiles, and
     * onLoadingConfirmResult reloads the detail instead of closing it.
     */
    @JvmField var isCollectEnabled = false
    lateinit var uploadFileViewModel: UploadFileViewModel //上传图片
    @JvmField var isScanPending = false
    lateinit var uploadMultiFilesViewModel: UploadMultiFilesViewModel //多文件上传
    /**
     * Set through setEditable and from the isDestAddr extra in onActivityResult.
     */
    @JvmField var isDestAddress = false
    lateinit var orderLoadingConfirmViewModel: OrderLoadingConfirmViewModel
    /**
     * Set true only by onAddressOpened. While true, onUploadMultiFileResult confirms loading with
     * loadedCount and collectAddressCode, and onOrderDetail checks whether every address has
     * reached the same status before confirming the whole order.
     */
    @JvmField var isMultiAddressClickLoadedOrder = false
    lateinit var orderUnLoadConfirmViewModel: OrderUnLoadConfirmViewModel
    @JvmField var isMultiAddressClickFirstAddrLoaded = false
    /**
     * Maps an order code to the last code string submitted for it. A LinkedHashMap keeps
     * first-insertion order, so putCacheCodes sends values in the order orders were first scanned;
     * putting the same key again replaces the value but keeps its place.
     */
    @JvmField var cacheMap: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * Code of the order in the running upload or confirm flow, set by the address, receipt and fee
     * taps.
     */
    @JvmField var orderCode: String = ""
    /**
     * With orderNumber, used by onQueryInputOrderFeeResult to open the picker or the expense
     * screen for the order being confirmed.
     */
    @JvmField var clientName: String = ""
    @JvmField var orderNumber: String = ""
    /**
     * Compressed file paths from the last picker result. The multi-file upload wraps each in a
     * File, and this list object is the one handed to the upload dialog.
     */
    @JvmField var selectedCodes: ArrayList<String> = ArrayList()
    /**
     * Status list for collect and point-to-point queries, set from orderStatus in onViewCreated;
     * for example "待装货" gives "1". loadOrderList replaces it for point-to-point orders.
     */
    @JvmField var cityCode: String = ""
    @JvmField var sortCode: String = ""
    /**
     * Status argument of the return-order query, set from orderStatus in onViewCreated.
     */
    @JvmField var orderNoFilter: String = ""
    /**
     * Read from TRANS_ORDER_TYPE in onViewCreated; decides which list query and which upload path
     * are used.
     */
    @JvmField var orderType: String = ""
    @JvmField var orderStatus: String = ""
    /**
     * One-based page number. refreshData resets it to 1 and load-more adds one.
     */
    @JvmField var pageIndex: Int = 1
    @JvmField var pageSize: Int = 20
    @JvmField var orderItems: ArrayList<DriverOrderBeanItem> = ArrayList() //收货单 & 点对点单
    //回程单
    @JvmField var returnOrderItems: ArrayList<DriverReturnOrderItemBean> = ArrayList()
    /**
     * Return-order code set by uploadReturnReceipt and sent with the uploaded image by
     * onUploadFileResult for return orders.
     */
    @JvmField var searchText: String = ""
    @JvmField var cnameFilter: String = ""
    /**
     * Scan result string sent as the codes argument of loading confirms; uploadReceiptAt clears it
     * before a receipt upload.
     */
    @JvmField var orderCodeFilter: String = ""
    /**
     * Fallback code for onUpdateMultiCollectOrderResult when the result carries no orderId.
     */
    @JvmField var lastOrderCode: String = ""
    /**
     * Address code for a multi-address loading, set by the quantity dialog or a fee request and
     * sent to confirmOrderLoadingWithNum.
     */
    @JvmField var collectAddressCode: String? = ""
    var finished = false
    var lastOrderNo: String? = null
    var autoRefresh = false
    var orderNoCache = ""
    /**
     * Sent as a filter in both list queries. The name broadcast sets it, and pull-to-refresh and
     * clearAndRefresh clear it.
     */
    var driverName = ""
    var scanCodes = ArrayList<String>()
    var pendingKey: String = ""
    /**
     * Set from orderType in onViewCreated and passed to loadDriverOrders.
     */
    private var endDate = ""
    var isCheckedAll = false  // 是否启用了多文件上传流程
    private var extraInfo = ""
    private var extraNote = ""
    var isScan: Boolean=false
    var isReturn: Boolean=false
    var payType: String?=null
    var selectedCode: String=""
    var buyerCompanyName: String=""
    private var isAllAddressLoaded = false
    /**
     * From the is_houbu_order argument. When true, most taps skip the driver-type check that
     * otherwise shows showMessageDialog, and the value is passed to the adapter, the detail dialog
     * and the expense screen.
     */
    var isHoubuOrder = false
        private set
    private var mIsBoss = false
    private var hasLoaded = false
    /**
     * Lets onViewCreated add the LiveData observers only once per fragment instance.
     */
    private var observersRegistered = false
    var isDepartureScan = false
    var isCancelOrderPending = false
    var returnImageUrl: String = ""
    var pendingOrderNo: String? = ""
    var pendingCount: String = ""
    var outboundCode: String = ""

    /**
     * Registered in onViewCreated as not exported and unregistered in onDestroyView, so it
     * receives broadcasts only while the view exists.
     */
    @JvmField
    var orderUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.debugWithTag("isvisibiletoUser", "orderStatus:" + orderStatus + "--" + userVisibleHint)

            when(intent?.action) {
                "BROADCAST_ACTION_SCANCODE_RESULT" -> {
                    // Every tab instance registers the same action, so only the visible tab acts
                    // on a scan result.
                    if (userVisibleHint) {
                        // With an order item in the extras the codes belong to that order and are
                        // shown only if it is the selected one; without it they go to
                        // submitLoadingCodesFromScan, whose result submits them under the driver's
                        // code.
                        if (intent.getSerializableExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN") != null) {
                            val orderItem = intent.getSerializableExtra(
                                "TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN"
                            ) as DriverOrderBeanItem
                            Logger.debugWithTag("scancodeandrcefd","select:" + selectedOrderItem?.code + "-trans:" + orderItem.code)
                            // With no selection, selectedOrderItem?.code is null and this is false
                            // for any non-null item code, so the result is dropped.
                            if (selectedOrderItem?.code == orderItem.code) {
                                intent.getStringArrayListExtra("BROADCAST_ACTION_SCANCODE_RESULT_DATA")?.let {
                                    showScanResultDialog(it)
                                }
                            }
                        } else {
                            intent.getStringArrayListExtra("BROADCAST_ACTION_SCANCODE_RESULT_DATA")?.let {
                                submitLoadingCodesFromScan(it)
                            }
                        }
                    }
                }

                "BROADCAST_ACTION_INPUT_DRIVER_NAME" ->{
                    //接收用户输入的司机姓名
                    setReturnCode(intent.getStringExtra("BROADCAST_ACTION_INPUT_DRIVER_NAME_DATA") ?: "")
                    // The name becomes a list filter, so the list is reloaded from page one.
                    refreshData()
                    Logger.debugWithTag("startquery","orderStatus:" + orderStatus + "--" + userVisibleHint + "--key:" + driverName)
                }

                "BROADCAST_ACTION_REFRESH_ORDERLIST_DATA" -> {
                    Logger.debugWithTag("pushreceiver--", "refreshorders")
                    // Sent by other screens after they change orders.
                    refreshData()
                }
            }
        }
    }

    /**
     * Replaced by each multi-file upload result.
     */
    @JvmField var uploadedImageUrls: ArrayList<String> = ArrayList()
    /**
     * Order code saved when an evaluation is submitted; onEvaluateResult reloads that order's
     * detail.
     */
    @JvmField var bondNumber: String = ""

    /**
     * Opens the detail dialog for a return order; the normal-order bean is null.
     */
    fun onReturnOrderDetailResult(bean: ReturnOrderDetailBean) {
        showOrderDetail(null, bean)
    }

    fun onLoadingOnwayResult(bean: LoadingOnwayBean) {
        context?.let {
            ToastUtils2.show(it, AppUtils.getString(com.galsavik.driver.R.string.string_onway))
        }
        // The toast is shown on every result; a content view, if one is set, is hidden when
        // success is the string "true". The depart taps leave it unset: the fragment's own view
        // there hid the whole list.
        if (bean.success == "true") {
            contentView?.visibility = View.GONE
        }
    }

    /**
     * Shows the toast and reloads whatever the result is; refreshData also reloads the detail when
     * the detail dialog is open.
     */
    fun onLoadingArrivedResult(bean: LoadingArrivedBean) {
        context?.let {
            ToastUtils2.show(it, AppUtils.getString(com.galsavik.driver.R.string.string_loading_arrived))
        }
        refreshData()
    }

    /**
     * Same flow as onLoadingArrivedResult, for the unloading arrival.
     */
    fun onUnloadingArrivedResult(bean: UnloadingArrivedBean) {
        context?.let {
            ToastUtils2.show(it, AppUtils.getString(com.galsavik.driver.R.string.string_unloading_arrived))
        }
        refreshData()
    }

    /**
     * Handles a confirmed loading: closes the upload dialog, then either closes the detail and
     * reloads, or clears the local copy and refreshes while keeping or reloading the detail.
     */
    fun onLoadingConfirmResult(bean: LoadingConfirmBean) {
        Logger.debugWithTag("orderloadingconfirmobserver","ordertypefragment")

        if (loadingDialog!=null) {
            loadingDialog!!.dismiss()
        }
        context?.let {
            ToastUtils2.show(it, AppUtils.getString(com.galsavik.driver.R.string.string_loaded))
        }

        Logger.debugWithTag("ObjectSaveUtils--before","Size:" + OrderCache.getOrders().size + "gson:--:" + Gson().toJson(OrderCache.getOrders()))
        // Flows that set isNeedCloseDetailAfterLoad end by closing the detail dialog and reloading
        // the list.
        if (isNeedCloseDetailAfterLoad) {
            if(confirmDialog?.isShowing == true) {
                confirmDialog!!.dismiss()
            }
            refreshData()
        } else {
            // Once the server has confirmed loading, the copy removeOrderItem saved in OrderCache
            // is no longer needed to hide the order from "待装货" or to add it under "传回单".
            selectedOrderItem?.let { OrderCache.removeOrder(it) }
            Logger.debugWithTag("ObjectSaveUtils--after","Size:" + OrderCache.getOrders().size + "gson:--:" + Gson().toJson(OrderCache.getOrders()))
            clearAndRefresh()
            // With multiple images allowed the detail of orderCode is reloaded so the driver can
            // go on with the next address; otherwise the dialog closes.
            if (isCollectEnabled) {
                driverOrderDetailViewModel.loadDriverOrderDetail(orderCode)
            } else {
                if (confirmDialog != null) {
                    confirmDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Continues a multi-file upload: joins the returned URLs and sends the confirm call chosen by
     * the flags set before the picker opened.
     */
    fun onUploadMultiFileResult(bean: UploadMultiFileResultBean) {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        uploadedImageUrls.clear()
        uploadedImageUrls.addAll(bean.data)
        // join the uploaded image urls with commas
        var imageUrls = ""
        // For ["a", "b", "c"] the loop builds "a,b,c"; an empty result leaves the string empty.
        uploadedImageUrls.forEachIndexed { index, url ->
            imageUrls = if (index == uploadedImageUrls.size - 1) imageUrls + url else imageUrls + url + ","
        }
        Logger.infoWithTag("sssss", "imagecodes:" + bean + " --isMultiAddressClickLoadedOrder:" + isMultiAddressClickLoadedOrder
                + " --isMultiAddressClickFirstAddrLoaded:" + isMultiAddressClickFirstAddrLoaded + " --isDestAddress:" + isDestAddress
                + " --collectAddressCode:" + collectAddressCode + " --ordercode:" + orderCode + " --imageurls:" + imageUrls)
        // A multi-address loading started by onAddressOpened confirms loading with the typed count
        // and address code.
        if (isMultiAddressClickLoadedOrder) {
            orderLoadingConfirmViewModel.confirmOrderLoadingWithNum(orderCode, imageUrls, "", "" + loadedCount, collectAddressCode)
        } else if (orderType == "ORDER_TYPE_POINT_TO_POINT") {
            // Each item whose code matches gets one call. Orders with two or more collect
            // addresses send only the new URLs and continue past the second call; others append
            // the item's returnBillURL, so "u1,u2" becomes "u1,u2," followed by that URL. No match
            // sends nothing.
            for (item in orderItems) {
                if (item.code == orderCode) {
                    if (item.collectAddressInfoList != null && item.collectAddressInfoList.size >= 2) {
                        orderUnLoadConfirmViewModel.confirmOrderUnLoading(orderCode, imageUrls, "", unloadConfirmParam)
                        continue
                    }
                    orderUnLoadConfirmViewModel.confirmOrderUnLoading(orderCode, imageUrls + "," + item.returnBillURL, "", unloadConfirmParam)
                }
            }
        } else {
            // Collect and return orders confirm unloading with just the new URLs.
            orderUnLoadConfirmViewModel.confirmOrderUnLoading(orderCode, imageUrls, "", unloadConfirmParam)
        }
    }

    /**
     * Receives only the loading-confirm errors and shows the message.
     */
    fun onErrorResult(msg: String) {
        Logger.debugWithTag("orderlidsfnsdf", "error:" + msg)
        context?.let {
            ToastUtils2.show(it, msg)
        }
    }

    /**
     * Ends an unloading confirm: closes the scan and upload dialogs, shows a toast, then either
     * closes the detail and reloads or reloads the detail of orderCode.
     */
    fun onUnLoadConfirmResult(bean: UnLoadingConfirmBean) {
        Logger.infoWithTag("sssss","orderUnloadConfirmResultObserver isNeedColseDetailAfterLoad=${isNeedCloseDetailAfterLoad} isNeedCheckAllAddressLoaded=${isCollectEnabled}")
        if (scanResultDialog != null) {
            scanResultDialog!!.dismiss()
        }
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }

        context?.let {
            ToastUtils2.show(
                it,
                AppUtils.getString(com.galsavik.driver.R.string.string_uploaded_success)
            )
        }

        if (isNeedCloseDetailAfterLoad) {
            if (confirmDialog?.isShowing == true) {
                confirmDialog!!.dismiss()
            }
            clearAndRefresh()
            // clearAndRefresh has already started a page-one request and hasQueried stays true
            // until loadOrders runs, so this call normally returns without sending anything.
            loadOrderList()
        } else {
            if (isCollectEnabled) {
                driverOrderDetailViewModel.loadDriverOrderDetail(orderCode)
            } else {
                //刷新单据详情数据
                driverOrderDetailViewModel.loadDriverOrderDetail(orderCode)
            }
        }

    }

    /**
     * Reloads the evaluated order's detail only when the detail dialog is open, then closes the
     * evaluate dialog and reloads the list.
     */
    fun onEvaluateResult(bean: EvaluateResultBean) {
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            driverOrderDetailViewModel.loadDriverOrderDetail(bondNumber)
        }
        if (evaluateDialog != null) {
            evaluateDialog!!.dismiss()
        }
        context?.let {
            ToastUtils2.show(
                it,
                AppUtils.getString(com.galsavik.driver.R.string.string_evaluate_success)
            )
        }
        //刷新订单列表
        clearAndRefresh()
    }

    //司机取消取件
    fun onCancelNormalOrderResult(bean: CancelNormalOrderResultBean) {
        // The detail closes before the list reloads because the cancelled order leaves the current
        // tab's list.
        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
        }
        context?.let {
            ToastUtils2.show(
                it,
                AppUtils.getString(com.galsavik.driver.R.string.string_cancel_success)
            )
        }
        //刷新订单列表
        clearAndRefresh()
        if (cancelDialog != null) {
            cancelDialog!!.dismiss()
        }
    }

    /**
     * Reloads the detail only if currentOrderDetail holds a code.
     */
    fun onChangeNormalOrderResult(bean: ChangeNormalOrderResultBean){

        //刷新
        currentOrderDetail?.data?.code?.let {
            driverOrderDetailViewModel.loadDriverOrderDetail(it)
        }
    }

    //取消退货单
    fun onCancelReturnOrderResult(bean: CancelReturnOrderResultBean) {
        // Closes both dialogs a return cancel can start from before reloading.
        if (cancelDialog != null) {
            cancelDialog!!.dismiss()
        }
        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
        }
        context?.let {
            ToastUtils2.show(
                it,
                AppUtils.getString(com.galsavik.driver.R.string.string_cancel_success)
            )
        }
        clearAndRefresh()

    }

    //确认装货
    fun onReturnOrderLoadedResult(bean: ReturnOrderLoadedResultBean) {
        if (cancelDialog != null) {
            cancelDialog!!.dismiss()
        }
        context?.let {
            ToastUtils2.show(
                it,
                AppUtils.getString(com.galsavik.driver.R.string.string_loaded)
            )
        }
        clearAndRefresh()
    }

    /**
     * Closes the upload dialog, reloads the list and closes the detail if it is open.
     */
    fun onReturnUploadReceiptResult(bean: ReturnUploadReceiptResultBean) {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        context?.let {
            ToastUtils2.show(
                it,
                AppUtils.getString(com.galsavik.driver.R.string.string_uploaded_success)
            )
        }
        clearAndRefresh()
        if (confirmDialog?.isShowing == true) {
            confirmDialog!!.dismiss()
        }

    }

    /**
     * Receives the multi-point bulk change result and reloads the detail of orderDetail's code.
     */
    fun onNormalOrderResult(bean: NormalResultBean) {
        orderDetail?.data?.code?.let {
            driverOrderDetailViewModel.loadDriverOrderDetail(it)
        }
    }

    /**
     * Closes the detail and reloads when isNeedCloseDetailAfterLoad is set; otherwise reloads the
     * returned orderId's detail, or lastOrderCode's when orderId is null or empty.
     */
    fun onUpdateMultiCollectOrderResult(bean: NormalResultBean) {
        Logger.info("updateMultiCollectOrderResultBeanObserver isNeedColseDetailAfterLoad:" + isNeedCloseDetailAfterLoad)

        if (isNeedCloseDetailAfterLoad) {
            if (confirmDialog?.isShowing == true) {
                confirmDialog!!.dismiss()
            }
            refreshData()
        } else {
            if (bean.orderId != null && bean.orderId != "")
                driverOrderDetailViewModel.loadDriverOrderDetail(bean.orderId)
            else {
                driverOrderDetailViewModel.loadDriverOrderDetail(lastOrderCode)
            }
        }
    }

    /**
     * Three paths: with fees and the detail open, the fees are shown in it, and a pending receipt
     * from uploadVerBondReceipt also opens the picker; with fees and no detail, the picker opens;
     * with null or empty fee data the expense screen opens for orderCode with isDestAddr "1". An
     * empty orderCode opens nothing.
     */
    fun onQueryInputOrderFeeResult(bean: QueryInputOrderFeeBean) {
        Logger.debugWithTag("queryInputobserv", Gson().toJson(bean))
        if (bean.data != null && bean.data.size != 0) {
            if (confirmDialog != null && confirmDialog!!.isShowing) {
                Logger.infoWithTag("sssss","queryInputobserv")
                confirmDialog?.showInputOrderFees(bean.data)

                if (isCancelReturnPending) {
                    showConfirmDialog(orderNumber, clientName, "2")
                    isCancelReturnPending = false
                }

            } else {
                showConfirmDialog(orderNumber, clientName, "2")
            }
        } else {
            if (!orderCode.isNullOrEmpty())
                 startInputExpenseActivity(this.orderCode, this.clientName, this.orderNumber, "1", orderFlag)
        }
    }

    /**
     * Addresses are sorted ascending by sort before the page is merged; items whose list is null
     * are left as they are.
     */
    fun onDriverOrdersResult(bean: DriverOrderBean) {
        // order each item's collect addresses by their sort value
        for (item in bean.data.list) {
            item.collectAddressInfoList?.sortWith(compareBy<CollectAddressInfoBean> { it.sort })
        }
        loadOrders(bean, null)
    }

    /**
     * Static helpers take the fragment as an argument; the observers and click listeners built in
     * onViewCreated and the dialog builders call them.
     */
    companion object {
        @JvmStatic
        fun logUploadMessage(message: String) {
            Logger.debugWithTag("uploadfisdfobser", message)
        }

        /**
         * Hands a page of return orders to loadOrders with no normal-order bean.
         */
        @JvmStatic
        fun onReturnOrderDetail(fragment: DriverOrderFragment2, bean: DriverReturnOrderBean?) {
            Logger.debugWithTag("return orderBean", Gson().toJson(bean))
            fragment.loadOrders(null, bean)
        }

        /**
         * Shared error observer: shows the message and, when it equals the token-expired string,
         * opens the phone login and finishes the activity. It then stops both refresh animations
         * so the list does not keep spinning. activity!! requires the fragment to be attached.
         */
        @JvmStatic
        fun onRequestFailed(fragment: DriverOrderFragment2, message: String?) {
            ToastUtils2.show(fragment.activity!!, message)
            if (!TextUtils.isEmpty(message) && AppUtils.getString(R.string.string_token_outof_date) == message) {
                fragment.startActivity(Intent(fragment.context, PhoneLoginActivity::class.java))
                fragment.activity?.finish()
            }
            val refreshLayoutId = R.id.refresh_layout
            (fragment.getCachedView(refreshLayoutId) as SmartRefreshLayout).finishRefresh()
            (fragment.getCachedView(refreshLayoutId) as SmartRefreshLayout).finishLoadMore()
        }

        @JvmStatic
        fun onQueryStatus(fragment: DriverOrderFragment2, status: String?) {
            // Every view model shares this observer, so any success or failure hides the single
            // loading indicator; other values are ignored.
            when (status) {
                "QUERYSTATUSSUCCESS" -> BaseFragment.hideLoading()
                "QUERYSTATUSLOADING" -> BaseFragment.showLoading(fragment.activity)
                "QUERYSTATUSFAILED" -> BaseFragment.hideLoading()
            }
        }

        /**
         * Used for depart errors; the message is ignored and the list reloads.
         */
        @JvmStatic
        fun onRefreshEvent(fragment: DriverOrderFragment2, event: String?) {
            fragment.refreshData()
        }

        /**
         * Opens MainActivity with TRANS_IS_FROM_HOME_FRAGMENT set and closes the dialog.
         */
        @JvmStatic
        fun backToHome(fragment: DriverOrderFragment2, create: Ref.ObjectRef<AlertDialog>, view: View?) {
            val intent = Intent(fragment.context, MainActivity::class.java)
            intent.putExtra("TRANS_IS_FROM_HOME_FRAGMENT", true)
            fragment.context?.let { ActivityStack.startActivity(intent, it) }
            create.element.dismiss()
        }

        @JvmStatic
        fun onVehicleChecked(
            tVeNo: Ref.ObjectRef<String>,
            sOrder: String,
            tVeCode: Ref.ObjectRef<String>,
            typeCodeOrder: String,
            sBind: String,
            typeCodeBind: String,
            group: RadioGroup?,
            checkedId: Int
        ) {
            // rb1 selects the order's vehicle number and type code, rb2 the bound car's; any other
            // id leaves both values as they were.
            when (checkedId) {
                R.id.rb1 -> {
                    tVeNo.element = sOrder
                    tVeCode.element = typeCodeOrder
                }
                R.id.rb2 -> {
                    tVeNo.element = sBind
                    tVeCode.element = typeCodeBind
                }
            }
        }

        @JvmStatic
        fun onLoadingOnwayConfirm(
            create: Ref.ObjectRef<AlertDialog>,
            keepHidden: Boolean,
            viewToShow: View?,
            viewToHide: View?,
            fragment: DriverOrderFragment2,
            orderCode: String,
            tVeNo: Ref.ObjectRef<String>,
            tVeCode: Ref.ObjectRef<String>,
            view: View?
        ) {
            // Closes the choose dialog, shows viewToShow unless keepHidden is true, hides
            // viewToHide, then submits the depart with the chosen vehicle values.
            create.element.dismiss()
            if (!keepHidden && viewToShow != null) {
                viewToShow.visibility = View.VISIBLE
            }
            viewToHide?.visibility = View.GONE
            fragment.loadingOnwayViewModel.submitLoadingOnway(orderCode, tVeNo.element, tVeCode.element)
        }

        @JvmStatic
        fun dismissOnwayDialog(create: Ref.ObjectRef<AlertDialog>, view: View?) {
            create.element.dismiss()
        }

        @JvmStatic
        fun onMaterialNumsConfirm(
            inflate: Ref.ObjectRef<View>,
            fragment: DriverOrderFragment2,
            addressCode: String?,
            orderNumber: String,
            cname: String,
            create: Ref.ObjectRef<AlertDialog>,
            view: View?
        ) {
            // On a whole number the address code and count are stored and the picker opens with
            // type "1"; for example "12" sets loadedCount to 12.
            val text = inflate.element.findViewById<View>(R.id.et_loading_num) as EditText
            // Empty input, or text that is not an Int such as "1.5" or "3000000000", keeps the
            // dialog open.
            if (text.text.toString().toIntOrNull() == null) {
                Toast.makeText(fragment.context, "请输入数量", Toast.LENGTH_SHORT).show()
            } else {
                fragment.collectAddressCode = addressCode
                fragment.loadedCount = text.text.toString().toInt()
                fragment.showConfirmDialog(orderNumber, cname, "1")
                create.element.dismiss()
            }
        }

        @JvmStatic
        fun dismissMaterialDialog(create: Ref.ObjectRef<AlertDialog>, view: View?) {
            create.element.dismiss()
        }

        @JvmStatic
        fun onRefresh(fragment: DriverOrderFragment2, refreshlayout: RefreshLayout) {
            // Clears the driver-name filter locally and tells other screens to clear theirs; the
            // 2000 ms is only the delay before the refresh animation ends.
            fragment.driverName = ""
            fragment.context?.sendBroadcast(Intent("BROADCAST_ACTION_CLEAR_DRIVER_NAME"))
            refreshlayout.finishRefresh(2000)
        }

        @JvmStatic
        fun onScanClick(fragment: DriverOrderFragment2, view: View?) {
            fragment.openScanQrCode()
        }

        /**
         * Used for loading-arrived errors; the message is ignored and the list reloads.
         */
        @JvmStatic
        fun refreshOnResult(fragment: DriverOrderFragment2, result: String?) {
            fragment.refreshData()
        }

        /**
         * Used for unloading-arrived errors; the message is ignored and the list reloads.
         */
        @JvmStatic
        fun refreshOnMessage(fragment: DriverOrderFragment2, message: String?) {
            fragment.refreshData()
        }

        /**
         * Continues a single-file upload; bean.msg is passed on as the image URL string. The path
         * depends on orderType, orderStatus and the selected item's status, and bean must be
         * non-null.
         */
        @JvmStatic
        fun onUploadFileResult(fragment: DriverOrderFragment2, bean: UploadFileResultBean?) {
            Logger.debugWithTag(
                "uploadfisdfobser",
                "sssss success transOrderStatus=" + fragment.orderStatus + " transOrderType=" + fragment.orderType
            )
            fragment.loadingDialog?.dismiss()
            // Return orders send the receipt with the code uploadReturnReceipt stored in
            // searchText.
            if (fragment.orderType == "ORDER_TYPE_RETURN_ORDER") {
                fragment.returnUploadReceiptViewModel.uploadReturnReceipt(fragment.searchText, bean!!.msg)
            } else {
                if (fragment.orderStatus == "待装货") {
                    Logger.debugWithTag(
                        "uploadfisdfobserfragment",
                        "success---waitloading--id:" + (fragment.selectedOrderItem?.code ?: "") +
                            "--imagurls:" + bean!!.msg + "--scanresult:" + fragment.orderCodeFilter
                    )
                    // Point-to-point orders with status "2", "11" or "12" are unloaded even on the
                    // "待装货" tab, matching how showOrderDetail binds them as "待卸货".
                    if (fragment.orderType == "ORDER_TYPE_POINT_TO_POINT") {
                        if (fragment.selectedOrderItem?.status == "2" ||
                            fragment.selectedOrderItem?.status == "11" ||
                            fragment.selectedOrderItem?.status == "12"
                        ) {
                            // Two or more collect addresses send only the new URL; otherwise the
                            // item's returnBillURL is appended after a comma.
                            if (fragment.selectedOrderItem?.collectAddressInfoList != null &&
                                fragment.selectedOrderItem?.collectAddressInfoList!!.size >= 2
                            ) {
                                fragment.orderUnLoadConfirmViewModel.confirmOrderUnLoading(
                                    fragment.selectedOrderItem?.code ?: "",
                                    bean!!.msg,
                                    fragment.selectedOrderItem?.qrCodes ?: "",
                                    fragment.orderFlag
                                )
                            } else {
                                fragment.orderUnLoadConfirmViewModel.confirmOrderUnLoading(
                                    fragment.selectedOrderItem?.code ?: "",
                                    "${bean!!.msg},${fragment.selectedOrderItem?.returnBillURL}",
                                    fragment.selectedOrderItem?.qrCodes ?: "",
                                    fragment.orderFlag
                                )
                            }
                        } else {
                            // Other point-to-point statuses confirm loading with the scanned codes
                            // and the typed count; with no selected item orderCode is used.
                            fragment.orderLoadingConfirmViewModel.confirmOrderLoadingWithNum(
                                fragment.selectedOrderItem?.code ?: fragment.orderCode,
                                bean!!.msg,
                                fragment.orderCodeFilter,
                                "" + fragment.loadedCount,
                                fragment.collectAddressCode
                            )
                        }
                    } else {
                        fragment.orderLoadingConfirmViewModel.confirmOrderLoadingWithNum(
                            fragment.selectedOrderItem?.code ?: fragment.orderCode,
                            bean!!.msg,
                            fragment.orderCodeFilter,
                            "" + fragment.loadedCount,
                            fragment.collectAddressCode
                        )
                    }
                    // Sent after every "待装货" submit, whichever confirm was chosen.
                    fragment.context?.sendBroadcast(Intent("BROADCAST_ACTION_POLLING"))
                } else if (fragment.orderStatus == "待卸货" || fragment.orderStatus == "传回单") {
                    // The "待卸货" and "传回单" tabs confirm unloading with the item's stored codes.
                    fragment.orderUnLoadConfirmViewModel.confirmOrderUnLoading(
                        fragment.selectedOrderItem?.code ?: "",
                        bean!!.msg,
                        fragment.selectedOrderItem?.qrCodes ?: "",
                        fragment.orderFlag
                    )
                }
                // With the detail open, its data is reloaded for the selected item; this runs
                // right after the confirm request is sent, not after its result.
                if (fragment.confirmDialog != null && (fragment.confirmDialog?.isShowing ?: false)) {
                    if (fragment.selectedOrderItem?.code != null) {
                        fragment.driverOrderDetailViewModel.loadDriverOrderDetail(fragment.selectedOrderItem?.code ?: "")
                    }
                }
            }
        }

        /**
         * Sorts the addresses ascending by sort, then either finishes a multi-address loading or
         * opens the detail dialog.
         */
        @JvmStatic
        fun onOrderDetail(fragment: DriverOrderFragment2, bean: OrderDetailBean) {
            bean.data.collectAddressInfoList.sortBy { it.sort }
            for (item in bean.data.collectAddressInfoList) {
                Logger.debugWithTag("aftersort", "cname:" + item.cname + "--sort:" + item.sort)
            }
            // After onAddressOpened the first address's type decides the check: "C", compared
            // ignoring case, needs every address at status "0" and the order at "10" to confirm
            // loading; any other type needs "1" and "11" to confirm unloading with the order's
            // returnBillURL. For example three "C" addresses all at "0" on an order at "10" send
            // confirmOrderLoading(code, "", "").
            if (fragment.isMultiAddressClickLoadedOrder && bean.data.collectAddressInfoList.size > 0) {
                val type = bean.data.collectAddressInfoList[0].type
                val list = bean.data.collectAddressInfoList.filter {
                    it.status == (if (type.equals("C", true)) "0" else "1")
                }
                if (bean.data.collectAddressInfoList.size == list.size &&
                    bean.data.status == (if (type.equals("C", true)) "10" else "11")
                ) {
                    if (type.equals("C", true)) {
                        fragment.orderLoadingConfirmViewModel.confirmOrderLoading(bean.data.code, "", "")
                    } else {
                        fragment.orderUnLoadConfirmViewModel.confirmOrderUnLoading(
                            bean.data.code,
                            bean.data.returnBillURL,
                            "",
                            fragment.orderFlag
                        )
                    }
                }
                // Order status "2" or "5" ends the multi-address flow without reopening the
                // detail, and "5" also shows a toast; any other status shows the detail and leaves
                // the flag set, so the next detail result runs this check again.
                if ("2" == bean.data.status) {
                    fragment.isMultiAddressClickLoadedOrder = false
                } else if ("5" == bean.data.status) {
                    fragment.context?.let {
                        ToastUtils2.show(it, AppUtils.getString(R.string.string_unloaded))
                    }
                    fragment.isMultiAddressClickLoadedOrder = false
                } else {
                    fragment.showOrderDetail(bean, null)
                }
            } else {
                fragment.showOrderDetail(bean, null)
            }
            Logger.debugWithTag(
                "orderimage",
                "observer:${bean.data?.orderNo}--imageurl:${bean.data?.returnBillURL}"
            )
        }
    }

    /**
     * Opens a new cancel-reason dialog for code with ClickCancelReasonListener and stores it in
     * cancelDialog, replacing any earlier one.
     */
    fun showScanDialog(code: String) {
        cancelDialog = context?.let { CancelReasonDialog(it) }
        cancelDialog?.listener = ClickCancelReasonListener(code, this)
        cancelDialog?.show()
    }

    /**
     * Runs after actions that move an order: notifies the host, drops the driver-name filter and
     * reloads page one.
     */
    fun clearAndRefresh() {
        callback?.onConfirm()
        driverName = ""
        refreshData()
    }

    /**
     * Stores the dialog in evaluateDialog; on submit the order code is saved through setBondNumber
     * and sent with the logged-in driver's code, or an empty string when no login is cached.
     */
    fun showEvaluateDialog(orderCode: String) {
        evaluateDialog = context?.let { EvaluateDialog(it) }
        evaluateDialog?.show()
        evaluateDialog?.setListener(object : EvaluateDialog.EvaluateListener {
            override fun onEvaluated(anonymous: Boolean, isDisplay: Boolean) {
                setBondNumber(orderCode)
                orderEvaluateViewModel.submitOrderEvaluate(
                    DriverCache.getLoginBean()?.driver?.code ?: "",
                    orderCode,
                    anonymous,
                    isDisplay
                )
            }
        })
    }

    /**
     * Reloads the list each time BaseFragment reports this resume.
     */
    override fun onResume3() {
        super.onResume3()
        refreshData()
    }

    /**
     * Restarts the list at page one: updates the header counts, drops the adapter so the next page
     * replaces both lists, and queries.
     */
    override fun refreshData() {
        Logger.debug("startrefreshdata:")
        sendRefreshBroadcast()
        adapter = null
        pageIndex = 1
        loadOrderList()

        // Keeps an open detail dialog in step with the list; with no selection the code sent is
        // empty.
        if (confirmDialog?.isShowing == true) {
            driverOrderDetailViewModel.loadDriverOrderDetail(selectedOrderItem?.code ?: "")
        }
    }

    /**
     * Sends one page request when the tab is visible and none is outstanding. Return orders query
     * by orderNoFilter; collect and point-to-point orders query by statusLists, with the date
     * range from DateUtils unless fromMine.
     */
    fun loadOrderList() {
        Logger.debugWithTag("querylist", "isVisible:" + userVisibleHint + "--orderType:" + orderStatus)
        if (!hasQueried && userVisibleHint) {

            isFirstPage = pageIndex == 1
            // Header counts are refreshed with every page request.
            activity?.sendBroadcast(Intent("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA"))
            if (orderType == "ORDER_TYPE_RETURN_ORDER") {
                returnDriverOrdersViewModel.loadReturnDriverOrders(
                    pageIndex,
                    pageSize,
                    if (fromMine) {
                        ""
                    } else {
                        DateUtils.getDateRange()[0]
                    },
                    if (fromMine) "" else DateUtils.getDateRange()[1],
                    orderNoFilter,
                    DriverCache.getLoginBean()?.driver?.code ?: "",
                    driverName
                )
            } else if (orderType == "ORDER_TYPE_COLLECT" || orderType == "ORDER_TYPE_POINT_TO_POINT") {
                // Point-to-point tabs use their own status lists: "待装货" covers "1,2,10,11,12" and
                // "待卸货" covers "2,11,12"; other tabs keep cityCode.
                var statusLists = cityCode
                if (orderType == "ORDER_TYPE_POINT_TO_POINT") {
                    if (orderStatus == "待装货") {
                        statusLists = "1,2,10,11,12"
                    } else if (orderStatus == "待卸货") {
                        statusLists = "2,11,12"
                    }
                }
                Logger.debugWithTag("ssssss", Gson().toJson(statusLists) + "--statuslist:" + statusLists)
                driverOrdersViewModel.loadDriverOrders(
                    pageIndex,
                    pageSize,
                    DriverCache.getLoginBean()?.driver?.code ?: "",
                    driverName,
                    if (fromMine) {
                        ""
                    } else {
                        DateUtils.getDateRange()[0]
                    },
                    if (fromMine)
                        ""
                    else
                        DateUtils.getDateRange()[1],
                    statusLists,
                    endDate,
                    orderType == "ORDER_TYPE_POINT_TO_POINT",
                    fromMine,
                    isHoubuOrder
                )
            }
            // Cleared again by loadOrders; until then further calls are ignored.
            hasQueried = true
        }
    }

    /**
     * Clears the order code saved for evaluation.
     */
    fun clearBondNumber() {
        bondNumber = ""
    }

    /**
     * Takes a loaded collect order off the list before the server answers: the copy saved in
     * OrderCache lets refreshCollectOrders keep hiding it on "待装货" and add it on "传回单" after
     * reloads, until the second branch of onLoadingConfirmResult removes it.
     */
    fun removeOrderItem(saveUploadItemBean: DriverOrderBeanItem) {
        OrderCache.saveOrder(saveUploadItemBean)
        // The badges move one from 待装货 to 传回单 at once, reachable backend or not.
        context?.sendBroadcast(Intent("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA_FAKE"))
        for (item in OrderCache.getOrders()) {
            Logger.debugWithTag("odsjfsdf", Gson().toJson(item))
        }
        Logger.debug("collect:size:before:" + orderItems.size)
        // Removes the first element equal to the given item; the list is then redrawn and the
        // empty view shown if nothing is left.
        orderItems.remove(saveUploadItemBean)
        refreshAdapter()
        if (orderItems.size == 0) {
            showEmpty()
        }
        Logger.debug("collect:size:after:" + orderItems.size)
        // The real header counts are requested after the adjusted ones.
        sendRefreshBroadcast()
    }

    /**
     * Reloads whenever BaseFragment reports the tab becoming visible.
     */
    override fun onVisible() {
        super.onVisible()
        Logger.debug("onvisible-reloadDate:" + orderStatus)
        refreshData()
    }


    /**
     * Shown instead of an action when a driver of type "0", "1" or "5" has a bound car and
     * isHoubuOrder is false; the taps in loadOrders and the address handlers repeat that check
     * before calling it.
     */
    fun showMessageDialog() {

        val customView: View
        val builder = AlertDialog.Builder(hostContext())
        val inflater = layoutInflater
        customView = inflater.inflate(R.layout.message, null)
        builder.setView(customView)
        // The dialog cannot be dismissed by back or an outside touch. Its confirm button is the
        // only way to close it.
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()
        customView.findViewById<TextView>(R.id.button_message_confirm).setOnClickListener {
            dialog.dismiss()
        }
    }


    /**
     * Opens the scanner for the selected order with its codes filled from the local store, every
     * cached code, and its current codes as the original list.
     */
    fun openScanQrCode() {
        val intent = Intent(context, ScanQrCodeActivity::class.java)
        if (selectedOrderItem != null) {
            fillQrCode(selectedOrderItem!!)
        }
        intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN", selectedOrderItem)
        putCacheCodes(intent)

        // Splitting "A,B" gives ["A", "B"]; an empty qrCodes string gives one empty entry, so that
        // extra is still sent.
        var tmpArray = selectedOrderItem?.qrCodes?.split(",")
        if (tmpArray != null && tmpArray.size > 0) {
            var tempOriginCodes = ArrayList<String>()
            tempOriginCodes.addAll(tmpArray)
            intent.putExtra("TRANS_ORIGINAL_SCAN_CODES", tempOriginCodes)
        }
        Logger.debugWithTag("qrcodes--orderdetail", "name:" + selectedOrderItem?.name + "--collectdate:" + selectedOrderItem?.collectDate + "--qrcodes:" + selectedOrderItem?.qrCodes)
        startActivity(intent)
    }

    /**
     * Only the visible tab asks for header counts, so hidden tabs do not repeat the request.
     */
    fun sendRefreshBroadcast() {
        if (userVisibleHint)
            context?.sendBroadcast(Intent("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA"))

    }


    /**
     * Opens the photo or album chooser for an order; type is passed unchanged to the upload, with
     * "1" coming from the quantity and scan flows and "2" from the receipt and expense flows.
     */
    fun showConfirmDialog(orderNo: String, cname: String, type: String) {
        arrivedDialog = context?.let { ImagePickDialog(it) }
        arrivedDialog?.show()
        arrivedDialog?.listener = object : ImagePickDialog.PickListener {
            override fun onTakePhoto() {
                // true takes a photo and false picks from the album. The order, name and type are
                // carried through unchanged.
                selectImagesForOrder(true, orderNo, cname, type)
            }

            override fun onPickFromAlbum() {
                selectImagesForOrder(false, orderNo, cname, type)
            }
        }
    }


    /**
     * Asks which vehicle to depart with when the order's vehicle (sOrder) differs from the car
     * bound today (sBind); confirm submits the depart and changes the two views as
     * onLoadingOnwayConfirm does.
     */
    fun showDifferentDialog(sOrder: String, sBind: String, typeCodeOrder: String, typeCodeBind: String, orderCode: String, firstView: View, secondView: View?, flag: Boolean) {
        val builder = AlertDialog.Builder(hostContext())
        val customView: View = layoutInflater.inflate(R.layout.different_dialog, null)
        builder.setView(customView)
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()


        val rb1: RadioButton = customView.findViewById(R.id.rb1)
        rb1.text = sOrder
        val rb2: RadioButton = customView.findViewById(R.id.rb2)
        rb2.text = sBind

        // These stay empty until a radio button is checked. Confirming without a choice departs
        // with empty strings for both.
        val tVeNo = Ref.ObjectRef<String>().apply { element = "" }
        val tVeCode = Ref.ObjectRef<String>().apply { element = "" }
        // Ref holders let the static helpers read the chosen values and close this dialog.
        val create = Ref.ObjectRef<AlertDialog>().apply { element = dialog }

        customView.findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkedId ->
            onVehicleChecked(tVeNo, sOrder, tVeCode, typeCodeOrder, sBind, typeCodeBind, group, checkedId)
        }

        customView.findViewById<TextView>(R.id.sure).setOnClickListener {
            onLoadingOnwayConfirm(create, flag, firstView, secondView, this, orderCode, tVeNo, tVeCode, it)
        }

        customView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismissOnwayDialog(create, it)
        }
    }


    /**
     * Returns null when position is at or past the end; for three items position 3 gives null. A
     * negative position passes the check and get throws IndexOutOfBoundsException.
     */
    fun getOrderItem(position: Int): DriverOrderBeanItem? {
        return if (orderItems.size > position) {
            val item = orderItems.get(position)
            item
        } else {
            null
        }
    }

    /**
     * Same bounds rule as getOrderItem, for return orders.
     */
    fun getReturnOrderItem(position: Int): DriverReturnOrderItemBean? {
        return if (returnOrderItems.size > position) {
            val item = returnOrderItems.get(position)
            item
        } else {
            null
        }
    }


    /**
     * Non-cancelable quantity dialog; confirm is checked by onMaterialNumsConfirm, which opens the
     * picker only for a whole number, and cancel just closes it.
     */
    fun showLoadingNumDialog(orderNumber: String, cname: String, addressCode: String?) {
        val builder = AlertDialog.Builder(hostContext())
        val inflater: LayoutInflater = layoutInflater
        val inflate: View = inflater.inflate(R.layout.layout_dialog_loading_num, null)
        builder.setView(inflate)
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()

        val tvSure = inflate.findViewById<View>(R.id.tv_sure)
        tvSure.setOnClickListener(View.OnClickListener {
            onMaterialNumsConfirm(Ref.ObjectRef<View>().apply { element = inflate }, this, addressCode, orderNumber, cname, Ref.ObjectRef<AlertDialog>().apply { element = dialog }, it)
        })

        val tvCancel = inflate.findViewById<View>(R.id.tv_cancel)
        tvCancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })

    }

    /**
     * Shows one order in the shared detail dialog and attaches all its listeners; the code and
     * verBondNo are taken from the normal bean when present, else from the return bean.
     */
    fun showOrderDetail(
        orderDetail: OrderDetailBean?,
        returnDetail: ReturnOrderDetailBean?
    ) {
        var code: String= ""
        var verBondNo = ""
        if (orderDetail != null) {
            // A null code becomes the string "null" through toString.
            code = orderDetail.data?.code.toString()
            verBondNo = orderDetail.data?.verBondNo ?: verBondNo
        } else if (returnDetail != null) {
            code = returnDetail.data?.code.toString()
            verBondNo = returnDetail.data?.verBondNo ?: verBondNo
        }


        // The dialog is built only once; later calls give it new beans through bindOrderDetail and
        // reset every listener, so listeners always see the code and verBondNo of the latest call.
        // With no context it stays null and the calls below do nothing.
        if (confirmDialog == null) {
            context?.let {
                confirmDialog = OrderDetailDialog(
                    it,
                        orderType,
                    orderStatus,
                    orderDetail,
                    returnDetail
                )
            }
        }

            confirmDialog?.setFeeListener(object : OrderDetailDialog.FeeListener {
                // Opens a volume dialog prefilled from the shown order's bulk, or "0", whose
                // listener gets the changed bean, type and position.
                override fun onFeeItemChanged(
                    type: Boolean,
                    position: Int,
                    changeOrderDetailBean: OrderDetailBean
                ) {

                    setListener(
                        context?.let {
                            ChangeNumDialog(
                                it,
                                AppUtils.getString(R.string.string_volume),
                                AppUtils.getString(R.string.string_volume_unit),
                                    orderDetail?.data?.bulk ?: "0",
                                ""
                            )
                        }
                    )
                    filterStore?.show()
                    filterStore?.setListener(ChangeVolumeListener(this@DriverOrderFragment2,
                        changeOrderDetailBean,
                        type,
                        position
                    ))
                }

                // Opens the expense screen in modify mode; it is not started for a result.
                override fun onFeeAddRequested(changeOrderDetailBean: OrderDetailBean) {
                    startExpenseActivity(
                        changeOrderDetailBean.data.code,
                        changeOrderDetailBean.data.cname,
                        changeOrderDetailBean.data.orderNo,
                        true,
                        changeOrderDetailBean.data.verBondNo
                    )
                }

                // Submits a loading arrival for the changed order with the current location and
                // its address code.
                override fun onFeeDeleteRequested(changeOrderDetailBean: OrderDetailBean) {
                    loadingArrivedViewModel.submitLoadingArrived(
                        changeOrderDetailBean.data.code,
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        changeOrderDetailBean.data.verBondNo,
                        "false",
                            changeOrderDetailBean.data.collectAddressInfoCode ?: ""
                    )
                }

                // Opens the quantity dialog with an empty address code.
                override fun onFeeViewRequested(changeOrderDetailBean: OrderDetailBean) {
                    showLoadingNumDialog(
                        changeOrderDetailBean.data.orderNo,
                        changeOrderDetailBean.data.cname ?: "",
                        ""
                    )
                    cnameFilter = changeOrderDetailBean.data.code
                }

                // Saves verBondNo in orderFlag and queries fees; onQueryInputOrderFeeResult
                // decides between the picker and the expense screen.
                override fun onVerBondSubmitted(orderCode: String,verBondNo:String?) {
                    Logger.infoWithTag("sssss","checkFee---------------------------")
                    orderFlag = verBondNo
                    queryInputOrderFeeViewModel.queryOrderFee(orderCode)
                }

                override fun onExpenseRequested(changeOrderDetailBean: OrderDetailBean) {
                    // Requires an attached context.
                    val context = context!!
                    ReturnDetailDialog(
                        context,
                        changeOrderDetailBean,
                        this@DriverOrderFragment2,""
                    ).show()
                }
            })

            // Point-to-point orders at status "2", "11" or "12" are bound as "待卸货" whatever the
            // tab; for example status "11" on the "待装货" tab shows unloading actions.
            if (orderType == "ORDER_TYPE_POINT_TO_POINT") {
                if (orderDetail?.data?.status == "2" || orderDetail?.data?.status == "11" || orderDetail?.data?.status == "12")
                    confirmDialog?.bindOrderDetail(
                        orderType,
                        "待卸货",
                        orderDetail,
                        returnDetail, isHoubuOrder
                    )
                else
                    confirmDialog?.bindOrderDetail(
                        orderType,
                        orderStatus,
                        orderDetail,
                        returnDetail, isHoubuOrder
                    )
            } else
                confirmDialog?.bindOrderDetail(
                    orderType,
                    orderStatus,
                    orderDetail,
                    returnDetail, isHoubuOrder
                )

            confirmDialog?.show()

            confirmDialog?.setAddressListener(object : OrderDetailDialog.AddressListener,
            OrderAddressAdapter.AddressActionListener {

                override fun onAddressSelected(
                    latitude: String?,
                    longitude: String?,
                    destBuildingName: String?,
                    collectAddress: String?
                ) {
                    // Drivers of type "0", "1" or "5" with a bound car get the message dialog
                    // instead of navigation unless the order is houbu.
                    if (DriverCache.loginBean?.driver?.type.equals("0")
                        || DriverCache.loginBean?.driver?.type.equals("1")
                        || DriverCache.loginBean?.driver?.type.equals("5")
                    ) {
                        if (DriverCache.isBindCar && !isHoubuOrder) {
                            showMessageDialog()
                            return
                        }
                    }

                    // 判断两点地址是否为空，如果为空则提示
                    if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(destBuildingName) && TextUtils.isEmpty(longitude) && TextUtils.isEmpty(collectAddress)) {
                        if (context != null) {
                            ToastUtils2.showToast(
                                    context as Context,
                                    AppUtils.getString(R.string.string_navi_data_error)
                            )
                        }
                        return
                    }
                    // A new navigation chooser replaces bottomSheet on each tap.
                    bottomSheet = context?.let { NaviSelectDialog(it) }
                    bottomSheet?.show()
                    bottomSheet?.setListener(NaviAppChooseCallback(this@DriverOrderFragment2, latitude, longitude, destBuildingName, collectAddress))
                }

                // Starts a multi-address loading: the flags make the upload result confirm loading
                // with the typed count and make onOrderDetail check whether every address is done.
                override fun onAddressOpened(
                    code: String,
                    orderNo: String,
                    cname: String,
                    isChecked: Boolean,
                    addressCode: String?
                ) {
                    orderCode = code

                    isNeedCloseDetailAfterLoad = true
                    isMultiAddressClickLoadedOrder = true
                    isRefreshPending = true
                    isCollectEnabled = isChecked
                    showLoadingNumDialog(code, cname, addressCode)
                    cnameFilter = code
                }

                // Reports an unloading arrival for the code captured by the latest showOrderDetail
                // call, using MainActivity.LocationHolder rather than the coordinates passed in.
                override fun onAddressStartRequested(
                    orderCode: String,
                    driverCurrentLng: String,
                    driverCurrentLat: String,
                    verBondNo: String,
                    calDist: String,
                    name: String?
                ) {
                    unloadingArrivedViewModel.reportUnloadingArrived(
                            code,//id
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        verBondNo,
                        "false",
                        name
                    )

                }

                // Same as onAddressStartRequested but reports a loading arrival, sending an empty
                // name when none is given.
                override fun onAddressEndRequested(
                    orderCode: String,
                    driverCurrentLng: String,
                    driverCurrentLat: String,
                    verBondNo: String,
                    calDist: String,
                    name: String?
                ) {
                    loadingArrivedViewModel.submitLoadingArrived(
                        code,//id
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        verBondNo,
                        "false",
                            name ?: ""
                    )

                }

                // Prepares an address receipt. When isLoading is true fees are queried first and
                // their result opens the picker or the expense screen; otherwise the picker opens
                // at once with type "2". Both set the flags the upload results read, with
                // orderCode taken from the captured detail code.
                override fun onAddressEditRequested(
                    orderDetailBean: OrderDetailBean,
                    isLoading: Boolean,
                    isHoubuConfirm: Boolean,
                    pendingOrderNo: String?
                ) {
                    this@DriverOrderFragment2.pendingOrderNo = pendingOrderNo
                    if (isLoading) {
                        isMultiAddressClickFirstAddrLoaded = true
                        orderFlag = orderDetailBean.data.verBondNo
                        queryInputOrderFeeViewModel.queryOrderFee(orderDetailBean.data.code)
                        clientName = orderDetailBean.data.cname ?: ""
                        setSearchKeyword2(orderDetailBean.data.orderNo)
                        isNeedCloseDetailAfterLoad = true
                        isCheckedAll = true
                        setEditable(true)
                        isCollectEnabled = isHoubuConfirm
                        isMultiAddressClickLoadedOrder = false
                        orderCode = code
                        lastOrderCode = orderDetailBean.data.code
                        Logger.infoWithTag(
                            "sssss onClickMultiAddressButtonListener--",
                            "orderInfo-code:" + code + "  isNeedColseDetailAfterLoad=" + isNeedCloseDetailAfterLoad
                        )
                    } else {
                        clientName = orderDetailBean.data.cname ?: ""
                        setSearchKeyword2(orderDetailBean.data.orderNo)
                        isNeedCloseDetailAfterLoad = true
                        isCollectEnabled = isHoubuConfirm
                        isCheckedAll = true
                        isMultiAddressClickLoadedOrder = false
                        setEditable(true)
                        orderCode = code
                        lastOrderCode = orderDetailBean.data.code
                        Logger.infoWithTag(
                            "sssss onClickMultiAddressButtonListener--",
                            "sssss showBottomImageSelectDialog(" + orderDetailBean.data.orderNo
                                    + ") isNeedColseDetailAfterLoad:" + isNeedCloseDetailAfterLoad
                        )
                        showConfirmDialog(
                            orderDetailBean.data.orderNo,
                            orderDetailBean.data.cname,
                            "2"
                        )
                    }
                }

                // Starts expense entry for one address; an index of -1 keeps the previous
                // collectAddressCode. onActivityResult continues the flow when the screen returns.
                override fun onFeeRequested(
                    changeOrderDetailBean: OrderDetailBean,
                    addressIndex: Int,
                    isDestAddr: String
                ) {
                    isNeedCloseDetailAfterLoad = true
                    isMultiAddressClickLoadedOrder = false
                    setEditable(false)
                    isCollectEnabled = true
                    if (addressIndex != -1) {
                        collectAddressCode =
                                (changeOrderDetailBean.data.collectAddressInfoList[addressIndex]).code
                    }
                    startInputExpenseActivity(changeOrderDetailBean.data.code,changeOrderDetailBean.data.cname,changeOrderDetailBean.data.orderNo,isDestAddr,changeOrderDetailBean.data.verBondNo)
                }

            })
            confirmDialog?.setReturnOrderListener(object : OrderDetailDialog.ReturnOrderListener {
                // Opens the cancel-reason dialog for the return order.
                override fun onReturnConfirmed(code: String) {
                    showScanDialog(code)

                }

                // Stores the code in searchText and opens the picker; the single-file upload
                // result then sends the return receipt.
                override fun onReturnSubmitted(code: String, orderNo: String, cname: String) {
                    uploadReturnReceipt(code, orderNo, cname,"2")
                }

                override fun onReturnRejected(code: String) {
                    // Sends the return order's loading.
                    returnOrderLoadingViewModel.loadReturnOrder(code)
                }
            })

            confirmDialog?.setActionListener(object : OrderDetailDialog.OrderActionListener {
                override fun onCodeRequested(orderCode: String) {
                    // Opens the evaluate dialog for the order.
                    showEvaluateDialog(orderCode)
                }

                // Opens the picker with type "2" for the code and name given.
                override fun onChatRequested(orderCode: String, cname: String) {
                    showConfirmDialog(orderCode, cname, "2")
                }

                // Submits a loading arrival for the shown order with the current location.
                override fun onCancelRequested() {
                    loadingArrivedViewModel.submitLoadingArrived(
                        code,//id
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        verBondNo,
                        "false",
                        orderDetail?.data?.collectAddressInfoCode ?: ""
                    )


                }

                // Opens a count dialog prefilled from the shown order's num, or "0".
                override fun onOrderRequested(changeOrderDetailBean: OrderDetailBean) {


                    setListener(
                        context?.let {
                            ChangeNumDialog(
                                it,
                                AppUtils.getString(R.string.string_nums),
                                AppUtils.getString(R.string.string_nums_unit),
                                    orderDetail?.data?.num ?: "0",
                                ""
                            )
                        }
                    )

                    filterStore?.show()
                    filterStore?.setListener(ChangeIntegerNumListener(this@DriverOrderFragment2,changeOrderDetailBean,orderDetail))
                }

                // Reports an unloading arrival for the shown order with the current location.
                override fun onReceiptRequested() {
                    unloadingArrivedViewModel.reportUnloadingArrived(
                        code,//id
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        verBondNo,
                        "false",
                            orderDetail?.data?.collectAddressInfoCode

                    )
                }

                override fun onRefreshRequested() {
                    // A new cancel-reason dialog is created each time and replaces the one in
                    // cancelDialog. Its listener gets this call's code and orderDetail.
                    cancelDialog = context?.let { CancelReasonDialog(it) }
                    cancelDialog?.listener = CancelReasonListener(code,this@DriverOrderFragment2,orderDetail)
                    cancelDialog?.show()
                }

                // Opens the image full screen.
                override fun onImageSelected(imageUrl: String) {
                    Logger.debugWithTag("showimageurl", "imageurl" + ":" + imageUrl)

                    val filterIntent = Intent(context, BigImageActivity::class.java)
                    filterIntent.putExtra("TRANS_IMAGE_BIG", imageUrl)
                    startActivity(filterIntent)
                }

                // Opens a weight dialog prefilled from the shown order's weight, or "0".
                override fun onStatusRequested(changeOrderDetailBean: OrderDetailBean) {


                    setListener(
                        context?.let {
                            ChangeNumDialog(
                                it,
                                AppUtils.getString(R.string.string_weight),
                                AppUtils.getString(R.string.string_weight_unit),
                                    orderDetail?.data?.weight ?: "0",
                                ""
                            )
                        }
                    )
                    filterStore?.show()
                    filterStore?.setListener(ChangeWeightListener(this@DriverOrderFragment2,changeOrderDetailBean,orderDetail))
                }

                // Opens a volume dialog prefilled from the shown order's bulk, or "0".
                override fun onEditRequested(changeOrderDetailBean: OrderDetailBean) {

                    setListener(
                        context?.let {
                            ChangeNumDialog(
                                it,
                                AppUtils.getString(R.string.string_volume),
                                AppUtils.getString(R.string.string_volume_unit),
                                    orderDetail?.data?.bulk ?: "0",
                                ""
                            )
                        }
                    )

                    filterStore?.show()
                    filterStore?.setListener(ChangeBulkListener(this@DriverOrderFragment2,changeOrderDetailBean,orderDetail))
                }

                // Opens the scanner for the selected order in the same way as openScanQrCode.
                override fun onDismissRequested() {
                    val intent = Intent(context, ScanQrCodeActivity::class.java)
                    selectedOrderItem?.let { fillQrCode(it) }
                    intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN",selectedOrderItem)
                    putCacheCodes(intent)
                    val originalCodes = selectedOrderItem?.qrCodes?.split(",")
                    if (originalCodes != null && (originalCodes?.size ?: 0) > 0) {
                        intent.putExtra(
                            "TRANS_ORIGINAL_SCAN_CODES",
                            ArrayList(originalCodes)
                        )
                    }
                    Logger.debugWithTag("qrcodes--orderdetail","name:"+selectedOrderItem?.name+"--"+"collectdate:"+selectedOrderItem?.collectDate+"--"+"qrcodes:"+selectedOrderItem?.qrCodes)
                    startActivity(intent)
                }
            })
    }

    /**
     * Shows scanned codes for the selected order, replacing any open result dialog. Confirm
     * reopens the scanner with these codes as the originals; submit stores the string; result
     * stores it and opens the picker on "待装货" or confirms loading directly on "待卸货".
     */
    fun showScanResultDialog(scanCodeResults: ArrayList<String>) {
        scanResultDialog?.cancel()
        scanResultDialog = context?.let { ScanResultDialog(it, scanCodeResults) }
        scanResultDialog?.show()
        scanResultDialog?.setConfirmListener(object: ScanResultDialog.ConfirmListener {
            override fun onConfirm() {
                val intent = Intent(context, ScanQrCodeActivity::class.java)
                intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN", selectedOrderItem)
                putCacheCodes(intent)
                intent.putExtra("TRANS_ORIGINAL_SCAN_CODES", scanCodeResults)
                startActivity(intent)
            }
        })
        scanResultDialog?.setSubmitListener(object: ScanResultDialog.SubmitListener {
            override fun onSubmit(resultCodeString: String) {
                // 提交条码
                if (orderStatus == "待装货") {
                    // Storing in the dao, the item and cacheMap keeps the codes across list
                    // reloads and passes them to the next scanner; with no selection the empty
                    // string is the key.
                    orderIdCodeBeanDao.onOrderCode(OrderIdCodeBean(selectedOrderItem?.code ?: "", resultCodeString))

                    Logger.debugWithTag("changeCode", "--qrcodes:" + resultCodeString)

                    selectedOrderItem?.qrCodes = resultCodeString
                    cacheMap.put(selectedOrderItem?.code.orEmpty(), resultCodeString)
                }
            }

        })
        scanResultDialog?.setResultListener(object: ScanResultDialog.ResultListener {
            override fun onResult(resultCodeString: String) {
                // 提交条码
                orderCodeFilter = resultCodeString

                // Tabs other than "待装货" and "待卸货" only keep the string in orderCodeFilter.
                if (orderStatus == "待装货") {

                        Logger.debug("uploaderwrcollect:" + resultCodeString)
                        orderIdCodeBeanDao.onOrderCode(OrderIdCodeBean(selectedOrderItem?.code ?: "", resultCodeString))
                        selectedOrderItem?.qrCodes = orderCodeFilter
                        Logger.debugWithTag("tu--put", "key:" + selectedOrderItem?.code.orEmpty() + "--u:" + resultCodeString)
                        cacheMap.put(selectedOrderItem?.code.orEmpty(), resultCodeString)

                    Logger.debug("uploaderwrcollectJ:" + "--scancoderesult" + Gson().toJson(selectedOrderItem))
                    selectedOrderItem?.orderNo?.let {
                        showConfirmDialog(
                            it,
                            selectedOrderItem?.cname.orEmpty() ?: "",
                            "1"
                        )
                    }
                } else if (orderStatus == "待卸货") {
                    // On "待卸货" loading is confirmed straight away with the item's returnBillURL
                    // and the scanned string.
                    orderLoadingConfirmViewModel.confirmOrderLoading(selectedOrderItem?.code ?: "",
                        selectedOrderItem?.returnBillURL.orEmpty() ?: "", orderCodeFilter)
                }
            }

        })
    }

    /**
     * Shows scan results that came with no order item. Confirm and submit work as in
     * showScanResultDialog, but the result submits the codes under the logged-in driver's code and
     * sends nothing when no login is cached.
     */
    fun submitLoadingCodesFromScan(scanCodeResults: ArrayList<String>) {
        scanResultDialog?.cancel()
        scanResultDialog = context?.let { ScanResultDialog(it, scanCodeResults) }
        scanResultDialog?.show()
        scanResultDialog?.setConfirmListener(object : ScanResultDialog.ConfirmListener {
            override fun onConfirm() {
                val intent = Intent(context, ScanQrCodeActivity::class.java)
                intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN", selectedOrderItem)
                putCacheCodes(intent)
                intent.putExtra("TRANS_ORIGINAL_SCAN_CODES", scanCodeResults)
                startActivity(intent)
            }
        })
        scanResultDialog?.setSubmitListener(object : ScanResultDialog.SubmitListener {
            override fun onSubmit(resultCodeString: String) {
                if (orderStatus == "待装货") {
                    orderIdCodeBeanDao.onOrderCode(
                        OrderIdCodeBean(
                            selectedOrderItem?.code ?: "",
                            resultCodeString
                        )
                    )
                    Logger.debugWithTag("changeCode", "--qrcodes:" + resultCodeString)
                    selectedOrderItem?.qrCodes = resultCodeString
                    cacheMap.put(selectedOrderItem?.code.orEmpty(), resultCodeString)
                }
            }
        })
        scanResultDialog?.setResultListener(object : ScanResultDialog.ResultListener {
            override fun onResult(resultCodeString: String) {
                val orderCode = DriverCache.getLoginBean()?.driver?.code
                if (orderCode != null) {
                    orderLoadingConfirmViewModel.submitLoadingQrCodes(orderCode, resultCodeString)
                }
            }
        })
    }

    /**
     * Shows the picked images. The primary action reopens the chooser; the secondary one uploads,
     * single-file or multi-file according to the flags.
     */
    fun showUploadImageDialog(
        imageUrls: ArrayList<String>,
        orderNo: String,
        cname: String,
        type: String,
    ) {
        loadingDialog?.cancel()
        loadingDialog = context?.let { UploadImageDialog(it, imageUrls, orderNo, cname) }
        loadingDialog?.setActionListener(object : UploadImageDialog.ImageActionListener {
            override fun onPrimary() {
                showConfirmDialog(orderNo, cname, type)
            }

            override fun onSecondary() {
                Logger.infoWithTag(
                    "sssss",
                    "showUploadImageDialog orderNo:" + orderNo + " isNeedCheckAllAddressLoaded:" + isCollectEnabled + " isUsedFilesUpLoad:" + isCheckedAll
                )
                // The single-file path runs only when neither multi-select nor the multi-file flow
                // (isCheckedAll, set after the expense screen returns) is active. It expects at
                // least one URL, because an empty imageUrls throws IndexOutOfBoundsException at
                // imageUrls[0].
                if (!isCollectEnabled && !isCheckedAll) {
                    // A collect order on "待装货" is updated locally with the scanned codes, first
                    // image and status "9" and taken off the list through removeOrderItem before
                    // the upload result arrives.
                    if ((orderStatus == "待装货") && (orderType == "ORDER_TYPE_COLLECT")) {
                        orderIdCodeBeanDao.onOrderCode(
                            OrderIdCodeBean(
                                selectedOrderItem?.code ?: "",
                                orderCodeFilter
                            )
                        )
                        selectedOrderItem?.qrCodes = orderCodeFilter
                        selectedOrderItem?.originalBillUrl = imageUrls[0]
                        selectedOrderItem?.status = "9"
                        selectedOrderItem?.let { removeOrderItem(it) }
                        loadingDialog?.cancel()
                    }
                    Logger.debugWithTag("uploadfilemoedlfds", "uploadfile")
                    uploadFileViewModel.uploadFile(imageUrls[0], type)
                } else {
                    // Uploads selectedCodes, which is the same list passed in as imageUrls when
                    // the picker opened this dialog.
                    uploadMultiFilesViewModel.uploadMultiFiles(
                        selectedCodes.map { File(it) }.toCollection(ArrayList()),
                        type
                    )
                }
            }
        })
        loadingDialog?.show()
    }

    fun isCollectOrPointToPoint(): Boolean {
        return orderType == "ORDER_TYPE_COLLECT" || orderType == "ORDER_TYPE_POINT_TO_POINT"
    }

    /**
     * Started for result with request code 222, which onActivityResult handles.
     */
    fun startInputExpenseActivity(orderId: String, clientName: String, orderNumber: String, isDestAddr: String,verBondNo:String?) {
        val intent = Intent(context, InputExpenseActivity1::class.java)
        intent.putExtra("TRANS_ORDER_CODE", orderId)
        intent.putExtra("TRANS_ORDER_NUMBER", orderNumber)
        intent.putExtra("TRANS_CLIENT_NAME", clientName)
        intent.putExtra("TRANS_ORDER_TYPE", orderType)
        intent.putExtra("is_houbu_order", isHoubuOrder)
        intent.putExtra("verBondNo", verBondNo ?: "")
        intent.putExtra("isDestAddr", isDestAddr)
        startActivityForResult(intent, 222)
    }

    /**
     * Resumes after the expense screen returns 300 for request 222: sets the multi-image and
     * close-after-load flags, records isDestAddr, and opens the picker with type "2" when an order
     * number came back. Other request or result codes are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 222 && resultCode == 300) {
            data?.let {
                val orderCode = data.getStringExtra("orderCode")
                val orderNumber = data.getStringExtra("orderNumber")
                val cname = data.getStringExtra("cname")
                Logger.infoWithTag(
                    "ssss",
                    "orderCode=" + orderCode + " orderNumber=" + orderNumber + " cname=" + cname
                )
                isNeedCloseDetailAfterLoad = true
                isCollectEnabled = true
                isMultiAddressClickLoadedOrder = false
                // Only the exact string "1" sets isDestAddress; a missing extra is null and gives
                // false.
                if (data.getStringExtra("isDestAddr").equals("1")) {
                    isDestAddress = true
                } else {
                    isDestAddress = false
                }
                isCheckedAll = true
                Logger.infoWithTag(
                    "sssss",
                    "onActivityResult isNeedColseDetailAfterLoad=" + isNeedCloseDetailAfterLoad + " isNeedCheckAllAddressLoaded=" + isCollectEnabled + " isDestAddress=" + isDestAddress + " isUseFilesUpload=" + isCheckedAll + " isMultiAddressClickLoadedOrder=" + isMultiAddressClickLoadedOrder
                )
                if (orderNumber != null) {
                    showConfirmDialog(orderNumber, cname ?: "", "2")
                }
                cnameFilter=orderCode ?: ""
            }
        }
    }

    /**
     * If the host does not implement Callback the ClassCastException is swallowed and callback
     * keeps its previous value.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            callback = context as Callback
        } catch (e: Exception) {
        }
    }

    /**
     * Inflates the list layout and opens the database for orderIdCodeBeanDao; both !! need an
     * attached context and a database.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_fragment_ordertype, container, false)
        val db = AppDataBase.getDatabase(context!!)!!
        orderIdCodeBeanDao = db.orderDao
        Logger.info("sssss  onCreateView")
        return view
    }

    /**
     * Undoes onViewCreated and onCreateView: unregisters the receiver, cancels every dialog,
     * releases the dao and forgets cached views. The LiveData observers stay, since they are tied
     * to the fragment's lifecycle rather than the view's.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        context?.unregisterReceiver(orderUpdateReceiver)
        scanResultDialog?.cancel()
        arrivedDialog?.cancel()
        loadingDialog?.cancel()
        confirmDialog?.cancel()
        evaluateDialog?.cancel()
        bottomSheet?.cancel()
        expenseDialog?.cancel()
        filterStore?.cancel()
        cancelDialog?.cancel()
        orderIdCodeBeanDao.onCancel()
        clearViews()
    }

    /**
     * An open detail dialog gets a chance to submit a pending verBondNo when the fragment resumes.
     */
    override fun onResume() {
        if (confirmDialog?.isShowing == true) {
            confirmDialog?.submitVerBondIfFinished()
        }
        super.onResume()
    }

/**
 * Registers the receiver, reads the arguments, sets up the list, obtains and subscribes the view
 * models, maps the tab to query codes and loads page one; the order matters because loadOrderList
 * reads the codes set just before it.
 */
override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Logger.info("sssss  onViewCreated")
    val myBroadcastFilter = IntentFilter()
    myBroadcastFilter.addAction("BROADCAST_ACTION_REFRESH_ORDERLIST_DATA")
    myBroadcastFilter.addAction("BROADCAST_ACTION_SCANCODE_RESULT")
    myBroadcastFilter.addAction("BROADCAST_ACTION_INPUT_DRIVER_NAME")
    // Not exported, so only broadcasts from this app reach the receiver.
    context?.let { ContextCompat.registerReceiver(it, orderUpdateReceiver, myBroadcastFilter, ContextCompat.RECEIVER_NOT_EXPORTED) }

    // Missing arguments become empty strings or false.
    orderType = arguments?.getString("TRANS_ORDER_TYPE") ?: ""
    orderStatus = arguments?.getString("TRANS_ORDER_STATUS") ?: ""
    fromMine = arguments?.getBoolean("TRANS_IS_FROM_MINE", false) ?: false
    isHoubuOrder = arguments?.getBoolean("is_houbu_order", false) ?: false

    val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    setupRefresh(refreshLayout)
    view.findViewById<RecyclerView>(R.id.order_list_view).run {
        layoutManager = LinearLayoutManager(this@DriverOrderFragment2.context, LinearLayoutManager.VERTICAL, false)
    }
    // Return orders waiting to be loaded show the error view with a retry button instead of the list
    if (orderType == "ORDER_TYPE_RETURN_ORDER" && orderStatus == "待装货") {
        view.findViewById<RecyclerView>(R.id.order_list_view).visibility = View.GONE
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.errorView).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.retryBtn).setOnClickListener {
            onScanClick(this, it)
        }
    }

    //======vmstart
    val getDriverOrdersViewModel = ViewModelProviders.of(this).get(GetDriverOrdersViewModel::class.java)
    // ViewModelProviders.of(this) scopes the view models to the fragment, so a recreated view gets
    // the same instances and their LiveData.
    setOrderViewModel(getDriverOrdersViewModel)

    val getReturnDriverOrdersViewModel = ViewModelProviders.of(this).get(GetReturnDriverOrdersViewModel::class.java)

    setReturnOrdersViewModel(getReturnDriverOrdersViewModel)

    val loadingOnwayViewModel = ViewModelProviders.of(this).get(LoadingOnwayViewModel::class.java)
    this.loadingOnwayViewModel = loadingOnwayViewModel

    val loadingArrivedViewModel =
        ViewModelProviders.of(this).get(LoadingArrivedViewModel::class.java)
    this.loadingArrivedViewModel = loadingArrivedViewModel

    val unloadingArrivedViewModel =
        ViewModelProviders.of(this).get(UnloadingArrivedViewModel::class.java)
    this.unloadingArrivedViewModel = unloadingArrivedViewModel

    val getDriverOrderDetailViewModel =
        ViewModelProviders.of(this).get(GetDriverOrderDetailViewModel::class.java)
    setOrderDetailViewModel(getDriverOrderDetailViewModel)

    val getReturnDriverOrderDetailViewModel =
        ViewModelProviders.of(this).get(GetReturnDriverOrderDetailViewModel::class.java)
    setReturnOrderDetailViewModel(getReturnDriverOrderDetailViewModel)

    val uploadFileViewModel = ViewModelProviders.of(this).get(UploadFileViewModel::class.java)
    this.uploadFileViewModel = uploadFileViewModel

    val orderLoadingConfirmViewModel =
        ViewModelProviders.of(this).get(OrderLoadingConfirmViewModel::class.java)
    this.orderLoadingConfirmViewModel = orderLoadingConfirmViewModel

    val orderUnLoadConfirmViewModel =
        ViewModelProviders.of(this).get(OrderUnLoadConfirmViewModel::class.java)
    this.orderUnLoadConfirmViewModel = orderUnLoadConfirmViewModel

    val orderEvaluateViewModel = ViewModelProviders.of(this).get(OrderEvaluateViewModel::class.java)
    this.orderEvaluateViewModel = orderEvaluateViewModel

    val cancelNormalOrderViewModel =
        ViewModelProviders.of(this).get(CancelNormalOrderViewModel::class.java)
    this.cancelNormalOrderViewModel = cancelNormalOrderViewModel

    val changeNormalOrderViewModel =
        ViewModelProviders.of(this).get(ChangeNormalOrderViewModel::class.java)
    this.changeNormalOrderViewModel = changeNormalOrderViewModel

    val cancelReturnOrderViewModel =
        ViewModelProviders.of(this).get(CancelReturnOrderViewModel::class.java)
    this.cancelReturnOrderViewModel = cancelReturnOrderViewModel

    val returnOrderLoadingViewModel =
        ViewModelProviders.of(this).get(ReturnOrderLoadingViewModel::class.java)
    this.returnOrderLoadingViewModel = returnOrderLoadingViewModel

    val returnUploadReceiptViewModel =
        ViewModelProviders.of(this).get(ReturnUploadReceiptViewModel::class.java)
    this.returnUploadReceiptViewModel = returnUploadReceiptViewModel

    val changeMultiPointBulkNumsViewModel =
        ViewModelProviders.of(this).get(ChangeMultiPointBulkNumsViewModel::class.java)
    this.changeMultiPointBulkNumsViewModel = changeMultiPointBulkNumsViewModel

    val updateMultiCollectOrderViewModel =
        ViewModelProviders.of(this).get(UpdateMultiCollectOrderViewModel::class.java)
    this.updateMultiCollectOrderViewModel = updateMultiCollectOrderViewModel

    val uploadMultiFilesViewModel =
        ViewModelProviders.of(this).get(UploadMultiFilesViewModel::class.java)
    this.uploadMultiFilesViewModel = uploadMultiFilesViewModel

    val queryInputOrderFeeViewModel =
        ViewModelProviders.of(this).get(QueryInputOrderFeeViewModel::class.java)
    this.queryInputOrderFeeViewModel = queryInputOrderFeeViewModel

    // The view models observe the fragment lifecycle; a LifecycleRegistry ignores an observer that
    // is already added, so repeated onViewCreated calls add none twice.
    lifecycle.addObserver(getDriverOrdersViewModel)
    lifecycle.addObserver(getReturnDriverOrdersViewModel)
    lifecycle.addObserver(loadingOnwayViewModel)
    lifecycle.addObserver(loadingArrivedViewModel)
    lifecycle.addObserver(unloadingArrivedViewModel)
    lifecycle.addObserver(uploadFileViewModel)
    lifecycle.addObserver(getDriverOrderDetailViewModel)
    lifecycle.addObserver(getReturnDriverOrderDetailViewModel)
    lifecycle.addObserver(orderLoadingConfirmViewModel)
    lifecycle.addObserver(orderUnLoadConfirmViewModel)
    lifecycle.addObserver(orderEvaluateViewModel)
    lifecycle.addObserver(cancelNormalOrderViewModel)
    lifecycle.addObserver(changeNormalOrderViewModel)
    lifecycle.addObserver(cancelReturnOrderViewModel)
    lifecycle.addObserver(returnOrderLoadingViewModel)
    lifecycle.addObserver(returnUploadReceiptViewModel)
    lifecycle.addObserver(changeMultiPointBulkNumsViewModel)
    lifecycle.addObserver(updateMultiCollectOrderViewModel)
    lifecycle.addObserver(uploadMultiFilesViewModel)
    lifecycle.addObserver(queryInputOrderFeeViewModel)

    // Created on every onViewCreated, but only the first set is registered below.
    val uploadMultiFileResultBeanObserver = Observer<UploadMultiFileResultBean> {
        onUploadMultiFileResult(it)
    }

    val driverOrderBeanObserver = Observer<DriverOrderBean> {
        onDriverOrdersResult(it)
    }

    val driverReturnOrderBeanObserver = Observer<DriverReturnOrderBean> {
        onReturnOrderDetail(this, it)
    }

    val refreshResultObserver = Observer<String> {
        onRequestFailed(this, it)
    }


    val queryStatusObserver = Observer<String> {
        onQueryStatus(this, it)
    }


    Environment.getDataDirectory()

    val refreshEventObserver = Observer<String> {
        onRefreshEvent(this, it)
    }

    val statusRefreshObserver = Observer<String> {
        refreshOnResult(this, it)
    }

    val orderChangeObserver = Observer<String> {
        refreshOnMessage(this, it)
    }

    val uploadFileResultBeanObserver = Observer<UploadFileResultBean> {
        onUploadFileResult(this, it)
    }

    val orderDetailBeanObserver = Observer<OrderDetailBean> {
        onOrderDetail(this, it)
    }

    val returnOrderDetailBeanObserver = Observer<ReturnOrderDetailBean> {
        onReturnOrderDetailResult(it)
    }

    val loadingOnwayBeanObserver = Observer<LoadingOnwayBean> {
        onLoadingOnwayResult(it)
    }

    val loadingArrivedBeanObserver = Observer<LoadingArrivedBean> {
        onLoadingArrivedResult(it)
    }

    val unloadingArrivedBeanObserver = Observer<UnloadingArrivedBean> {
        onUnloadingArrivedResult(it)
    }

    val loadingConfirmBeanObserver = Observer<LoadingConfirmBean> {
        onLoadingConfirmResult(it)
    }

    val loadingConfirmMessageObserver = Observer<String> {
        onErrorResult(it)
    }

    val unLoadingConfirmBeanObserver = Observer<UnLoadingConfirmBean> {
        onUnLoadConfirmResult(it)
    }

    val evaluateResultBeanObserver = Observer<EvaluateResultBean> {
        onEvaluateResult(it)
    }

    val cancelNormalOrderResultBeanObserver = Observer<CancelNormalOrderResultBean> {
        onCancelNormalOrderResult(it)
    }

    val changeNormalOrderResultBeanObserver = Observer<ChangeNormalOrderResultBean> {
        onChangeNormalOrderResult(it)
    }

    val cancelReturnOrderResultBeanObserver = Observer<CancelReturnOrderResultBean> {
        onCancelReturnOrderResult(it)
    }

    val returnOrderLoadedResultBeanObserver = Observer<ReturnOrderLoadedResultBean> {
        onReturnOrderLoadedResult(it)
    }

    val returnUploadReceiptResultBeanObserver = Observer<ReturnUploadReceiptResultBean> {
        onReturnUploadReceiptResult(it)
    }


    val normalResultBeanObserver = Observer<NormalResultBean> {
        onNormalOrderResult(it)
    }

    val normalResultBeanObserver2 = Observer<NormalResultBean> {
        onUpdateMultiCollectOrderResult(it)
    }

    val QueryInputOrderFeeBeanObserver = Observer<QueryInputOrderFeeBean> {
        onQueryInputOrderFeeResult(it)
    }

    // All observers use the fragment itself as the lifecycle owner, so they are registered only
    // on the first view creation of this fragment instance.
    if (!observersRegistered) {
    // Set first so this block runs once per fragment instance.
    observersRegistered = true
    queryInputOrderFeeViewModel.resultData.observe(this, QueryInputOrderFeeBeanObserver)
    queryInputOrderFeeViewModel.queryStatus.observe(this, queryStatusObserver)
    queryInputOrderFeeViewModel.errorMsg.observe(this, refreshResultObserver)

    updateMultiCollectOrderViewModel.resultData.observe(this, normalResultBeanObserver2)
    updateMultiCollectOrderViewModel.queryStatus.observe(this, queryStatusObserver)
    updateMultiCollectOrderViewModel.errorMsg.observe(this, refreshResultObserver)

    changeMultiPointBulkNumsViewModel.resultData.observe(this, normalResultBeanObserver)
    changeMultiPointBulkNumsViewModel.queryStatus.observe(this, queryStatusObserver)
    changeMultiPointBulkNumsViewModel.errorMsg.observe(this, refreshResultObserver)

    driverOrdersViewModel.resultData.observe(this, driverOrderBeanObserver)
    driverOrdersViewModel.errorMsg.observe(this, refreshResultObserver)

    returnDriverOrdersViewModel.resultData.observe(this, driverReturnOrderBeanObserver)
    returnDriverOrdersViewModel.errorMsg.observe(this, refreshResultObserver)


    loadingOnwayViewModel.resultData.observe(this, loadingOnwayBeanObserver)
    loadingOnwayViewModel.queryStatus.observe(this, queryStatusObserver)
    // Depart errors reload the list instead of showing a toast.
    loadingOnwayViewModel.errorMsg.observe(this, refreshEventObserver)


    loadingArrivedViewModel.resultData.observe(this, loadingArrivedBeanObserver)
    loadingArrivedViewModel.queryStatus.observe(this, queryStatusObserver)
    // Loading-arrived errors reload the list.
    loadingArrivedViewModel.errorMsg.observe(this, statusRefreshObserver)


    unloadingArrivedViewModel.resultData.observe(this, unloadingArrivedBeanObserver)
    unloadingArrivedViewModel.queryStatus.observe(this, queryStatusObserver)
    // Unloading-arrived errors reload the list.
    unloadingArrivedViewModel.errorMsg.observe(this, orderChangeObserver)

    val showMessageObserver = Observer<String> {
        logUploadMessage(it)
    }

    uploadFileViewModel.resultData.observe(this, uploadFileResultBeanObserver)
    uploadFileViewModel.queryStatus.observe(this, queryStatusObserver)
    // Single-file upload errors are only logged.
    uploadFileViewModel.errorMsg.observe(this, showMessageObserver)


    driverOrderDetailViewModel.queryStatus.observe(this, queryStatusObserver)
    driverOrderDetailViewModel.errorMsg.observe(this, refreshResultObserver)
    driverOrderDetailViewModel.resultData.observe(this, orderDetailBeanObserver)


    returnDriverOrderDetailViewModel.queryStatus.observe(this, queryStatusObserver)
    returnDriverOrderDetailViewModel.errorMsg.observe(this, refreshResultObserver)
    returnDriverOrderDetailViewModel.resultData.observe(this, returnOrderDetailBeanObserver)

    orderLoadingConfirmViewModel.queryStatus.observe(this, queryStatusObserver)
    // Loading-confirm errors show a toast without the token check of the shared error observer.
    orderLoadingConfirmViewModel.errorMsg.observe(this, loadingConfirmMessageObserver)
    orderLoadingConfirmViewModel.resultData.observe(this, loadingConfirmBeanObserver)

    orderUnLoadConfirmViewModel.queryStatus.observe(this, queryStatusObserver)
    orderUnLoadConfirmViewModel.resultData.observe(this, unLoadingConfirmBeanObserver)
    orderUnLoadConfirmViewModel.errorMsg.observe(this, refreshResultObserver)

    orderEvaluateViewModel.queryStatus.observe(this, queryStatusObserver)
    orderEvaluateViewModel.resultData.observe(this, evaluateResultBeanObserver)
    orderEvaluateViewModel.errorMsg.observe(this, refreshResultObserver)

    cancelNormalOrderViewModel.resultData.observe(this, cancelNormalOrderResultBeanObserver)
    cancelNormalOrderViewModel.queryStatus.observe(this, queryStatusObserver)
    cancelNormalOrderViewModel.errorMsg.observe(this, refreshResultObserver)

    changeNormalOrderViewModel.resultData.observe(this, changeNormalOrderResultBeanObserver)
    changeNormalOrderViewModel.queryStatus.observe(this, queryStatusObserver)
    changeNormalOrderViewModel.errorMsg.observe(this, refreshResultObserver)

    cancelReturnOrderViewModel.resultData.observe(this, cancelReturnOrderResultBeanObserver)
    cancelReturnOrderViewModel.queryStatus.observe(this, queryStatusObserver)
    cancelReturnOrderViewModel.errorMsg.observe(this, refreshResultObserver)

    returnOrderLoadingViewModel.resultData.observe(this, returnOrderLoadedResultBeanObserver)
    returnOrderLoadingViewModel.queryStatus.observe(this, queryStatusObserver)
    returnOrderLoadingViewModel.errorMsg.observe(this, refreshResultObserver)

    returnUploadReceiptViewModel.resultData.observe(this, returnUploadReceiptResultBeanObserver)
    returnUploadReceiptViewModel.queryStatus.observe(this, queryStatusObserver)
    returnUploadReceiptViewModel.errorMsg.observe(this, refreshResultObserver)


    uploadMultiFilesViewModel.resultData.observe(this, uploadMultiFileResultBeanObserver)
    uploadMultiFilesViewModel.queryStatus.observe(this, queryStatusObserver)
    uploadMultiFilesViewModel.errorMsg.observe(this, refreshResultObserver)
    }


    //======vmend
    // Map the status tab to the query codes used when loading the list
    when (orderStatus) {
        "待装货" -> {
            // For "待装货" collect queries use "1" and return queries "0". "待卸货" and "传回单" set only
            // cityCode, so orderNoFilter stays the empty string it starts with.
            cityCode = "1"
            orderNoFilter = "0"
        }
        "派送中" -> {
            cityCode = "2"
            orderNoFilter = "1"
        }
        "待卸货" -> {
            cityCode = "2"
        }
        "已完成" -> {
            cityCode = "5"
            orderNoFilter = "3"
        }
        "已取消" -> {
            cityCode = "7"
            orderNoFilter = "4"
        }
        "传回单" -> {
            cityCode = "9"
        }
    }

    // Sets the endDate argument: collect "0", point-to-point "1", delivery "3"; return orders keep
    // the empty string.
    when (orderType) {
        "ORDER_TYPE_COLLECT" -> {
            endDate = "0"

        }
        "ORDER_TYPE_POINT_TO_POINT" -> {
            endDate = "1"
        }
        "ORDER_TYPE_DELIVERY_ORDER" -> {
            endDate = "3"
        }
    }
    // Runs after the mapping above so the first request carries the tab's codes.
    loadOrderList()
    view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
}

    /**
     * Merges one page into orderItems or returnOrderItems, builds or notifies the adapter,
     * attaches its listeners and the refresh and load-more handlers, clears hasQueried and chooses
     * the empty or content view. For collect and point-to-point types driverOrderBean must be
     * non-null, and for return types driverReturnOrderBean, because the casts throw on null.
     */
    fun loadOrders(driverOrderBean: DriverOrderBean?, driverReturnOrderBean: DriverReturnOrderBean?) {
        val tmpOrderItems: ArrayList<DriverOrderBeanItem> = ArrayList<DriverOrderBeanItem>()
        val tmpReturnOrderItems: ArrayList<DriverReturnOrderItemBean> = ArrayList<DriverReturnOrderItemBean>()
        if (isCollectOrPointToPoint()) {
            tmpOrderItems.addAll(driverOrderBean?.data?.list as ArrayList<DriverOrderBeanItem>)
        }
        if (isReturnOrderType()) {
            tmpReturnOrderItems.addAll(driverReturnOrderBean?.data?.list as ArrayList<DriverReturnOrderItemBean>)
        }
        // The first page replaces what was shown; with the adapter dropped the branch below
        // rebuilds it.
        if (isFirstPage) {
            orderItems.clear()
            returnOrderItems.clear()
            adapter = null
        }
        // Server items get back codes scanned locally that the server does not yet hold.
        for (orderBeanItem in tmpOrderItems) {
            fillQrCode(orderBeanItem)
            Logger.debugWithTag("qrcodes", "--qrcodes:" + orderBeanItem.qrCodes)
        }
        // A null adapter means refreshData or a first page, so the lists are refilled and a new
        // adapter is set on the RecyclerView; otherwise the page is appended and redrawn.
        if (adapter == null) {
            orderItems.clear()
            orderItems.addAll(tmpOrderItems)
            returnOrderItems.clear()
            returnOrderItems.addAll(tmpReturnOrderItems)
            adapter = OrderListAdapter(orderType, orderStatus, orderItems, returnOrderItems, this, context!!, isHoubuOrder)
            (getCachedView(R.id.order_list_view) as RecyclerView).setAdapter(adapter)
        } else {
            orderItems.addAll(tmpOrderItems)
            returnOrderItems.addAll(tmpReturnOrderItems)
            refreshAdapter()
        }
        // Listeners are set again on each page and replace the previous ones on the same adapter.
        adapter?.setReturnActionListener(object : OrderListAdapter.ReturnActionListener {
            override fun cancelReturnOrder(code: String) {
                showScanDialog(code)
            }

            override fun uploadReturnReceipt(code: String, orderNo: String, cname: String) {
                this@DriverOrderFragment2.uploadReturnReceipt(code, orderNo, cname, "2")
            }

            override fun departReturnOrder(code: String) {
                returnOrderLoadingViewModel.loadReturnOrder(code)
            }
        })
        adapter?.setOrderActionListener(object : OrderListAdapter.OrderActionListener {
            // Checks the driver-type rule, then requires at least one of the four location values
            // before opening the navigation chooser.
            override fun navigateTo(latitude: String, longitude: String, buildingName: String, address: String) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                    return
                }
                if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude) && TextUtils.isEmpty(buildingName) && TextUtils.isEmpty(address)) {
                    context?.let {
                        ToastUtils2.showToast(
                            it, AppUtils.getString(
                                R.string.string_navi_data_error
                            )
                        )
                    }
                } else {
                    bottomSheet = context?.let { NaviSelectDialog(it) }
                    bottomSheet?.show()
                    bottomSheet?.setListener(NaviAppPickCallback(this@DriverOrderFragment2, latitude, longitude, buildingName, address))
                }
            }

            // Checks the driver-type rule and opens the evaluate dialog.
            override fun viewDetail(orderCode: String) {
                if (!isHoubuOrder &&
                        (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar) {
                    showMessageDialog()
                    return
                }
                showEvaluateDialog(orderCode)
            }

            // Shows the remarks in a dialog closed only by its button.
            override fun showRemarks(remarks: String?) {
                val builder = AlertDialog.Builder(requireContext())
                val inflater = layoutInflater
                val dialogView = inflater.inflate(R.layout.message_cancel, null)
                builder.setView(dialogView)
                builder.setCancelable(false)
                val create = builder.create()
                val tv_message = dialogView.findViewById<TextView>(R.id.tv_message)
                tv_message.text = remarks
                val tv_sure = dialogView.findViewById<TextView>(R.id.tv_sure)
                tv_sure.setOnClickListener { v: View? -> create.dismiss() }
                create.show()
            }

            // Selects the item and shows its stored codes; an empty qrCodes gives an empty list in
            // the dialog.
            override fun scanCode(position: Int) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                    return
                }
                selectOrderAt(position)
                val codeList: ArrayList<String> = ArrayList()
                var itemqrcodes: List<String>? = null
                if (!TextUtils.isEmpty(getOrderItem(position)?.qrCodes)) itemqrcodes =
                    getOrderItem(position)?.qrCodes?.split(",")
                if (itemqrcodes != null) {
                    for (code in itemqrcodes) {
                        codeList.add(code)
                    }
                }
                showScanResultDialog(codeList)
            }

            // Selects the item and opens the scanner with its filled codes, the original list and
            // the cached codes.
            override fun dispatch(position: Int) {
                if (!isHoubuOrder &&
                        (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar) {
                    showMessageDialog()
                    return
                }
                selectedOrderItem = getOrderItem(position)
                val intent = Intent(context, ScanQrCodeActivity::class.java)
                selectedOrderItem?.let { fillQrCode(it) }
                intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN", selectedOrderItem)
                val qrcodes: List<String>? = selectedOrderItem?.qrCodes?.split(",")
                if (qrcodes != null && qrcodes.isNotEmpty()) {
                    val qtyList = ArrayList<String>()
                    qtyList.addAll(qrcodes)
                    intent.putExtra("TRANS_ORIGINAL_SCAN_CODES", qtyList)
                }
                putCacheCodes(intent)
                startActivity(intent)
            }

            // Copies the number to the clipboard through AppUtils.
            override fun callPhone(phoneNumber: String) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                    return
                }
                context?.let { AppUtils.copyText(it, phoneNumber) }
            }

            // Submits a loading arrival for the item; the call is made only when both its code and
            // verBondNo are non-null. Houbu orders skip the driver-type check.
            override fun uploadReceipt(position: Int) {
                if (isHoubuOrder) {
                    getOrderItem(position)?.code?.let { code ->
                        getOrderItem(position)?.verBondNo?.let { verBondNo ->
                            loadingArrivedViewModel.submitLoadingArrived(
                                code, MainActivity.LocationHolder.longitude.toString(),
                                MainActivity.LocationHolder.latitude.toString(), verBondNo,
                                "false", getOrderItem(position)?.collectAddressInfoCode ?: "")
                        }
                    }
                } else if (isHoubuOrder) {
                    getOrderItem(position)?.code?.let { code ->
                        getOrderItem(position)?.verBondNo?.let { verBondNo ->
                            loadingArrivedViewModel.submitLoadingArrived(
                                code, MainActivity.LocationHolder.longitude.toString(),
                                MainActivity.LocationHolder.latitude.toString(), verBondNo,
                                "false", getOrderItem(position)?.collectAddressInfoCode ?: "")
                        }
                    }
                } else {
                    if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                    DriverCache.loginBean?.driver?.type.equals("5")) &&
                            DriverCache.isBindCar) {
                        showMessageDialog()
                        return
                    }
                    getOrderItem(position)?.code?.let { code ->
                        getOrderItem(position)?.verBondNo?.let { verBondNo ->
                            loadingArrivedViewModel.submitLoadingArrived(
                                code, MainActivity.LocationHolder.longitude.toString(),
                                MainActivity.LocationHolder.latitude.toString(), verBondNo,
                                "false", getOrderItem(position)?.collectAddressInfoCode ?: "")
                        }
                    }
                }
            }

            // Reports an unloading arrival for the item; houbu orders skip the driver-type check
            // and a missing verBondNo is sent as an empty string.
            override fun confirmArrival(position: Int) {
                if (isHoubuOrder) {
                    getOrderItem(position)?.let { item ->
                        unloadingArrivedViewModel.reportUnloadingArrived(
                            item.code, MainActivity.LocationHolder.longitude.toString(),
                            MainActivity.LocationHolder.latitude.toString(), getOrderItem(position)?.verBondNo ?: "",
                            "false", getOrderItem(position)?.collectAddressInfoCode)
                    }
                } else {
                    if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                    DriverCache.loginBean?.driver?.type.equals("5")) &&
                            DriverCache.isBindCar) {
                        showMessageDialog()
                        return
                    }
                    getOrderItem(position)?.let { item ->
                        unloadingArrivedViewModel.reportUnloadingArrived(
                            item.code, MainActivity.LocationHolder.longitude.toString(),
                            MainActivity.LocationHolder.latitude.toString(), getOrderItem(position)?.verBondNo ?: "",
                            "false", getOrderItem(position)?.collectAddressInfoCode)
                    }
                }
            }

            // Prepares a receipt upload for the item: clears the scanned string, selects it, sets
            // isDestAddress from unloadCode and opens the picker with type "2".
            override fun uploadReceiptAt(position: Int, unloadCode: Boolean) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                    return
                }
                orderCodeFilter = ""
                selectOrderAt(position)
                Logger.infoWithTag("sssss", "unloadReceipt  isLastAddr=$unloadCode orderNo:${getOrderItem(position)?.orderNo}")
                setEditable(unloadCode)
                isMultiAddressClickLoadedOrder = false
                getOrderItem(position)?.orderNo?.let { orderNo ->
                    showConfirmDialog(orderNo, getOrderItem(position)?.cname ?: "", "2")
                }
                setEditable(unloadCode)
                isMultiAddressClickLoadedOrder = false
            }

            // Opens the return detail dialog for the item's code; needs an attached context.
            override fun evaluate(item: DriverOrderBeanItem) {
                ReturnDetailDialog(context!!, null, this@DriverOrderFragment2, item.code).show()
            }
        })
        adapter?.setItemActionListener(object : OrderListAdapter.ItemActionListener {
            // Opens the expense screen for result with isDestAddr "1".
            override fun finishLoading(driverOrderBeanItem: DriverOrderBeanItem) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                } else {
                    startInputExpenseActivity(
                        driverOrderBeanItem.code, driverOrderBeanItem.cname,
                        driverOrderBeanItem.orderNo, "1", driverOrderBeanItem.verBondNo
                    )
                }
            }

            // Selects the item and loads its detail; orderItems.get throws for a position out of
            // range.
            override fun goToUnloading(position: Int) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                    return
                }
                selectedOrderItem = getOrderItem(position)
                driverOrderDetailViewModel.loadDriverOrderDetail(orderItems?.get(position)?.code ?: "")
            }

            // Submits a loading arrival for the item with the current location.
            override fun cancelOrder(driverOrderBeanItem: DriverOrderBeanItem) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                } else {
                    loadingArrivedViewModel.submitLoadingArrived(
                        driverOrderBeanItem.code, MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(), driverOrderBeanItem.verBondNo ?: "",
                        "false", driverOrderBeanItem.collectAddressInfoCode ?: "")
                }
            }

            // This handler has no driver-type check. It also selects the item at position.
            override fun uploadReceiptByCode(code: String, cname: String, orderNumber: String, position: Int) {
                Logger.infoWithTag("sssss", " i want to uploadReceipt for (orderNumber:$orderNumber code:$code cname:$cname)")
                // The picker opens before orderCode and the selection are set; they are read only
                // after a picture is picked, so they are in place by then.
                isCancelReturnPending = false
                showConfirmDialog(orderNumber, cname ?: "", "")
                orderCode = code
                selectOrderAt(position)
            }

            // Like the loading branch of onAddressEditRequested: queries fees and records the
            // order, and isCancelReturnPending makes the fee result also open the picker when the
            // detail dialog is showing.
            override fun uploadVerBondReceipt(code: String, cname: String, orderNumber: String, orderKeyword: String?) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                    return
                }
                orderFlag = orderKeyword
                queryInputOrderFeeViewModel.queryOrderFee(code)
                clientName = cname ?: ""
                setSearchKeyword2(orderNumber)
                isCancelReturnPending = true
                setEditable(true)
                isMultiAddressClickLoadedOrder = false
                orderCode = code
            }

            // Opens the address sheet for the item with NaviDataDialogListener.
            override fun dispatchOrder(driverOrderBeanItem: DriverOrderBeanItem) {
                val bottomSheet = BottomAddressDialog(
                    context!!, driverOrderBeanItem
                )
                bottomSheet.listener = NaviDataDialogListener(this@DriverOrderFragment2)
                bottomSheet.show()
            }

            // Departs with the order. For orderFlag 1, when today's car verBondNo is non-empty and
            // differs from the order's, the driver chooses a vehicle first; for example order "X"
            // and car "Y" show the dialog, while an empty car value departs at once.
            override fun updateStatus(driverOrderBeanItem: DriverOrderBeanItem, display: View, unfold: Boolean, fold: View?) {
                Log.e("=======", DriverCache.loginBean?.driver?.type.toString())
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                    return
                }
                when (driverOrderBeanItem.orderFlag) {
                    1 -> {
                        val orderCarVerBond = driverOrderBeanItem.verBondNo
                        val orderCarVerBondTypeCode = driverOrderBeanItem.verBondTypeCode ?: ""
                        val carDispatchVerBond = DriverCache.getTodayCarInfo()?.verBondNo ?: ""
                        val carDispatchVerBondTypeCode = DriverCache.getTodayCarInfo()?.verBondType ?: ""
                        if (orderCarVerBond != carDispatchVerBond && carDispatchVerBond.isNotEmpty()) {
                            showDifferentDialog(
                                orderCarVerBond, carDispatchVerBond,
                                orderCarVerBondTypeCode, carDispatchVerBondTypeCode, driverOrderBeanItem.code, display, fold, unfold
                            )
                            return
                        }
                    }
                    0 -> {}
                }

                // Without the dialog, display is shown unless unfold is true and fold is hidden,
                // then the depart is sent with empty vehicle values.
                if (!unfold && display != null) display.setVisibility(View.VISIBLE)
                if (fold != null) fold.visibility = View.GONE
                loadingOnwayViewModel.submitLoadingOnway(driverOrderBeanItem.code, "", "")
            }
        })
        // Lets the next loadOrderList send a request.
        hasQueried = false
        val refreshLayout = getCachedView(R.id.refresh_layout) as SmartRefreshLayout
        refreshLayout.setOnRefreshListener { refreshLayout -> onRefresh(this, refreshLayout) }
        // The load-more handler is set per page and captures this page's beans to compare pageNum
        // with pages.
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(2000)
                // For example a collect page 2 of 3 loads page 3, while page 3 of 3 ends loading
                // and shows the no-more-data toast. Return types are checked with their own bean.
                if (!(isCollectOrPointToPoint() && driverOrderBean?.data?.pageNum == driverOrderBean?.data?.pages)) {
                    if (!isReturnOrderType() || driverReturnOrderBean?.data?.pageNum != driverReturnOrderBean?.data?.pages) {
                        pageIndex = pageIndex + 1
                        loadOrderList()
                        return
                    }
                }
                refreshLayout.finishLoadMore()
                context?.let {
                    ToastUtils2.showToast(
                        it,
                        AppUtils.getString(R.string.string_no_more_data)
                    )
                }
            }
        })
        // Checks the driver-type rule and loads the detail of the tapped order; onOrderDetail or
        // onReturnOrderDetailResult then shows it.
        adapter?.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder) {
                    showMessageDialog()
                    return
                }
                if (orderType == "ORDER_TYPE_RETURN_ORDER") {
                    val returnOrderBean = getReturnOrderItem(position)
                    if (returnOrderBean != null) {
                        returnDriverOrderDetailViewModel.loadReturnDriverOrderDetail(returnOrderBean.code)
                    }
                } else if (orderType == "ORDER_TYPE_COLLECT" || orderType == "ORDER_TYPE_POINT_TO_POINT") {
                    Logger.infoWithTag("sssss", "getSelectPositionCollectBean($position)")
                    selectedOrderItem = getOrderItem(position)
                    val orderItem = getOrderItem(position)
                    if (orderItem != null) {
                        driverOrderDetailViewModel.loadDriverOrderDetail(orderItem.code)
                    }
                }
            }
        })

        (getCachedView(R.id.refresh_layout) as SmartRefreshLayout).finishRefresh()
        (getCachedView(R.id.refresh_layout) as SmartRefreshLayout).finishLoadMore()
        Logger.debugWithTag("numscoutn", "orderStatus:" + orderStatus + "returntotalNums:" + returnOrderItems.size
                + "--collect_p2pItemnums:" + orderItems.size)
        // The empty view appears only when both lists are empty.
        if (returnOrderItems.size <= 0 && orderItems.size <= 0) {
            showEmpty()
        } else {
            showContent()
        }
        // Applies the OrderCache adjustments after every page.
        refreshCollectOrders()
    }

    /**
     * The four setters are used by onViewCreated to assign the lateinit list and detail view
     * models.
     */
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

    /**
     * A null dialog, when there is no context, makes the later show and setListener calls do
     * nothing.
     */
    fun setListener(listener: ChangeNumDialog?) {
        filterStore = listener
    }

    /**
     * Opens the camera or gallery: nine images in multiple mode when isCollectEnabled, otherwise
     * one in single mode, compressed. The compressed paths replace selectedCodes and go to the
     * upload dialog; entries with no compressPath are skipped, so an empty selection opens the
     * dialog with no images.
     */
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
                    selectedCodes.clear()
                    scanCodes.clear()

                    for (item in result) {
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

    /**
     * Overwrites qrCodes only when the store has a non-empty string; otherwise the server's codes
     * stay.
     */
    fun fillQrCode(driverOrderBeanItem: DriverOrderBeanItem) {
        // 为订单项填充二维码数据
        val qrCode = orderIdCodeBeanDao.formatCode(driverOrderBeanItem.code)
        if (!TextUtils.isEmpty(qrCode)) driverOrderBeanItem.qrCodes = qrCode
    }

    fun isMultiSelect(): Boolean {
        return isCollectEnabled
    }

    /**
     * Sets isDestAddress.
     */
    fun setEditable(editable: Boolean) {
        isDestAddress = editable
    }

    /**
     * Reports isNeedCloseDetailAfterLoad.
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
        orderNumber = keyword
    }

    /**
     * Redraws the whole list, since items are removed and appended in place.
     */
    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stores the return code for onUploadFileResult and opens the picker.
     */
    fun uploadReturnReceipt(code: String, orderNo: String, cname: String, type: String) {
        searchText = code
        showConfirmDialog(orderNo, cname, type)
        Logger.debugWithTag("uploadreturnReceipt", "return:$code")
    }

    /**
     * Sets null for an index past the end.
     */
    fun selectOrderAt(index: Int) {
        selectedOrderItem = getOrderItem(index)
    }

    /**
     * Sets the driver-name filter.
     */
    fun setReturnCode(code: String) {
        this.driverName = code
    }

    fun isReturnOrderType(): Boolean {
        return orderType == "ORDER_TYPE_RETURN_ORDER"
    }

    fun setBondNumber(number: String) {
        bondNumber = number
    }

    /**
     * Opens the expense screen in the mode given by isModify without waiting for a result.
     */
    fun startExpenseActivity(orderId: String, clientName: String, orderNumber: String, isModify: Boolean, verBondNo: String?) {
        val intent = Intent(this@DriverOrderFragment2.context, InputExpenseActivity1::class.java)
        intent.putExtra("TRANS_ORDER_CODE", orderId)
        intent.putExtra("TRANS_ORDER_NUMBER", orderNumber)
        intent.putExtra("TRANS_CLIENT_NAME", clientName)
        intent.putExtra("TRANS_ORDER_TYPE", orderType)
        intent.putExtra("is_houbu_order", isHoubuOrder)
        // A null verBondNo is sent as an empty string, so the extra is always a String.
        intent.putExtra("verBondNo", verBondNo ?: "")
        intent.putExtra("IS_MODIFY", isModify)
        this@DriverOrderFragment2.startActivity(intent)
    }

    /**
     * Applies OrderCache to a collect list: on "待装货" each cached order removes the first item with
     * its code, on "传回单" it is appended on the first page. For example cache [A] and list [A, B]
     * on "待装货" leave [B]. An empty list returns first, so nothing is appended to an empty "传回单"
     * page.
     */
    fun refreshCollectOrders() {
        if (orderType == "ORDER_TYPE_COLLECT") {
            if (orderItems.isEmpty()) return
            val orders = OrderCache.getOrders()
            for (o in orders) {
                if (orderStatus == "待装货") {
                    // 从待装货中移除已装车订单
                    val removeList = arrayListOf<DriverOrderBeanItem>()
                    for (item in orderItems) {
                        if (item.code == o.code) removeList.add(item)
                    }
                    if (removeList.isNotEmpty()) orderItems.remove(removeList[0])
                } else if (orderStatus == "传回单" && isFirstPage) {
                    // 添加到待传回单中
                    orderItems.add(o)
                }
            }
            refreshAdapter()
        }

    }

    /**
     * Sends only the code strings, in the map's insertion order.
     */
    fun putCacheCodes(intent: Intent) {
        val codes = arrayListOf<String>()
        val entrySet = cacheMap.entries
        for (entry in entrySet) {
            codes.add(entry.value)
        }

        intent.putExtra("TRANS_CACHE_CODES", codes)
    }

    /**
     * Pull-to-refresh goes to onRefresh; loadOrders sets the same handler again.
     */
    fun setupRefresh(refreshLayout: SmartRefreshLayout) {
        refreshLayout.setOnRefreshListener { onRefresh(this, it) }
    }

    /**
     * Views found under this fragment's view are kept by id until clearViews, which
     * onDestroyView calls.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Looks an id up once and keeps non-null views; before the view exists or after onDestroyView
     * it returns null, and callers that cast the result then throw.
     */
    fun getCachedView(resId: Int): View? {
        var cached = viewCache[resId]
        if (cached == null) {
            cached = view?.findViewById(resId)
            if (cached != null) viewCache[resId] = cached
        }
        return cached
    }

    /**
     * Called by onDestroyView so a new view is not served views from the old one.
     */
    fun clearViews() {
        viewCache.clear()
    }

}
