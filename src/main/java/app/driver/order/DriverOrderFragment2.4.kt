package app.driver.order

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.adapter.OrderAddressAdapter
import app.dialog.CancelReasonDialog
import app.dialog.NaviSelectDialog
import app.dialog.OrderDetailDialog
import app.returndetail.ChangeNumDialog
import app.returndetail.ReturnDetailDialog
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.activity.BigImageActivity
import com.galsavik.driver.activity.ScanQrCodeActivity
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.bean.ReturnOrderDetailBean
import com.galsavik.driver.viewmodel.OrderUnLoadConfirmViewModel
import util.AppUtils
import util.OrderedStringMap

// This excerpt is one part of DriverOrderFragment2. It holds the order detail dialog:
// it builds the dialog, wires its fee, address, return, action and listeners, and shows it.
// Members used here but declared in other parts of the class:
//   fun showScanDialog(code: String)
//   fun showEvaluateDialog(code: String)
//   var scanDialog: CancelReasonDialog?
//   fun setPollingEnabled(enabled: Boolean)
//   var bottomSheet: NaviSelectDialog?
//   fun setUnloadPending(pending: Boolean)
//   fun setLoading(loading: Boolean)
//   fun setPendingCode(code: String)
//   val filterStore: ChangeNumDialog?
//   val loadingArrivedViewModel: LoadingArrivedViewModel
//   fun setSearchKeyword(keyword: String)
//   fun showMessageDialog()
//   val selectedOrderItem: DriverOrderBeanItem?
//   fun setEditable(editable: Boolean)
//   fun fillQrCode(item: DriverOrderBeanItem)
//   fun setListener(dialog: ChangeNumDialog?)
class DriverOrderFragment2 : BaseFragment() {
  interface Callback {
        fun onConfirm()
    }

    var isScan: Boolean=false
    var isReturn: Boolean=false
    var payType: String?=null
    var isHoubuOrder: Boolean=false
    var isFirstPage: Boolean=false
    var confirmDialog: OrderDetailDialog?=null
    var orderUnLoadConfirmViewModel: OrderUnLoadConfirmViewModel?=null
    var finished: Boolean=false
    var cacheMap=
                    OrderedStringMap<String, String>()
    var selectedCode: String=""
    var orderNumber: String=""
    var orderType: String=""
    var orderStatus: String=""
    var buyerCompanyName: String=""


    /**
     * Builds the detail dialog once, binds the given order or return detail to it, shows it and
     * attaches its listeners. The listeners capture this call's code, verBondNo and orderDetail,
     * so later callbacks act on these values.
     */
    fun showOrderDetail(
        orderDetail: OrderDetailBean?,
        returnDetail: ReturnOrderDetailBean?
    ) {
        var code: String= ""
        var verBondNo = ""
        if (orderDetail != null) {
            // If data is null, code becomes the text "null", not an empty string. orderDetail wins
            // over returnDetail, and when both are null code and verBondNo stay empty.
            code = orderDetail.data?.code.toString()
            verBondNo = orderDetail.data?.verBondNo ?: verBondNo
        } else if (returnDetail != null) {
            code = returnDetail.data?.code.toString()
            verBondNo = returnDetail.data?.verBondNo ?: verBondNo
        }


        // The dialog is built only on the first call, with that call's type, status and details;
        // later calls reuse it and only rebind. Without a context no dialog is built, and every
        // confirmDialog call below does nothing.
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
                override fun onFeeItemChanged(
                    type: Boolean,
                    position: Int,
                    changeOrderDetailBean: OrderDetailBean
                ) {

                    // The start value comes from orderDetail's bulk, not from
                    // changeOrderDetailBean, and is "0" when missing. Without a context, null is
                    // passed to setListener.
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
                    // type and position from the fee item go to the volume listener, so the change
                    // is applied to that row.
                    filterStore?.setListener(ChangeVolumeListener(
                        changeOrderDetailBean,
                        type,
                        position
                    ))
                }

                override fun onFeeAddRequested(changeOrderDetailBean: OrderDetailBean) {
                    startExpenseActivity(
                        changeOrderDetailBean.data.code,
                        changeOrderDetailBean.data.cname,
                        changeOrderDetailBean.data.orderNo,
                        true,
                        changeOrderDetailBean.data.verBondNo
                    )
                }

                override fun onFeeDeleteRequested(changeOrderDetailBean: OrderDetailBean) {
                    // Uses the device's last position from LocationHolder, with "false" as the
                    // flag and "" when there is no collect address code.
                    loadingArrivedViewModel.submitLoadingArrived(
                        changeOrderDetailBean.data.code,
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        changeOrderDetailBean.data.verBondNo,
                        "false",
                            changeOrderDetailBean.data.collectAddressInfoCode ?: ""
                    )
                }

                override fun onFeeViewRequested(changeOrderDetailBean: OrderDetailBean) {
                    showLoadingNumDialog(
                        changeOrderDetailBean.data.orderNo,
                        changeOrderDetailBean.data.cname ?: "",
                        ""
                    )
                    setCnameFilter(changeOrderDetailBean.data.code)
                }

                override fun onVerBondSubmitted(orderCode: String,verBondNo:String?) {
                    Logger.infoWithTag("sssss","checkFee---------------------------")
                    // The keyword is set before the loading request is submitted.
                    setOrderKeyword(verBondNo)
                    orderLoadingViewModel.submitOrderLoading(orderCode)
                }

                override fun onExpenseRequested(changeOrderDetailBean: OrderDetailBean) {
                    // Throws if the fragment is detached when the callback arrives.
                    val context = context!!
                    ReturnDetailDialog(
                        context,
                        changeOrderDetailBean,
                        this@DriverOrderFragment2,""
                    ).show()
                }
            })

            if (orderType == "ORDER_TYPE_POINT_TO_POINT") {
                // Point-to-point orders with status "2", "11" or "12" always show the fixed label
                // "待卸货"; every other case shows orderStatus.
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
                    currentLng1: String?,
                    currentLat1: String?,
                    currentLng2: String?,
                    currentLat2: String?
                ) {
                    // Only driver types "0", "1" and "5" are checked. A bound car that has not
                    // passed the check stops navigation with a message dialog. equals on a null
                    // type returns false, so a missing login or driver skips the check.
                    if (DriverCache.loginBean?.driver?.type.equals("0")
                        || DriverCache.loginBean?.driver?.type.equals("1")
                        || DriverCache.loginBean?.driver?.type.equals("5")
                    ) {
                        if (DriverCache.isBindCar && !isCarCheckPassed()) {
                            showMessageDialog()
                            return
                        }
                    }

                    // 判断两点地址是否为空，如果为空则提示
                    if (TextUtils.isEmpty(currentLng1) && TextUtils.isEmpty(currentLng2) && TextUtils.isEmpty(currentLat1) && TextUtils.isEmpty(currentLat2)) {
                        if (context != null) {
                            ToastUtils2.showToast(
                                    context as Context,
                                    AppUtils.getString(R.string.string_navi_data_error)
                            )
                        }
                        return
                    }
                    // A new chooser dialog is created on each tap and replaces the one in
                    // bottomSheet.
                    bottomSheet = context?.let { NaviSelectDialog(it) }
                    bottomSheet?.show()
                    bottomSheet?.setListener(object : NaviAppChooseCallback {
                        override fun onTencent(){
                            // requireContext throws if the fragment is detached by the time the
                            // driver picks an app.
                            NavigationHelper.startTencentNavigation(
                                requireContext(),
                                currentLng1?.toDouble() ?: 0.0,
                                currentLat1?.toDouble() ?: 0.0,
                                currentLng2?.toDouble() ?: 0.0,
                                currentLat2?.toDouble() ?: 0.0
                            )
                        }
                        override fun onGaode(){
                            NavigationHelper.startAMapNavigation(
                                requireContext(),
                                currentLng1?.toDouble() ?: 0.0,
                                currentLat1?.toDouble() ?: 0.0,
                                currentLng2?.toDouble() ?: 0.0,
                                currentLat2?.toDouble() ?: 0.0
                            )
                        }
                    })
                }

                override fun onAddressOpened(
                    code: String,
                    orderNo: String,
                    cname: String,
                    isChecked: Boolean,
                    hint: String?
                ) {
                    setSearchKeyword(code)

                    // Marks the list as needing a refresh and turns polling on before the
                    // loading-count dialog opens. The loading flag follows the row's checked
                    // state.
                    setUnloadPending(true)
                    setPollingEnabled(true)
                    isNeedRefresh = true
                    setLoading(isChecked)
                    showLoadingNumDialog(code, cname, hint)
                    setCnameFilter(code)
                }

                override fun onAddressStartRequested(
                    orderCode: String,
                    driverCurrentLng: String,
                    driverCurrentLat: String,
                    verBondNo: String,
                    calDist: String,
                    name: String?
                ) {
                    // Reports the code taken from the shown detail and the position held in
                    // MainActivity.LocationHolder.
                    unloadingArrivedViewModel.reportUnloadingArrived(
                            code,//id
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        verBondNo,
                        "false",
                        name
                    )

                }

                override fun onAddressEndRequested(
                    orderCode: String,
                    driverCurrentLng: String,
                    driverCurrentLat: String,
                    verBondNo: String,
                    calDist: String,
                    name: String?
                ) {
                    // As above, but a null name is sent as "".
                    loadingArrivedViewModel.submitLoadingArrived(
                        code,//id
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        verBondNo,
                        "false",
                            name ?: ""
                    )

                }

                override fun onAddressEditRequested(
                    orderDetailBean: OrderDetailBean,
                    isLoading: Boolean,
                    isHoubuConfirm: Boolean,
                    pendingOrderNo: String?
                ) {
                    // Both branches set the same flags: unload pending, editable, polling off, and
                    // the search keyword set to the detail's code. The pending code is set to the
                    // bean's code. Only the loading branch submits the loading request; the other
                    // branch opens the confirm dialog instead.
                    setPendingOrderNo(pendingOrderNo)
                    if (isLoading) {
                        // Set before the loading request is submitted.
                        isLoadingOrder = true
                        setOrderKeyword(orderDetailBean.data.verBondNo)
                        orderLoadingViewModel.submitOrderLoading(orderDetailBean.data.code)
                        setCurrentOrderNo(orderDetailBean.data.cname ?: "")
                        setSearchKeyword2(orderDetailBean.data.orderNo)
                        setUnloadPending(true)
                        checkedAll = true
                        setEditable(true)
                        setLoading(isHoubuConfirm)
                        setPollingEnabled(false)
                        setSearchKeyword(code)
                        setPendingCode(orderDetailBean.data.code)
                        Logger.infoWithTag(
                            "sssss onClickMultiAddressButtonListener--",
                            "orderInfo-code:" + code + "  isNeedColseDetailAfterLoad=" + isNeedCloseDetailAfterLoad
                        )
                    } else {
                        setCurrentOrderNo(orderDetailBean.data.cname ?: "")
                        setSearchKeyword2(orderDetailBean.data.orderNo)
                        setUnloadPending(true)
                        setLoading(isHoubuConfirm)
                        checkedAll = true
                        setPollingEnabled(false)
                        setEditable(true)
                        setSearchKeyword(code)
                        setPendingCode(orderDetailBean.data.code)
                        Logger.infoWithTag(
                            "sssss onClickMultiAddressButtonListener--",
                            "sssss showBottomImageSelectDialog(" + orderDetailBean.data.orderNo
                                    + ") isNeedColseDetailAfterLoad:" + isNeedCloseDetailAfterLoad
                        )
                        // "2" is the same mode the chat action passes to showConfirmDialog.
                        showConfirmDialog(
                            orderDetailBean.data.orderNo,
                            orderDetailBean.data.cname,
                            "2"
                        )
                    }
                }

                override fun onFeeRequested(
                    changeOrderDetailBean: OrderDetailBean,
                    orderCode: Int,
                    isDestAddr: String
                ) {
                    // Flags are set before the expense screen starts: polling off, not editable,
                    // loading on.
                    setUnloadPending(true)
                    setPollingEnabled(false)
                    setEditable(false)
                    setLoading(true)
                    // -1 means no address row was chosen. Any other value is used as an index into
                    // collectAddressInfoList, so it must lie inside that list or the lookup
                    // throws.
                    if (orderCode != -1) {
                        setSelectedAddressCode(
                                (changeOrderDetailBean.data.collectAddressInfoList[orderCode]).code)
                    }
                    startInputExpenseActivity(changeOrderDetailBean.data.code,changeOrderDetailBean.data.cname,changeOrderDetailBean.data.orderNo,isDestAddr,changeOrderDetailBean.data.verBondNo)
                }

            })
            confirmDialog?.setReturnOrderListener(object : OrderDetailDialog.ReturnOrderListener {
                override fun onReturnConfirmed(code: String) {
                    showScanDialog(code)

                }

                override fun onReturnSubmitted(code: String, orderNo: String, cname: String) {
                    uploadReturnReceipt(code, orderNo, cname,"2")
                }

                override fun onReturnRejected(code: String) {
                    returnReceiptViewModel.submit(code)
                }
            })

            confirmDialog?.setActionListener(object : OrderDetailDialog.OrderActionListener {
                override fun onCodeRequested(orderCode: String) {
                    showEvaluateDialog(orderCode)
                }

                override fun onChatRequested(orderCode: String, cname: String) {
                    showConfirmDialog(orderCode, cname, "2")
                }

                override fun onCancelRequested() {
                    // Acts on the code and verBondNo captured when the dialog was last bound, with
                    // the collect address code or "".
                    loadingArrivedViewModel.submitLoadingArrived(
                        code,//id
                        MainActivity.LocationHolder.longitude.toString(),
                        MainActivity.LocationHolder.latitude.toString(),
                        verBondNo,
                        "false",
                        orderDetail?.data?.collectAddressInfoCode ?: ""
                    )


                }

                override fun onOrderRequested(changeOrderDetailBean: OrderDetailBean) {


                    // The count dialog starts from orderDetail's num, or "0" when it is missing.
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
                    filterStore?.setListener(ChangeIntegerNumListener(changeOrderDetailBean,orderDetail))
                }

                override fun onReceiptRequested() {
                    // Unlike the calls above, the collect address code is passed through as is,
                    // null included.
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
                    // scanDialog. Its listener gets this call's code and orderDetail.
                    scanDialog = context?.let { CancelReasonDialog(it) }
                    scanDialog?.setListener(CancelReasonListener(code,orderDetail))
                    scanDialog?.show()
                }

                override fun onImageSelected(imageUrl: String) {
                    Logger.debugWithTag("showimageurl", "imageurl" + ":" + imageUrl)

                    val filterIntent = Intent(context, BigImageActivity::class.java)
                    // The full-size image screen reads the URL from the "TRANS_IMAGE_BIG" extra.
                    filterIntent.putExtra("TRANS_IMAGE_BIG", imageUrl)
                    startActivity(filterIntent)
                }

                override fun onStatusRequested(changeOrderDetailBean: OrderDetailBean) {


                    setListener(
                        context?.let {
                            // The weight dialog starts from orderDetail's weight, or "0" when it
                            // is missing.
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
                    filterStore?.setListener(ChangeWeightListener(changeOrderDetailBean,orderDetail))
                }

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
                    filterStore?.setListener(ChangeBulkListener(changeOrderDetailBean,orderDetail))
                }

                override fun onDismissRequested() {
                    val intent = Intent(context, ScanQrCodeActivity::class.java)
                    // The item is filled with its QR codes before it is put into the intent and
                    // before its qrCodes are read below.
                    selectedOrderItem?.let { fillQrCode(it) }
                    intent.putExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN",selectedOrderItem)
                    putCacheCodes(intent)
                    // A non-null qrCodes always splits into at least one element: "" gives [""],
                    // and "a,b" gives ["a", "b"].
                    val originalCodes = selectedOrderItem?.qrCodes?.split(",")
                    // The original codes are added only when the item has qrCodes.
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

}
