package app.driver.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import app.adapter.OrderListAdapter
import app.dialog.CancelReasonDialog
import app.dialog.EvaluateDialog
import app.dialog.ImagePickDialog
import app.dialog.MessageDialog
import app.dialog.NaviSelectDialog
import app.dialog.OrderDetailDialog
import app.dialog.ScanResultDialog
import app.dialog.UploadImageDialog
import app.driver.OrderCache
import app.driver.qrcode.OrderCallback
import app.returndetail.ChangeNumDialog
import app.util.Logger
import app.util.ToastUtils2
import com.galsavik.driver.bean.CancelNormalOrderResultBean
import com.galsavik.driver.bean.CancelReturnOrderResultBean
import com.galsavik.driver.bean.ChangeNormalOrderResultBean
import com.galsavik.driver.bean.CollectAddressInfoBean
import com.galsavik.driver.bean.DriverOrderBean
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.DriverReturnOrderItemBean
import com.galsavik.driver.bean.EvaluateResultBean
import com.galsavik.driver.bean.LoadingArrivedBean
import com.galsavik.driver.bean.LoadingConfirmBean
import com.galsavik.driver.bean.LoadingOnwayBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.bean.QueryInputOrderFeeBean
import com.galsavik.driver.bean.ReturnOrderDetailBean
import com.galsavik.driver.bean.ReturnOrderLoadedResultBean
import com.galsavik.driver.bean.ReturnUploadReceiptResultBean
import com.galsavik.driver.bean.UnLoadingConfirmBean
import com.galsavik.driver.bean.UnloadingArrivedBean
import com.galsavik.driver.bean.UploadMultiFileResultBean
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
import util.AppUtils

/**
 * Driver order list fragment. It holds the state shared by the order dialogs, handles the result
 * of each view model call and reacts to scan, driver name and refresh broadcasts.
 */
class DriverOrderFragment2() : BaseFragment() {

    interface OnActionListener {
        fun onAction()
    }

    @JvmField var orderEvaluateViewModel: OrderEvaluateViewModel? = null
    /**
     * Decides whether a successful confirm closes the detail dialog and refreshes the list, or
     * reloads the detail so the dialog stays open.
     */
    @JvmField var isNeedCloseDetailAfterLoad = false
    @JvmField var cancelNormalOrderViewModel: CancelNormalOrderViewModel? = null
    @JvmField var changeNormalOrderViewModel: ChangeNormalOrderViewModel? = null
    /**
     * Set elsewhere and consumed by the fee query result, which resets it to false.
     */
    @JvmField var isCancelReturnPending = false
    @JvmField var cancelReturnOrderViewModel: CancelReturnOrderViewModel? = null
    @JvmField var unloadConfirmParam: String? = null
    @JvmField var isFirstPage = false
    @JvmField var orderFlag: String? = null
    @JvmField var actionListener: OnActionListener? = null
    @JvmField var returnOrderLoadingViewModel: ReturnOrderLoadingViewModel? = null
    @JvmField var returnUploadReceiptViewModel: ReturnUploadReceiptViewModel? = null
    @JvmField var fromMine = false
    @JvmField var changeMultiPointBulkNumsViewModel: ChangeMultiPointBulkNumsViewModel? = null
    @JvmField var orderDetail: OrderDetailBean? = null
    @JvmField var updateMultiCollectOrderViewModel: UpdateMultiCollectOrderViewModel? = null
    @JvmField var queryInputOrderFeeViewModel: QueryInputOrderFeeViewModel? = null
    @JvmField var contentView: View? = null
    @JvmField var loadedCount: Int = 0
    @JvmField var selectedOrderItem: DriverOrderBeanItem? = null
    @JvmField var hasQueried = false
    @JvmField var scanResultDialog: ScanResultDialog? = null
    @JvmField var arrivedDialog: ImagePickDialog? = null
    @JvmField var loadingDialog: UploadImageDialog? = null
    @JvmField var confirmDialog: OrderDetailDialog? = null
    @JvmField var addressDialog: ChangeNumDialog? = null
    @JvmField var listAdapter: OrderCallback? = null
    @JvmField var evaluateDialog: EvaluateDialog? = null
    @JvmField var bottomSheet: NaviSelectDialog? = null
    @JvmField var adapter: OrderListAdapter? = null
    @JvmField var cancelDialog: CancelReasonDialog? = null
    @JvmField var driverOrdersViewModel: GetDriverOrdersViewModel? = null
    @JvmField var getReturnDriverOrdersViewModel: GetReturnDriverOrdersViewModel? = null
    @JvmField var expenseDialog: MessageDialog? = null
    @JvmField var loadingOnwayViewModel: LoadingOnwayViewModel? = null
    @JvmField var currentOrderDetail: OrderDetailBean? = null
    @JvmField var loadingArrivedViewModel: LoadingArrivedViewModel? = null
    @JvmField var isRefreshPending = false
    @JvmField var driverOrderDetailViewModel: GetDriverOrderDetailViewModel? = null
    @JvmField var getReturnDriverOrderDetailViewModel: GetReturnDriverOrderDetailViewModel? = null
    @JvmField var unloadingArrivedViewModel: UnloadingArrivedViewModel? = null
    @JvmField var isCollectEnabled = false
    @JvmField var uploadFileViewModel: UploadFileViewModel? = null
    @JvmField var isScanPending = false
    @JvmField var uploadMultiFilesViewModel: UploadMultiFilesViewModel? = null
    @JvmField var isDestAddress = false
    @JvmField var orderLoadingConfirmViewModel: OrderLoadingConfirmViewModel? = null
    @JvmField var isMultiAddressClickLoadedOrder = false
    @JvmField var orderUnLoadConfirmViewModel: OrderUnLoadConfirmViewModel? = null
    @JvmField var isMultiAddressClickFirstAddrLoaded = false
    @JvmField var cacheMap: d6.h_2<String, String> = d6.h_2()
    @JvmField var orderCode: String = ""
    @JvmField var clientName: String = ""
    @JvmField var orderNumber: String = ""
    @JvmField var selectedCodes: ArrayList<String> = ArrayList()
    @JvmField var cityCode: String = ""
    @JvmField var sortCode: String = ""
    @JvmField var orderNoFilter: String = ""
    @JvmField var orderType: String = ""
    @JvmField var orderStatus: String = ""
    /**
     * Paging starts at page 1, with 20 items per page.
     */
    @JvmField var pageIndex: Int = 1
    @JvmField var pageSize: Int = 20
    @JvmField var orderItems: ArrayList<DriverOrderBeanItem> = ArrayList()
    @JvmField var returnOrderItems: ArrayList<DriverReturnOrderItemBean> = ArrayList()
    @JvmField var searchText: String = ""
    @JvmField var cnameFilter: String = ""
    @JvmField var orderCodeFilter: String = ""
    @JvmField var lastOrderCode: String = ""
    @JvmField var returnCode: String = ""
    @JvmField var collectAddressCode: String = ""

    /**
     * Handles three actions: scan results, driver name input and list refresh requests. Any other
     * action is ignored.
     */
    @JvmField
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.debugWithTag("isvisibiletoUser", "orderStatus:" + getStatusText() + "--" + userVisibleHint)

            when(intent?.action) {
                "BROADCAST_ACTION_SCANCODE_RESULT" -> {
                    // Only the fragment currently visible to the user acts on a scan result, so a
                    // hidden instance never opens a dialog for it.
                    if (userVisibleHint) {
                        // When the broadcast carries an order item, the scan belongs to that
                        // order. The result dialog is shown only if it matches the selected item's
                        // code. Without the item, the scan is treated as a loading scan.
                        if (intent.getSerializableExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN") != null) {
                            // The cast throws if the extra holds any other Serializable type.
                            val orderItem = intent.getSerializableExtra(
                                "TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN"
                            ) as DriverOrderBeanItem
                            Logger.debugWithTag("scancodeandrcefd","select:" + getSelectedOrderItem()?.code + "-trans:" + orderItem.code)
                            if (getSelectedOrderItem()?.code == orderItem.code) {
                                // If the scan data list is missing, nothing is shown.
                                intent.getStringArrayListExtra("BROADCAST_ACTION_SCANCODE_RESULT_DATA")?.let {
                                    showScanResultDialog(it)
                                }
                            }
                        } else {
                            intent.getStringArrayListExtra("BROADCAST_ACTION_SCANCODE_RESULT_DATA")?.let {
                                showScanCodeDialogForLoad(it)
                            }
                        }
                    }
                }

                "BROADCAST_ACTION_INPUT_DRIVER_NAME" ->{
                    //接收用户输入的司机姓名
                    setReturnCode(intent.getStringExtra("BROADCAST_ACTION_INPUT_DRIVER_NAME_DATA") ?: "")
                    refreshData()
                    Logger.debugWithTag("startquery","orderStatus:" + getStatusText() + "--" + userVisibleHint + "--key:" + getShopCode())
                }

                "BROADCAST_ACTION_REFRESH_ORDERLIST_DATA" -> {
                    Logger.debugWithTag("pushreceiver--", "refreshorders")
                    refreshData()
                }
            }
        }
    }

    @JvmField var uploadedImageUrls: ArrayList<String> = ArrayList()
    @JvmField var loadConfirmParam: String = ""
    @JvmField var bondNumber: String = ""

    /**
     * Passes null for the normal detail so the return order detail is the one shown.
     */
    fun onReturnOrderDetailResult(bean: ReturnOrderDetailBean) {
        showOrderDetail(null, bean)
    }

    fun onLoadingOnwayResult(bean: LoadingOnwayBean) {
        context?.let {
            ToastUtils2.show(it, AppUtils.getString(com.galsavik.driver.R.string.string_onway))
        }
        // The toast is shown on every result, but the content view is hidden only when success is
        // the string "true".
        if (bean.success == "true") {
            contentView?.visibility = View.GONE
        }
    }

    fun onLoadingArrivedResult(bean: LoadingArrivedBean) {
        context?.let {
            ToastUtils2.show(it, AppUtils.getString(com.galsavik.driver.R.string.string_loading_arrived))
        }
        refreshData()
    }

    fun onUnloadingArrivedResult(bean: UnloadingArrivedBean) {
        context?.let {
            ToastUtils2.show(it, AppUtils.getString(com.galsavik.driver.R.string.string_unloading_arrived))
        }
        refreshData()
    }

    fun onLoadingConfirmResult(bean: LoadingConfirmBean) {
        Logger.debugWithTag("orderloadingconfirmobserver","ordertypefragment")

        if (loadingDialog!=null) {
            loadingDialog!!.dismiss()
        }
        context?.let {
            ToastUtils2.show(it, AppUtils.getString(com.galsavik.driver.R.string.string_loaded))
        }

        // Each log call serializes the whole OrderCache with Gson, so its cost grows with the
        // cache size.
        Logger.debugWithTag("ObjectSaveUtils--before","Size:" + OrderCache.orders.size + "gson:--:" + Gson().toJson(OrderCache.orders))
        // When the detail must close after loading, the dialog is dismissed and the whole list
        // refreshed. Otherwise the loaded item leaves OrderCache before the list is cleared and
        // refreshed.
        if (isNeedCloseDetailAfterLoad) {
            if(confirmDialog?.isShowing == true) {
                confirmDialog!!.dismiss()
            }
            refreshData()
        } else {
            selectedOrderItem?.let { OrderCache.removeOrder(it) }
            Logger.debugWithTag("ObjectSaveUtils--after","Size:" + OrderCache.orders.size + "gson:--:" + Gson().toJson(OrderCache.orders))
            clearAndRefresh()
            // With collect enabled, the detail for orderCode is reloaded so the open dialog shows
            // the new state. Otherwise the dialog is dismissed.
            if (isCollectEnabled) {
                getDriverOrderDetailViewModel()?.loadDriverOrderDetail(orderCode)
            } else {
                if (confirmDialog != null) {
                    confirmDialog!!.dismiss()
                }
            }
        }
    }

    fun onUploadMultiFileResult(bean: UploadMultiFileResultBean) {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        uploadedImageUrls.clear()
        uploadedImageUrls.addAll(bean.data)
        // join the uploaded image urls with commas
        var imageUrls = ""
        // Joins the URLs with commas and no trailing comma. ["a","b","c"] gives "a,b,c", and an
        // empty list leaves imageUrls as "".
        uploadedImageUrls.forEachIndexed { index, url ->
            imageUrls = if (index == uploadedImageUrls.size - 1) imageUrls + url else imageUrls + url + ","
        }
        Logger.infoWithTag("sssss", "imagecodes:" + bean + " --isMultiAddressClickLoadedOrder:" + isMultiAddressClickLoadedOrder
                + " --isMultiAddressClickFirstAddrLoaded:" + isMultiAddressClickFirstAddrLoaded + " --isDestAddress:" + isDestAddress
                + " --collectAddressCode:" + collectAddressCode + " --ordercode:" + orderCode + " --imageurls:" + imageUrls)
        // A multi-address load sends a loading confirm, with loadedCount passed as a string.
        // Point-to-point orders and all other types send an unload confirm instead.
        if (isMultiAddressClickLoadedOrder) {
            getOrderLoadingConfirmViewModel().confirmLoading(orderCode, imageUrls, "", "" + loadedCount, loadConfirmParam)
        } else if (orderType == "ORDER_TYPE_POINT_TO_POINT") {
            // The loop does not stop at the first match. Every item whose code equals orderCode
            // triggers its own unload confirm call.
            for (item in orderItems) {
                if (item.code == orderCode) {
                    // Only items with two or more collect addresses get the bare uploaded URLs.
                    // Any other matching item has its returnBillURL appended after a comma, so
                    // "a,b" with returnBillURL "r" becomes "a,b,r".
                    if (item.collectAddressInfoList != null && item.collectAddressInfoList.size >= 2) {
                        getOrderUnloadConfirmViewModel().confirmUnload(orderCode, imageUrls, "", unloadConfirmParam)
                        // Skips the single-address call below, so each matching item sends exactly
                        // one confirm.
                        continue
                    }
                    getOrderUnloadConfirmViewModel().confirmUnload(orderCode, imageUrls + "," + item.returnBillURL, "", unloadConfirmParam)
                }
            }
        } else {
            getOrderUnloadConfirmViewModel().confirmUnload(orderCode, imageUrls, "", unloadConfirmParam)
        }
    }

    fun onErrorResult(msg: String) {
        Logger.debugWithTag("orderlidsfnsdf", "error:" + msg)
        context?.let {
            ToastUtils2.show(it, msg)
        }
    }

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

        // Closing the detail clears the list and loads it again. Otherwise either branch reloads
        // the detail for orderCode, leaving the dialog open.
        if (isNeedCloseDetailAfterLoad) {
            if (confirmDialog?.isShowing == true) {
                confirmDialog!!.dismiss()
            }
            clearAndRefresh()
            loadOrderList()
        } else {
            if (isCollectEnabled) {
                getDriverOrderDetailViewModel()?.loadDriverOrderDetail(orderCode)
            } else {
                //刷新单据详情数据
                getDriverOrderDetailViewModel()?.loadDriverOrderDetail(orderCode)
            }
        }

    }

    fun onEvaluateResult(bean: EvaluateResultBean) {
        // The detail is reloaded by bondNumber, and only while the detail dialog is showing.
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            getDriverOrderDetailViewModel()?.loadDriverOrderDetail(bondNumber)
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

    fun onChangeNormalOrderResult(bean: ChangeNormalOrderResultBean){

        //刷新
        currentOrderDetail?.data?.code?.let {
            getDriverOrderDetailViewModel()?.loadDriverOrderDetail(it)
        }
    }

    //取消退货单
    fun onCancelReturnOrderResult(bean: CancelReturnOrderResultBean) {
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

    fun onNormalOrderResult(bean: NormalResultBean) {
        // Uses orderDetail rather than currentOrderDetail. Nothing happens while it or its code is
        // null.
        orderDetail?.data?.code?.let {
            getDriverOrderDetailViewModel()?.loadDriverOrderDetail(it)
        }
    }

    fun onUpdateMultiCollectOrderResult(bean: NormalResultBean) {
        Logger.info("updateMultiCollectOrderResultBeanObserver isNeedColseDetailAfterLoad:" + isNeedCloseDetailAfterLoad)

        if (isNeedCloseDetailAfterLoad) {
            if (confirmDialog?.isShowing == true) {
                confirmDialog!!.dismiss()
            }
            refreshData()
        } else {
            // The order id returned by the server takes priority. lastOrderCode is the fallback
            // when that id is null or empty.
            if (bean.orderId != null && bean.orderId != "")
                getDriverOrderDetailViewModel()?.loadDriverOrderDetail(bean.orderId)
            else {
                getDriverOrderDetailViewModel()?.loadDriverOrderDetail(lastOrderCode)
            }
        }
    }

    fun onQueryInputOrderFeeResult(bean: QueryInputOrderFeeBean) {
        Logger.debugWithTag("queryInputobserv", Gson().toJson(bean))
        // A non-empty fee list with the detail dialog open is pushed into that dialog. With the
        // dialog closed, the confirm dialog opens in mode "2". A null or empty list opens expense
        // input in mode "1" instead.
        if (bean.data != null && bean.data.size != 0) {
            if (confirmDialog != null && confirmDialog!!.isShowing) {
                Logger.infoWithTag("sssss","queryInputobserv")
                confirmDialog?.showInputOrderFees(bean.data)

                // The pending cancel-return flag is cleared right after use, so the confirm dialog
                // opens once per fee result.
                if (isCancelReturnPending) {
                    showConfirmDialog(orderNumber, clientName, "2")
                    isCancelReturnPending = false
                }

            } else {
                showConfirmDialog(orderNumber, clientName, "2")
            }
        } else {
            // orderCode is non-null here, so this check only rejects the empty string.
            if (!orderCode.isNullOrEmpty())
                 startInputExpenseActivity(this.orderCode, this.clientName, this.orderNumber, "1", orderFlag)
        }
    }

    fun onDriverOrdersResult(bean: DriverOrderBean) {
        // order each item's collect addresses by their sort value
        for (item in bean.data.list) {
            item.collectAddressInfoList?.sortWith(compareBy<CollectAddressInfoBean> { it.sort })
        }
        loadOrders(bean, null)
    }

}
