package app.driver.order

import app.adapter.OrderListAdapter
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import collection.OrderedStringMap
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.activity.ScanQrCodeActivity
import com.galsavik.driver.bean.DriverOrderBean
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.DriverReturnOrderBean
import com.galsavik.driver.bean.DriverReturnOrderItemBean
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.viewmodel.GetDriverOrdersViewModel
import com.galsavik.driver.viewmodel.GetReturnDriverOrderDetailViewModel
import com.galsavik.driver.viewmodel.OrderUnLoadConfirmViewModel
import com.galsavik.driver.viewmodel.QueryInputOrderFeeViewModel
import com.galsavik.driver.viewmodel.ReturnOrderLoadingViewModel
import com.galsavik.driver.viewmodel.UnloadingArrivedViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import util.AppUtils
import app.dialog.BottomAddressDialog
import app.dialog.NaviSelectDialog
import app.driver.ClipboardHelper
import listener.ItemClickListener
import app.returndetail.ReturnDetailDialog
import r7.i_2
import adapter.ResourceIds
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import x7.b_2
import java.util.ArrayList

/**
 * Fragment that shows collect, point-to-point and return orders in one list. Each call to
 * loadOrders adds one page of results to the lists below, and the list widget is driven by these
 * lists.
 */
class DriverOrderFragment2 : BaseFragment() {
    var isDepartureScan = false
    var isDestAddress = false
    var houbuOrder = false
    lateinit var returnOrderLoadingViewModel: ReturnOrderLoadingViewModel
    var isFirstPage = false
    var orderDetail: OrderDetailBean? = null
    var queryInputOrderFeeViewModel: QueryInputOrderFeeViewModel? = null
    var isRequesting = false
    var adapter: OrderListAdapter? = null
    var driverOrdersViewModel: GetDriverOrdersViewModel? = null
    var returnDriverOrderDetailViewModel: GetReturnDriverOrderDetailViewModel? = null
    var unloadingArrivedViewModel: UnloadingArrivedViewModel? = null
    var isCancelOrderPending = false
    var isCancelReturnPending = false
    var isNeedCloseDetailAfterLoad = false
    var isCheckedAll = false
    var mOrderUnLoadConfirmViewModel: OrderUnLoadConfirmViewModel? = null
    var isCollectEnabled = false
    var cacheMap: OrderedStringMap<String, String> = OrderedStringMap()
    var returnImageUrl: String = ""
    var pendingOrderNo: String = ""
    var orderType: String = ""
    var orderStatus: String = ""
    var orderItems: ArrayList<DriverOrderBeanItem> = ArrayList<DriverOrderBeanItem>() //收货单 & 点对点单
    //回程单
    var returnOrderItems: ArrayList<DriverReturnOrderItemBean> = ArrayList<DriverReturnOrderItemBean>()
    var pendingCount: String = ""
    var outboundCode: String = ""

    interface Callback {
        fun call()
    }

    /**
     * Applies one page of results. On the first page the lists are replaced and the adapter is
     * rebuilt; on later pages the new items are appended. Every listener is registered again on
     * each call, so a rebuilt adapter is never left without handlers.
     */
    fun loadOrders(driverOrderBean: DriverOrderBean?, driverReturnOrderBean: DriverReturnOrderBean?) {
        val tmpOrderItems: ArrayList<DriverOrderBeanItem> = ArrayList<DriverOrderBeanItem>()
        val tmpReturnOrderItems: ArrayList<DriverReturnOrderItemBean> = ArrayList<DriverReturnOrderItemBean>()
        if (isCollectOrPointToPoint()) {
            // The page list must be non-null whenever the active type is collect or
            // point-to-point. The non-null cast throws if the bean, its data or its list is
            // missing.
            tmpOrderItems.addAll(driverOrderBean?.data?.list as ArrayList<DriverOrderBeanItem>)
        }
        if (isReturnOrderType()) {
            // The same precondition applies to return orders: a missing list makes the cast throw.
            tmpReturnOrderItems.addAll(driverReturnOrderBean?.data?.list as ArrayList<DriverReturnOrderItemBean>)
        }
        // Setting adapter to null forces the rebuild branch below, so a new first page replaces
        // the old rows instead of being appended to them.
        if (isFirstPage) {
            orderItems.clear()
            returnOrderItems.clear()
            adapter = null
        }
        // The QR codes are filled in before the items reach the shared lists, so rows are first
        // shown with their codes.
        for (orderBeanItem in tmpOrderItems) {
            fillQrCode(orderBeanItem)
            Logger.debugWithTag("qrcodes", "--qrcodes:" + orderBeanItem.qrCodes)
        }
        // The adapter is also null on the very first call, not only when isFirstPage is set.
        if (adapter == null) {
            orderItems.clear()
            orderItems.addAll(tmpOrderItems)
            returnOrderItems.clear()
            returnOrderItems.addAll(tmpReturnOrderItems)
            // The adapter is given these same list objects. Later pages are appended to them in
            // place and followed by refreshAdapter; no new list is handed over.
            adapter = OrderListAdapter(orderType, orderStatus, orderItems, returnOrderItems, this, context!!, houbuOrder)
            (findCachedViewById(ResourceIds.orderRecyclerView) as RecyclerView).setAdapter(adapter)
        } else {
            orderItems.addAll(tmpOrderItems)
            returnOrderItems.addAll(tmpReturnOrderItems)
            refreshAdapter()
        }
        // This is set on every call, on either a new or a reused adapter.
        adapter?.setReturnActionListener(object : OrderListAdapter.ReturnActionListener {
            override fun cancelReturnOrder(code: String) {
                showScanDialog(code)
            }

            override fun uploadReturnReceipt(code: String, orderNo: String, cname: String) {
                this@DriverOrderFragment2.uploadReturnReceipt(code, orderNo, cname, "2")
            }

            override fun departReturnOrder(code: String) {
                getReturnLoadingViewModel().loadReturnOrder(code)
            }
        })
        adapter?.setOrderActionListener(object : OrderListAdapter.OrderActionListener {
            override fun navigateTo(jd: String?, wd: String?, city: String?, address: String?) {
                // Driver types "0", "1" and "5" with a bound car are blocked unless this is a
                // houbu order; they get the message dialog instead of the action. The same check
                // guards most handlers below, so a change to it must be made in each of them.
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                    return
                }
                // The error toast is shown only when all four values are empty. Any one of them is
                // enough to open the navigation picker.
                if (TextUtils.isEmpty(jd) && TextUtils.isEmpty(wd) && TextUtils.isEmpty(city) && TextUtils.isEmpty(address)) {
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
                    bottomSheet?.setListener(NaviAppPickCallback(this@DriverOrderFragment2, jd, wd, city, address))
                }
            }

            override fun viewDetail(orderCode: String) {
                if (!isHoubuOrder() &&
                        (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar) {
                    showMessageDialog()
                    return
                }
                showEvaluateDialog(orderCode)
            }

            override fun showRemarks(remarks: String?) {
                val builder = AlertDialog.Builder(v())
                val inflater = layoutInflater
                val dialogView = inflater.inflate(R.layout.message_cancel, null)
                builder.p(dialogView)
                builder.d(false)
                val create = builder.a()
                val tv_message = dialogView.findViewById<TextView>(R.id.tv_message)
                tv_message.text = remarks
                val tv_sure = dialogView.findViewById<TextView>(R.id.tv_sure)
                tv_sure.setOnClickListener { v: View? -> create.dismiss() }
                create.show()
            }

            override fun scanCode(position: Int) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                    return
                }
                selectOrderAt(position)
                val codeList: ArrayList<String> = ArrayList()
                var itemqrcodes: List<String>? = null
                // qrCodes is a comma-separated string, so "A1,B2" becomes ["A1", "B2"]. A null or
                // empty value leaves the list empty, and the dialog then opens with no codes.
                if (!TextUtils.isEmpty(getOrderItem(position)?.qrCodes)) itemqrcodes =
                    getOrderItem(position)?.qrCodes?.split(",")
                if (itemqrcodes != null) {
                    for (code in itemqrcodes) {
                        codeList.add(code)
                    }
                }
                showScanResultDialog(codeList)
            }

            override fun dispatch(position: Int) {
                if (!isHoubuOrder() &&
                        (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar) {
                    showMessageDialog()
                    return
                }
                selectedOrderItem = getOrderItem(position)
                val intent = Intent(context, ScanQrCodeActivity::class.java)
                // The QR codes are refilled before the item is put into the intent, so the scan
                // screen receives the current codes on the item itself.
                selectedOrderItem?.let { fillQrCode(it) }
                intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN", selectedOrderItem)
                val qrcodes: List<String>? = selectedOrderItem?.qrCodes?.split(",")
                // The original-codes extra is added only when a split result exists. If qrCodes is
                // null the extra is absent.
                if (qrcodes != null && qrcodes.isNotEmpty()) {
                    val qtyList = ArrayList<String>()
                    qtyList.addAll(qrcodes)
                    intent.putExtra("TRANS_ORIGINAL_SCAN_CODES", qtyList)
                }
                // Cached codes are attached after the item and the original codes, just before the
                // scan screen starts.
                putCacheCodes(intent)
                startActivity(intent)
            }

            override fun onPhoneClick(phoneNumber: String) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                    return
                }
                context?.let { ClipboardHelper.copyText(it, phoneNumber) }
            }

            override fun uploadReceipt(position: Int) {
                // Houbu orders submit without the driver-type check. The check is applied only in
                // the final branch.
                if (isHoubuOrder()) {
                    // The arrival is submitted only when both code and verBondNo are non-null.
                    // Otherwise the tap does nothing and shows no message.
                    getOrderItem(position)?.code?.let { code ->
                        getOrderItem(position)?.verBondNo?.let { verBondNo ->
                            loadingArrivedViewModel.submitLoadingArrived(
                                code, MainActivity.LocationHolder.longitude.toString(),
                                MainActivity.LocationHolder.latitude.toString(), verBondNo,
                                "false", getOrderItem(position)?.collectAddressInfoCode ?: "")
                        }
                    }
                } else if (isHoubuOrder()) {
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

            override fun confirmArrival(position: Int) {
                // Houbu orders skip the driver-type check here as well. A null verBondNo is sent
                // as an empty string.
                if (isHoubuOrder()) {
                    getOrderItem(position)?.let { item ->
                        getUnloadingViewModel().submitUnloadingArrived(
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
                        getUnloadingViewModel().submitUnloadingArrived(
                            item.code, MainActivity.LocationHolder.longitude.toString(),
                            MainActivity.LocationHolder.latitude.toString(), getOrderItem(position)?.verBondNo ?: "",
                            "false", getOrderItem(position)?.collectAddressInfoCode)
                    }
                }
            }

            override fun uploadReceiptAt(position: Int, unloadCode: Boolean) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                    return
                }
                // The filter is reset and the row selected before the dialog opens, so the dialog
                // works on this row.
                resetOrderCodeFilter()
                selectOrderAt(position)
                Logger.infoWithTag("sssss", "unloadReceipt  isLastAddr=$unloadCode orderNo:${getOrderItem(position)?.orderNo}")
                setEditable(unloadCode)
                setPollingEnabled(false)
                // No dialog is shown when the item or its orderNo is null.
                getOrderItem(position)?.orderNo?.let { orderNo ->
                    showUnloadReceiptDialog(orderNo, getOrderItem(position)?.cname ?: "", "2")
                }
                setEditable(unloadCode)
                setPollingEnabled(false)
            }

            override fun evaluate(item: DriverOrderBeanItem) {
                ReturnDetailDialog(context!!, null, this@DriverOrderFragment2, item.code).show()
            }
        })
        adapter?.setItemActionListener(object : OrderListAdapter.ItemActionListener {
            override fun finishLoading(driverOrderBeanItem: DriverOrderBeanItem) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                } else {
                    startInputExpenseActivity(
                        driverOrderBeanItem.code, driverOrderBeanItem.cname,
                        driverOrderBeanItem.orderNo, "1", driverOrderBeanItem.verBondNo
                    )
                }
            }

            override fun goToUnloading(position: Int) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                    return
                }
                selectedOrderItem = getOrderItem(position)
                getDriverOrderDetailViewModel().loadDriverOrderDetail(getOrderItemList()?.get(position)?.code ?: "")
            }

            override fun cancelOrder(driverOrderBeanItem: DriverOrderBeanItem) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                } else {
                    loadingArrivedViewModel.submitLoadingArrived(
                        driverOrderBeanItem.code, MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(), driverOrderBeanItem.verBondNo ?: "",
                        "false", driverOrderBeanItem.collectAddressInfoCode ?: "")
                }
            }

            // This handler has no driver-type check. It also overwrites the code of whatever item
            // is currently selected.
            override fun uploadReceiptByCode(code: String, cname: String?, orderNumber: String, position: Int) {
                Logger.infoWithTag("sssss", " i want to uploadReceipt for (orderNumber:$orderNumber code:$code cname:$cname)")
                setReceiptUploading(false)
                showUploadReceiptDialog(orderNumber, cname ?: "", "")
                setOrderCode(code)
                selectedOrderItem?.code = code
            }

            override fun uploadVerBondReceipt(code: String, cname: String?, orderNumber: String, orderKeyword: String?) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                    return
                }
                setOrderKeyword(orderKeyword)
                getUploadVerBondViewModel().submitVerBond(code)
                setCurrentOrderNo(cname ?: "")
                setSearchKeyword2(orderNumber)
                setReceiptUploading(true)
                setEditable(true)
                setPollingEnabled(false)
                setSearchKeyword(code)
            }

            override fun dispatchOrder(driverOrderBeanItem: DriverOrderBeanItem) {
                val bottomSheet = BottomAddressDialog(
                    context!!, driverOrderBeanItem
                )
                bottomSheet.setListener(NaviDataDialogListener(this@DriverOrderFragment2))
                bottomSheet.show()
            }

            override fun updateStatus(driverOrderBeanItem: DriverOrderBeanItem, display: View?, unfold: Boolean, fold: View?) {
                Log.e("=======", DriverCache.loginBean?.driver?.type.toString())
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                    return
                }
                // Only orderFlag 1 is checked against today's dispatched vehicle; flag 0 and any
                // other value go straight to the submit below. If the order's verBondNo differs
                // from today's non-empty one, the mismatch dialog takes over and nothing is
                // submitted. When no car is dispatched today, its empty verBondNo skips the
                // comparison.
                when (driverOrderBeanItem.orderFlag) {
                    1 -> {
                        val orderCarVerBond = driverOrderBeanItem.verBondNo
                        val orderCarVerBondTypeCode = driverOrderBeanItem.verBondTypeCode ?: ""
                        val carDispatchVerBond = DriverCache.getTodayCarInfo()?.verBondNo ?: ""
                        val carDispatchVerBondCode = DriverCache.getTodayCarInfo()?.verBondCode ?: ""
                        if (orderCarVerBond != carDispatchVerBond && carDispatchVerBond.isNotEmpty()) {
                            showDifferentDialog(
                                orderCarVerBond, carDispatchVerBond,
                                orderCarVerBondTypeCode, carDispatchVerBondCode, driverOrderBeanItem.code, display, fold, unfold
                            )
                            return
                        }
                    }
                    0 -> {}
                }

                // The fold and unfold views are switched only after every check has passed. A
                // return above leaves them unchanged.
                if (!unfold && display != null) display.setVisibility(View.VISIBLE)
                if (fold != null) fold.visibility = View.GONE
                getLoadingOnwayViewModel().submitLoadingOnway(driverOrderBeanItem.code, "", "")
                setRootView(this@DriverOrderFragment2.view)
            }
        })
        // Cleared once the page has been applied, after the adapter and listeners are in place.
        isRequesting = false
        val refreshLayout = findCachedViewById(ResourceIds.orderRefreshLayout) as SmartRefreshLayout
        refreshLayout.F { refreshLayout -> onRefresh(this, refreshLayout) }
        refreshLayout.E(object : b_2 {
            override fun b(refreshLayout: i_2) {
                refreshLayout.b(2000)
                // driverOrderBean and driverReturnOrderBean are the beans passed to this call.
                // Because the listener is replaced on each load, they always describe the latest
                // page. Another page is requested unless the active type is on its last page: with
                // pageNum 2 of pages 3, pageIndex goes up by one; with pageNum 3 of pages 3, the
                // "no more data" toast is shown.
                if (!(isCollectOrPointToPoint() && driverOrderBean?.data?.pageNum == driverOrderBean?.data?.pages)) {
                    if (!isReturnOrderType() || driverReturnOrderBean?.data?.pageNum != driverReturnOrderBean?.data?.pages) {
                        // pageIndex is advanced before the request is made.
                        pageIndex = pageIndex + 1
                        loadOrderList()
                        return
                    }
                }
                refreshLayout.a()
                context?.let {
                    ToastUtils2.showToast(
                        it,
                        AppUtils.getString(R.string.string_no_more_data)
                    )
                }
            }
        })
        adapter?.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                if ((DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1") ||
                                DriverCache.loginBean?.driver?.type.equals("5")) &&
                        DriverCache.isBindCar && !isHoubuOrder()) {
                    showMessageDialog()
                    return
                }
                // Rows are routed by the order type string. A type that matches neither branch
                // ignores the tap.
                if (currentOrderType() == "ORDER_TYPE_RETURN_ORDER") {
                    val returnOrderBean = getReturnOrderItem(position)
                    if (returnOrderBean != null) {
                        getReturnOrderDetailViewModel().loadReturnDriverOrderDetail(returnOrderBean.code)
                    }
                } else if (currentOrderType() == "ORDER_TYPE_COLLECT" || currentOrderType() == "ORDER_TYPE_POINT_TO_POINT") {
                    Logger.infoWithTag("sssss", "getSelectPositionCollectBean($position)")
                    // The tapped item is kept as the selected item before its detail is requested.
                    selectedOrderItem = getOrderItem(position)
                    val orderItem = getOrderItem(position)
                    if (orderItem != null) {
                        getDriverOrderDetailViewModel().loadDriverOrderDetail(orderItem.code)
                    }
                }
            }
        })

        (findCachedViewById(ResourceIds.orderRefreshLayout) as SmartRefreshLayout).u()
        (findCachedViewById(ResourceIds.orderRefreshLayout) as SmartRefreshLayout).a()
        Logger.debugWithTag("numscoutn", "orderStatus:" + orderStatus + "returntotalNums:" + returnOrderItems.size
                + "--collect_p2pItemnums:" + orderItems.size)
        // The empty view is shown only when both lists are empty; a page holding either kind of
        // order shows the content.
        if (returnOrderItems.size <= 0 && orderItems.size <= 0) {
            showEmpty()
        } else {
            showContent()
        }
        // Runs after the list and the empty or content state have been updated.
        refreshCollectOrders()
    }
}
