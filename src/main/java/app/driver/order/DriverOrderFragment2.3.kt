package app.driver.order

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.adapter.OrderListAdapter
import app.dialog.CancelReasonDialog
import app.dialog.ImagePickDialog
import app.dialog.NaviSelectDialog
import app.dialog.OrderDetailDialog
import app.driver.OrderCache
import app.driver.qrcode.OrderCallback
import app.returndetail.ChangeNumDialog
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.activity.ScanQrCodeActivity
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.DriverReturnOrderItemBean
import com.galsavik.driver.bean.OrderDetailBean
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
import d6.h_2

class DriverOrderFragment2 : BaseFragment() {
    var keyValueMap: h_2<String, String> = h_2<String, String>()
    var pendingKey: String = ""
    var selectedCodes = arrayListOf<String>()
    private var cityCode = ""
    private var orderCode = ""
    private var orderNoFilter: String = ""
    private var endDate = ""
    var orderType = ""
    var statusText = ""
    var pageIndex: Int = 1
    /**
     * Each request asks for 20 rows. pageIndex counts from 1.
     */
    private var pageSize: Int = 20
    var orderItems = arrayListOf<DriverOrderBeanItem>()
    private var returnOrderItems = arrayListOf<DriverReturnOrderItemBean>()
    private var finished = false
    var isCheckedAll = false
    var scanCodes: ArrayList<String> = arrayListOf()
    var currentOrderDetail: OrderDetailBean? = null
    var orderDetail: OrderDetailBean? = null
    private var hasQueried = false
    private var adapter: OrderListAdapter? = null

    var driverName: String = ""

    lateinit var orderIdCodeBeanDao: OrderCallback
    lateinit var getDriverOrdersViewModel: GetDriverOrdersViewModel
    lateinit var getReturnDriverOrderViewModel: GetReturnDriverOrdersViewModel
    lateinit var getDriverOrderDetailViewModel: GetDriverOrderDetailViewModel
    lateinit var getReturnDriverOrderDetailViewModel: GetReturnDriverOrderDetailViewModel
    lateinit var cancelReturnOrderViewModel: CancelReturnOrderViewModel
    lateinit var loadingOnwayViewModel: LoadingOnwayViewModel
    lateinit var loadingArrivedViewModel: LoadingArrivedViewModel
    lateinit var orderEvaluateViewModel: OrderEvaluateViewModel
    lateinit var orderLoadingConfirmViewModel: OrderLoadingConfirmViewModel
    lateinit var updateMultiCollectOrderViewModel: UpdateMultiCollectOrderViewModel
    lateinit var queryInputOrderFeeViewModel: QueryInputOrderFeeViewModel
    lateinit var cancelNormalOrderViewModel: CancelNormalOrderViewModel
    lateinit var changeNormalOrderViewModel: ChangeNormalOrderViewModel
    lateinit var unloadingArrivedViewModel: UnloadingArrivedViewModel
    lateinit var uploadFileViewModel: UploadFileViewModel
    lateinit var uploadMultiFilesViewModel: UploadMultiFilesViewModel
    lateinit var orderUnloadConfirmViewModel: OrderUnLoadConfirmViewModel
    lateinit var changeMultiPointBulkNumsViewModel: ChangeMultiPointBulkNumsViewModel
    lateinit var returnOrderLoadingViewModel: ReturnOrderLoadingViewModel
    lateinit var returnUploadReceiptViewModel: ReturnUploadReceiptViewModel

    var cancelDialog: CancelReasonDialog? = null
    private var confirmDialog: OrderDetailDialog? = null
    var filterStore: ChangeNumDialog? = null
    private var arrivedDialog: ImagePickDialog? = null

    private var fromMine = false
    var bondNumber: String = ""
    var shopCode: String = ""

    var bottomSheet: NaviSelectDialog? = null
    var lastOrderNo: String? = null

    private var isHoubuOrder = false
    var orderFlag: String? = null
    var selectedOrderItem: DriverOrderBeanItem? = null
    private var isFirstPage: Boolean = false
    private var extraInfo = ""
    private var extraNote = ""

    interface Callback {
        fun onConfirm()
    }

    fun refreshData() {
        Logger.debug("startrefreshdata:")
        sendRefreshBroadcast()
        // The adapter and page index are reset before loading so the list is rebuilt from page 1
        // rather than appended to.
        adapter = null
        pageIndex = 1
        loadOrderList()

        // The open detail dialog is reloaded so it matches the refreshed list. With no selected
        // item, an empty code is requested.
        if (confirmDialog?.isShowing == true) {
            getDriverOrderDetailViewModel.loadDriverOrderDetail(selectedOrderItem?.code ?: "")
        }
    }

    fun loadOrderList() {
        Logger.debugWithTag("querylist", "isVisible:" + userVisibleHint + "--orderType:" + statusText)
        if (!hasQueried && userVisibleHint) {

            // Captured before the request is sent, so it is true only when this request is for the
            // first page.
            isFirstPage = pageIndex == 1
            activity?.sendBroadcast(Intent("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA"))
            if (orderType == "ORDER_TYPE_RETURN_ORDER") {
                getReturnDriverOrderViewModel.loadReturnDriverOrders(
                    pageIndex,
                    pageSize,
                    if (fromMine) {
                        ""
                    } else {
                        // Orders opened from the "mine" entry send empty dates, so no date window
                        // applies. Otherwise elements 0 and 1 of getDateRange() are the start and
                        // end of the window.
                        DateUtils.getDateRange()[0]
                    },
                    if (fromMine) "" else DateUtils.getDateRange()[1],
                    orderNoFilter,
                    DriverCache.getLoginBean()?.driver?.code ?: "",
                    shopCode
                )
            } else if (orderType == "ORDER_TYPE_COLLECT" || orderType == "ORDER_TYPE_POINT_TO_POINT") {
                // For collect orders, cityCode goes through unchanged as the status list. For
                // point-to-point orders, the loading tab label selects five status codes and the
                // unloading label selects three. Any other label keeps cityCode.
                var statusLists = cityCode
                if (orderType == "ORDER_TYPE_POINT_TO_POINT") {
                    if (statusText == "待装货") {
                        statusLists = "1,2,10,11,12"
                    } else if (statusText == "待卸货") {
                        statusLists = "2,11,12"
                    }
                }
                Logger.debugWithTag("ssssss", Gson().toJson(statusLists) + "--statuslist:" + statusLists)
                getDriverOrdersViewModel.loadDriverOrders(
                    pageIndex,
                    pageSize,
                    DriverCache.getLoginBean()?.driver?.code ?: "",
                    shopCode,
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
            // Set once a request has gone out. Later calls do nothing until this is cleared, even
            // if the tab is visible.
            hasQueried = true
        }
    }

    fun clearBondNumber() {
        bondNumber = ""
    }

    fun removeOrderItem(saveUploadItemBean: DriverOrderBeanItem) {
        // The item is saved to OrderCache before it leaves the visible list.
        OrderCache.saveOrder(saveUploadItemBean)
        for (item in OrderCache.getOrders()) {
            Logger.debugWithTag("odsjfsdf", Gson().toJson(item))
        }
        Logger.debug("collect:size:before:" + orderItems.size)
        // Removes the first equal element. If the item is not in the list, nothing changes but the
        // adapter is still refreshed.
        orderItems.remove(saveUploadItemBean)
        refreshAdapter()
        if (orderItems.size == 0) {
            showEmptyView()
        }
        Logger.debug("collect:size:after:" + orderItems.size)
        sendRefreshBroadcast()
    }

    override fun onVisible() {
        super.onVisible()
        Logger.debug("onvisible-reloadDate:" + statusText)
        refreshData()
    }


    fun showMessageDialog() {

        val customView: View
        val builder = AlertDialog.Builder(hostContext())
        val inflater = layoutInflater
        customView = inflater.inflate(R.layout.message, null)
        builder.setView(customView)
        // The dialog cannot be dismissed by back or an outside touch. The btn_home button is the
        // only way to close it.
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()
        customView.findViewById<TextView>(R.id.btn_home).setOnClickListener {
            dialog.dismiss()
        }
    }


    fun openScanQrCode() {
        val intent = Intent(context, ScanQrCodeActivity::class.java)
        if (selectedOrderItem != null) {
            // Runs before the item is put into the intent, so whatever it sets on the item travels
            // with it.
            fillQrCode(selectedOrderItem!!)
        }
        intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN", selectedOrderItem)
        putCacheCodes(intent)

        // split on an empty string yields one empty element, so the size check passes whenever
        // qrCodes is non-null. An empty qrCodes still sends a one-element list of "".
        var tmpArray = selectedOrderItem?.qrCodes?.split(",")
        if (tmpArray != null && tmpArray.size > 0) {
            var tempOriginCodes = ArrayList<String>()
            tempOriginCodes.addAll(tmpArray)
            intent.putExtra("TRANS_ORIGINAL_SCAN_CODES", tempOriginCodes)
        }
        Logger.debugWithTag("qrcodes--orderdetail", "name:" + selectedOrderItem?.name + "--collectdate:" + selectedOrderItem?.collectDate + "--qrcodes:" + selectedOrderItem?.qrCodes)
        startActivity(intent)
    }

    fun sendRefreshBroadcast() {
        // Only the visible tab sends the header-count refresh. refreshData can send it twice, here
        // and again in loadOrderList.
        if (userVisibleHint)
            context?.sendBroadcast(Intent("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA"))

    }


    fun showConfirmDialog(orderNo: String, cname: String, type: String) {
        // With no context, the dialog stays null and every following call on it is skipped.
        arrivedDialog = context?.let { ImagePickDialog(it) }
        arrivedDialog?.show()
        arrivedDialog?.setListener(object : ImagePickDialog.PickListener {
            override fun onTakePhoto() {
                // false takes a photo and true picks from the album. The order, name and type are
                // carried through unchanged.
                selectImagesForOrder(false, orderNo, cname, type)
            }

            override fun onPickFromAlbum() {
                selectImagesForOrder(true, orderNo, cname, type)
            }
        })
    }


    fun showDifferentDialog(sOrder: String, sBind: String, typeCodeOrder: String, typeCodeBind: String, orderCode: String, firstView: View, secondView: View, flag: Boolean) {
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

        // These stay empty until a radio button is checked. Confirming without a choice writes
        // empty strings to both views.
        var tVeNo = ""
        var tVeCode = ""

        customView.findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb1 -> {
                    tVeNo = sOrder
                    tVeCode = typeCodeOrder
                }
                R.id.rb2 -> {
                    tVeNo = sBind
                    tVeCode = typeCodeBind
                }
            }
        }

        customView.findViewById<TextView>(R.id.sure).setOnClickListener {
            // When flag is true, firstView must be an EditText. Otherwise it must be a TextView,
            // or the cast throws.
            if (flag) (firstView as EditText).setText(tVeNo)
            else (firstView as TextView).text = tVeNo
            (secondView as TextView).text = tVeCode
            dialog.dismiss()
        }

        customView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
    }


    fun getOrderItem(position: Int): DriverOrderBeanItem? {
        // Out-of-range positions at or past the end give null. A negative position still throws.
        return if (orderItems.size > position) {
            val item = orderItems.get(position)
            item
        } else {
            null
        }
    }

    fun getReturnOrderItem(position: Int): DriverReturnOrderItemBean? {
        return if (returnOrderItems.size > position) {
            val item = returnOrderItems.get(position)
            item
        } else {
            null
        }
    }


    fun showLoadingNumDialog(orderNumber: String, cname: String, s2: String) {
        val builder = AlertDialog.Builder(hostContext())
        val inflater: LayoutInflater = layoutInflater
        val inflate: View = inflater.inflate(R.layout.layout_dialog_loading_num, null)
        builder.setView(inflate)
        // Likewise not cancelable, so it closes only through tv_sure or tv_cancel.
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()

        val tvSure = inflate.findViewById<View>(R.id.tv_sure)
        tvSure.setOnClickListener(View.OnClickListener {
            // Collect orders get the signed-collect message. Every other type gets the loaded
            // message.
            val pointToPoint: String =
                if (s2 == "ORDER_TYPE_COLLECT")
                    activity?.resources?.getString(R.string.signcollectordersuc).toString()
                else
                    activity?.resources?.getString(R.string.loaded).toString()

            // An empty entry is stored as a single space, so confirmNum is never empty when it is
            // passed on.
            OrderCache.pointDetail.confirmNum = if (inflate.findViewById<EditText>(R.id.et_loading_num).text.toString() == "") " " else inflate.findViewById<EditText>(R.id.et_loading_num).text.toString()
            // Every pointDetail field here is force-unwrapped, so a null in any of them throws
            // before the request is made.
            loadingOnwayViewModel.loadingOnway(orderNumber, cname, pointToPoint, OrderCache.pointDetail.confirmEts!!, OrderCache.pointDetail.etNum!!, OrderCache.pointDetail.diffReason!!, OrderCache.pointDetail.signCode!!, OrderCache.pointDetail.confirmNum!!, OrderCache.pointDetail.exceptionReason!!, OrderCache.pointDetail)
            // Recorded as soon as the request is issued, whatever its result.
            OrderCache.saveLoadingTime(orderNumber)
            dialog.dismiss()
        })

        val tvCancel = inflate.findViewById<View>(R.id.tv_cancel)
        tvCancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })

    }

}
