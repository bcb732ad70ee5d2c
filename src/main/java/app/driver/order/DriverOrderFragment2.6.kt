package app.driver.order

import android.content.IntentFilter
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MessageDialog
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.bean.CancelNormalOrderResultBean
import com.galsavik.driver.bean.CancelReturnOrderResultBean
import com.galsavik.driver.bean.ChangeNormalOrderResultBean
import com.galsavik.driver.bean.DriverOrderBean
import com.galsavik.driver.bean.DriverReturnOrderBean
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
import com.galsavik.driver.bean.UploadFileResultBean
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

/**
 * Order list tab. Reads its type and status from the arguments, wires every order action's view
 * model to a handler, then loads the list.
 */
class DriverOrderFragment2 : BaseFragment() {

    private lateinit var changeNormalOrderModel: ChangeNormalOrderViewModel
    var isHoubuOrder = false
        private set
    private var currentOrderNo: String? = null
    private var callBack: Callback? = null
    private var mIsBoss = false
    private var orderDetail: OrderDetailBean? = null
    private var messageDialog: MessageDialog? = null
    private var fromMine = false
    private lateinit var uploadMultiFilesModel: UploadMultiFilesViewModel
    private var hasLoaded = false
    private var cityCode = ""
    private var orderNoFilter = ""
    private var endDate = ""
    private var orderType = ""
    private var orderStatus = ""
    private var scanCodes = ArrayList<String>()
    private var driverName = ""
    private var bondNumber = ""

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Logger.info("sssss  onViewCreated")
    val myBroadcastFilter = IntentFilter()
    myBroadcastFilter.addAction("BROADCAST_ACTION_REFRESH_ORDERLIST_DATA")
    myBroadcastFilter.addAction("BROADCAST_ACTION_SCANCODE_RESULT")
    myBroadcastFilter.addAction("BROADCAST_ACTION_INPUT_DRIVER_NAME")
    // Registration happens on every view creation. It is skipped without error when the fragment
    // has no context.
    context?.registerReceiver(orderUpdateReceiver, myBroadcastFilter)

    // Missing arguments fall back to "" and false. An empty status or type matches no branch in
    // the code mappings below, so those query fields stay empty.
    orderType = arguments?.getString("TRANS_ORDER_TYPE") ?: ""
    orderStatus = arguments?.getString("TRANS_ORDER_STATUS") ?: ""
    fromMine = arguments?.getBoolean("TRANS_IS_FROM_MINE", false) ?: false
    // Set only here from the arguments. Callers can read it, but the setter is private.
    isHoubuOrder = arguments?.getBoolean("is_houbu_order", false) ?: false

    val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    setupRefresh(refreshLayout)
    view.findViewById<RecyclerView>(R.id.order_list_view).run {
        // Vertical and not reversed, so the first item is at the top.
        layoutManager = LinearLayoutManager(this@DriverOrderFragment2.context, LinearLayoutManager.VERTICAL, false)
    }
    // Return orders waiting to be loaded show the error view with a retry button instead of the list
    if (orderType == "ORDER_TYPE_RETURN_ORDER" && orderStatus == "待装货") {
        // The list is hidden, but loadOrderList() below still runs for this tab.
        view.findViewById<RecyclerView>(R.id.order_list_view).visibility = View.GONE
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.errorView).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.retryBtn).setOnClickListener {
            onRetryClick(this, it)
        }
    }

    //======vmstart
    val getDriverOrdersViewModel = ViewModelProviders.of(this).get(GetDriverOrdersViewModel::class.java)
    // Each view model is handed to its setter right after it is obtained. The observe calls
    // further down reach the view models through the matching getters, so every setter must run
    // before that block.
    setOrderViewModel(getDriverOrdersViewModel)

    val getReturnDriverOrdersViewModel = ViewModelProviders.of(this).get(GetReturnDriverOrdersViewModel::class.java)

    setReturnOrdersViewModel(getReturnDriverOrdersViewModel)

    val loadingOnwayViewModel = ViewModelProviders.of(this).get(LoadingOnwayViewModel::class.java)
    setLoadingOnwayViewModel(loadingOnwayViewModel)

    val loadingArrivedViewModel =
        ViewModelProviders.of(this).get(LoadingArrivedViewModel::class.java)
    setLoadingArrivedViewModel(loadingArrivedViewModel)

    val unloadingArrivedViewModel =
        ViewModelProviders.of(this).get(UnloadingArrivedViewModel::class.java)
    setUnloadingArrivedViewModel(unloadingArrivedViewModel)

    val getDriverOrderDetailViewModel =
        ViewModelProviders.of(this).get(GetDriverOrderDetailViewModel::class.java)
    setOrderDetailViewModel(getDriverOrderDetailViewModel)

    val getReturnDriverOrderDetailViewModel =
        ViewModelProviders.of(this).get(GetReturnDriverOrderDetailViewModel::class.java)
    setReturnOrderDetailViewModel(getReturnDriverOrderDetailViewModel)

    val uploadFileViewModel = ViewModelProviders.of(this).get(UploadFileViewModel::class.java)
    setUploadFileViewModel(uploadFileViewModel)

    val orderLoadingConfirmViewModel =
        ViewModelProviders.of(this).get(OrderLoadingConfirmViewModel::class.java)
    setOrderLoadingConfirmViewModel(orderLoadingConfirmViewModel)

    val orderUnLoadConfirmViewModel =
        ViewModelProviders.of(this).get(OrderUnLoadConfirmViewModel::class.java)
    setOrderUnloadConfirmViewModel(orderUnLoadConfirmViewModel)

    val orderEvaluateViewModel = ViewModelProviders.of(this).get(OrderEvaluateViewModel::class.java)
    setEvaluateViewModel(orderEvaluateViewModel)

    val cancelNormalOrderViewModel =
        ViewModelProviders.of(this).get(CancelNormalOrderViewModel::class.java)
    setCancelNormalOrderViewModel(cancelNormalOrderViewModel)

    val changeNormalOrderViewModel =
        ViewModelProviders.of(this).get(ChangeNormalOrderViewModel::class.java)
    setChangeNormalOrderViewModel(changeNormalOrderViewModel)

    val cancelReturnOrderViewModel =
        ViewModelProviders.of(this).get(CancelReturnOrderViewModel::class.java)
    setCancelReturnOrderViewModel(cancelReturnOrderViewModel)

    val returnOrderLoadingViewModel =
        ViewModelProviders.of(this).get(ReturnOrderLoadingViewModel::class.java)
    setReturnOrderLoadingViewModel(returnOrderLoadingViewModel)

    val returnUploadReceiptViewModel =
        ViewModelProviders.of(this).get(ReturnUploadReceiptViewModel::class.java)
    setReturnUploadReceiptViewModel(returnUploadReceiptViewModel)

    val changeMultiPointBulkNumsViewModel =
        ViewModelProviders.of(this).get(ChangeMultiPointBulkNumsViewModel::class.java)
    setChangeMultiPointBulkNumsViewModel(changeMultiPointBulkNumsViewModel)

    val updateMultiCollectOrderViewModel =
        ViewModelProviders.of(this).get(UpdateMultiCollectOrderViewModel::class.java)
    setUpdateMultiCollectOrderViewModel(updateMultiCollectOrderViewModel)

    val uploadMultiFilesViewModel =
        ViewModelProviders.of(this).get(UploadMultiFilesViewModel::class.java)
    setUploadMultiFilesViewModel(uploadMultiFilesViewModel)

    val queryInputOrderFeeViewModel =
        ViewModelProviders.of(this).get(QueryInputOrderFeeViewModel::class.java)
    setQueryInputOrderFeeViewModel(queryInputOrderFeeViewModel)

    // Each view model is added as an observer of the fragment's lifecycle, so it must implement
    // LifecycleObserver.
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

    // Each observer only forwards the fragment and the emitted value to a handler. Several of them
    // are shared by more than one view model below.
    val uploadMultiFileResultBeanObserver = Observer<UploadMultiFileResultBean> {
        onUploadImagesResult(this, it)
    }

    val driverOrderBeanObserver = Observer<DriverOrderBean> {
        onDriverOrdersResult(this, it)
    }

    val driverReturnOrderBeanObserver = Observer<DriverReturnOrderBean> {
        handleReturnOrder(this, it)
    }

    // This is the default error handler, used by most view models' error data. The exceptions are
    // loading on-way, loading arrived, unloading arrived, single file upload and loading confirm,
    // which each get their own observer.
    val refreshResultObserver = Observer<String> {
        handleRefreshResult(this, it)
    }


    // One status handler serves every view model that exposes status data. It cannot tell which
    // request produced a value from the observer alone.
    val queryStatusObserver = Observer<String> {
        handleQueryStatus(this, it)
    }


    Environment.getDataDirectory()

    val refreshEventObserver = Observer<String> {
        onRefreshEvent(this, it)
    }

    val statusRefreshObserver = Observer<String> {
        onStatusRefresh(this, it)
    }

    val onOnederChangeObserver = Observer<String> {
        onOrderChanged(this, it)
    }

    val uploadFileResultBeanObserver = Observer<UploadFileResultBean> {
        handleUploadResult(this, it)
    }

    val orderDetailBeanObserver = Observer<OrderDetailBean> {
        handleOrderDetail(this, it)
    }

    val returnOrderDetailBeanObserver = Observer<ReturnOrderDetailBean> {
        onReturnDetailLoaded(this, it)
    }

    val loadingOnwayBeanObserver = Observer<LoadingOnwayBean> {
        onLoadingOnwayResult(this, it)
    }

    val loadingArrivedBeanObserver = Observer<LoadingArrivedBean> {
        onLoadingArrivedResult(this, it)
    }

    val unloadingArrivedBeanObserver = Observer<UnloadingArrivedBean> {
        onUnloadingArrivedResult(this, it)
    }

    val loadingConfirmBeanObserver = Observer<LoadingConfirmBean> {
        onLoadingConfirmResult(this, it)
    }

    val loadingConfirmMessageObserver = Observer<String> {
        onErrorMessage(this, it)
    }

    val unLoadingConfirmBeanObserver = Observer<UnLoadingConfirmBean> {
        onUnLoadConfirmResult(this, it)
    }

    val evaluateResultBeanObserver = Observer<EvaluateResultBean> {
        onEvaluateResult(this, it)
    }

    val cancelNormalOrderResultBeanObserver = Observer<CancelNormalOrderResultBean> {
        onCancelNormalOrderResult(this, it)
    }

    val changeNormalOrderResultBeanObserver = Observer<ChangeNormalOrderResultBean> {
        onChangeNormalOrderResult(this, it)
    }

    val cancelReturnOrderResultBeanObserver = Observer<CancelReturnOrderResultBean> {
        onCancelReturnOrderResult(this, it)
    }

    val returnOrderLoadedResultBeanObserver = Observer<ReturnOrderLoadedResultBean> {
        onReturnOrderLoadedResult(this, it)
    }

    val returnUploadReceiptResultBeanObserver = Observer<ReturnUploadReceiptResultBean> {
        onReturnUploadReceiptResult(this, it)
    }


    // Two observers take the same bean type. This one is used for the bulk-number change and the
    // other for the multi-collect update, so each result reaches its own handler.
    val normalResultBeanObserver = Observer<NormalResultBean> {
        onNormalOrderResult(this, it)
    }

    val normalResultBeanObserver2 = Observer<NormalResultBean> {
        onUpdateMultiCollectOrderResult(this, it)
    }

    val QueryInputOrderFeeBeanObserver = Observer<QueryInputOrderFeeBean> {
        onQueryInputOrderFeeResult(this, it)
    }

    // All observers use the fragment itself as the lifecycle owner.
    getQueryInputOrderFeeViewModel().getResultData().observe(this, QueryInputOrderFeeBeanObserver)
    getQueryInputOrderFeeViewModel().getStatusData().observe(this, queryStatusObserver)
    getQueryInputOrderFeeViewModel().getErrorData().observe(this, refreshResultObserver)

    getUpdateMultiCollectOrderViewModel().getResultData().observe(this, normalResultBeanObserver2)
    getUpdateMultiCollectOrderViewModel().getStatusData().observe(this, queryStatusObserver)
    getUpdateMultiCollectOrderViewModel().getErrorData().observe(this, refreshResultObserver)

    getChangeMultiPointBulkNumsViewModel().getResultData().observe(this, normalResultBeanObserver)
    getChangeMultiPointBulkNumsViewModel().getStatusData().observe(this, queryStatusObserver)
    getChangeMultiPointBulkNumsViewModel().getErrorData().observe(this, refreshResultObserver)

    // The two list view models have no status observer; only their results and errors are handled.
    getDriverOrdersViewModel().getResultData().observe(this, driverOrderBeanObserver)
    getDriverOrdersViewModel().getErrorData().observe(this, refreshResultObserver)

    getReturnDriverOrdersViewModel().getResultData().observe(this, driverReturnOrderBeanObserver)
    getReturnDriverOrdersViewModel().getErrorData().observe(this, refreshResultObserver)


    getLoadingOnwayViewModel().getResultData().observe(this, loadingOnwayBeanObserver)
    getLoadingOnwayViewModel().getStatusData().observe(this, queryStatusObserver)
    // Loading on-way errors go to the refresh event handler instead of the shared error handler.
    getLoadingOnwayViewModel().getErrorData().observe(this, refreshEventObserver)


    getLoadingArrivedViewModel().getResultData().observe(this, loadingArrivedBeanObserver)
    getLoadingArrivedViewModel().getStatusData().observe(this, queryStatusObserver)
    // Loading arrived errors go to the status refresh handler.
    getLoadingArrivedViewModel().getErrorData().observe(this, statusRefreshObserver)


    getUnloadingArrivedViewModel().getResultData().observe(this, unloadingArrivedBeanObserver)
    getUnloadingArrivedViewModel().getStatusData().observe(this, queryStatusObserver)
    // Unloading arrived errors go to the order-changed handler.
    getUnloadingArrivedViewModel().getErrorData().observe(this, onOnederChangeObserver)

    val showMessageObserver = Observer<String> {
        logUploadMessage(it)
    }

    getUploadFileViewModel().getResultData().observe(this, uploadFileResultBeanObserver)
    getUploadFileViewModel().getStatusData().observe(this, queryStatusObserver)
    // Single-file upload errors are only logged, not shown through the shared error handler.
    getUploadFileViewModel().getErrorData().observe(this, showMessageObserver)


    getDriverOrderDetailViewModel().getStatusData().observe(this, queryStatusObserver)
    getDriverOrderDetailViewModel().getErrorData().observe(this, refreshResultObserver)
    getDriverOrderDetailViewModel().getResultData().observe(this, orderDetailBeanObserver)


    getReturnDriverOrderDetailViewModel().getStatusData().observe(this, queryStatusObserver)
    getReturnDriverOrderDetailViewModel().getErrorData().observe(this, refreshResultObserver)
    getReturnDriverOrderDetailViewModel().getResultData().observe(this, returnOrderDetailBeanObserver)

    getOrderLoadingConfirmViewModel().getStatusData().observe(this, queryStatusObserver)
    // Loading confirm errors go to the error message handler.
    getOrderLoadingConfirmViewModel().getErrorData().observe(this, loadingConfirmMessageObserver)
    getOrderLoadingConfirmViewModel().getResultData().observe(this, loadingConfirmBeanObserver)

    getOrderUnloadConfirmViewModel().getStatusData().observe(this, queryStatusObserver)
    getOrderUnloadConfirmViewModel().getResultData().observe(this, unLoadingConfirmBeanObserver)
    getOrderUnloadConfirmViewModel().getErrorData().observe(this, refreshResultObserver)

    getOrderEvaluateViewModel().getStatusData().observe(this, queryStatusObserver)
    getOrderEvaluateViewModel().getResultData().observe(this, evaluateResultBeanObserver)
    getOrderEvaluateViewModel().getErrorData().observe(this, refreshResultObserver)

    getCancelNormalOrderViewModel().getResultData().observe(this, cancelNormalOrderResultBeanObserver)
    getCancelNormalOrderViewModel().getStatusData().observe(this, queryStatusObserver)
    getCancelNormalOrderViewModel().getErrorData().observe(this, refreshResultObserver)

    getChangeNormalOrderViewModel().getResultData().observe(this, changeNormalOrderResultBeanObserver)
    getChangeNormalOrderViewModel().getStatusData().observe(this, queryStatusObserver)
    getChangeNormalOrderViewModel().getErrorData().observe(this, refreshResultObserver)

    getCancelReturnOrderViewModel().getResultData().observe(this, cancelReturnOrderResultBeanObserver)
    getCancelReturnOrderViewModel().getStatusData().observe(this, queryStatusObserver)
    getCancelReturnOrderViewModel().getErrorData().observe(this, refreshResultObserver)

    getReturnOrderLoadingViewModel().getResultData().observe(this, returnOrderLoadedResultBeanObserver)
    getReturnOrderLoadingViewModel().getStatusData().observe(this, queryStatusObserver)
    getReturnOrderLoadingViewModel().getErrorData().observe(this, refreshResultObserver)

    getReturnUploadReceiptViewModel().getResultData().observe(this, returnUploadReceiptResultBeanObserver)
    getReturnUploadReceiptViewModel().getStatusData().observe(this, queryStatusObserver)
    getReturnUploadReceiptViewModel().getErrorData().observe(this, refreshResultObserver)


    getUploadMultiFilesViewModel().getResultData().observe(this, uploadMultiFileResultBeanObserver)
    getUploadMultiFilesViewModel().getStatusData().observe(this, queryStatusObserver)
    getUploadMultiFilesViewModel().getErrorData().observe(this, refreshResultObserver)


    //======vmend
    // Map the status tab to the query codes used when loading the list
    when (orderStatus) {
        "待装货" -> {
            cityCode = "1"
            orderNoFilter = "0"
        }
        "派送中" -> {
            cityCode = "2"
            orderNoFilter = "1"
        }
        "待卸货" -> {
            // This tab shares cityCode "2" with 派送中. It sets no orderNoFilter, so that field keeps
            // its current value, which is "" on a fresh fragment.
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
            // Like 待卸货, this leaves orderNoFilter unchanged.
            cityCode = "9"
        }
    }

    // Any other type, including ORDER_TYPE_RETURN_ORDER, leaves endDate unchanged, which is "" on
    // a fresh fragment.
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
    // This must come after the two mappings above so the request uses the codes for this tab.
    loadOrderList()
    view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).C(true)
}
}
