package app.driver.order

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.activity.PhoneLoginActivity
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.DriverReturnOrderBean
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.viewmodel.CancelNormalOrderViewModel
import com.galsavik.driver.viewmodel.CancelReturnOrderViewModel
import com.galsavik.driver.viewmodel.ChangeMultiPointBulkNumsViewModel
import com.galsavik.driver.viewmodel.ChangeNormalOrderViewModel
import com.galsavik.driver.viewmodel.GetReturnDriverOrderDetailViewModel
import com.galsavik.driver.viewmodel.LoadingArrivedViewModel
import com.galsavik.driver.viewmodel.LoadingOnwayViewModel
import com.galsavik.driver.viewmodel.OrderEvaluateViewModel
import com.galsavik.driver.viewmodel.OrderUnLoadConfirmViewModel
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.dialog.CancelReasonDialog
import app.dialog.EvaluateDialog
import app.dialog.NaviSelectDialog
import app.dialog.OrderDetailDialog
import dialog.UploadImageDialog
import ids.ViewIds
import kotlin.jvm.internal.Ref
import app.driver.qrcode.OrderCallback
import r7.i_2
import resource.ResourceUtils
import util.ActivityHelper
import app.util.DriverCache
import app.util.Logger
import util.ToastUtils

class DriverOrderFragment2 : BaseFragment() {
    lateinit var evaluateViewModel: OrderEvaluateViewModel

    var isCollectEnabled: Boolean = false

    lateinit var cancelNormalOrderViewModel: CancelNormalOrderViewModel

    lateinit var changeNormalOrderViewModel: ChangeNormalOrderViewModel

    var isHoubuOrder: Boolean = false

    lateinit var cancelReturnOrderViewModel: CancelReturnOrderViewModel

    var orderFlag: String? = null

    var finished = false

    var lastOrderNo: String? = null

    var callback: Callback? = null

    interface Callback {
        fun onConfirm()
    }

    lateinit var changeMultiPointBulkNumsViewModel: ChangeMultiPointBulkNumsViewModel

    var contentView: View? = null

    var materialNums = 0

    var selectedOrderItem: DriverOrderBeanItem? = null

    var loadingDialog: UploadImageDialog? = null

    var confirmDialog: OrderDetailDialog? = null

    lateinit var listAdapter: OrderCallback

    var evaluateDialog: EvaluateDialog? = null

    var bottomSheet: NaviSelectDialog? = null

    var cancelDialog: CancelReasonDialog? = null

    lateinit var loadingOnwayViewModel: LoadingOnwayViewModel

    lateinit var loadingArrivedViewModel: LoadingArrivedViewModel

    // 获取退货单详情相关
    lateinit var returnDriverOrderDetailViewModel: GetReturnDriverOrderDetailViewModel

    var isMultiAddressClickLoadedOrder = false

    var isPolling = false

    lateinit var orderUnLoadConfirmViewModel: OrderUnLoadConfirmViewModel

    var autoRefresh = false

    var orderNoCache = ""

    var orderType = ""

    var orderStatus = ""

    var returnOrderCode = ""

    var orderCode = ""

    var scanResult = ""

    var lastOrderCode = ""

    var driverName = ""

    var searchText = ""

    var scanCodes = ArrayList<String>()

    var collectAddressCode: String? = ""

    companion object {
        @JvmStatic
        fun logUploadMessage(message: String) {
            Logger.debugWithTag("uploadfisdfobser", message)
        }

        @JvmStatic
        fun onReturnOrderDetail(fragment: DriverOrderFragment2, bean: DriverReturnOrderBean?) {
            Logger.debugWithTag("return orderBean", Gson().toJson(bean))
            fragment.loadOrders(null, bean)
        }

        @JvmStatic
        fun onRequestFailed(fragment: DriverOrderFragment2, message: String?) {
            // activity!! throws if the fragment is already detached.
            ToastUtils.show(fragment.activity!!, message)
            // An expired token is detected by matching the message text against the resource
            // string. The refresh layout is still reset below even after finishing the activity.
            if (!TextUtils.isEmpty(message) && ResourceUtils.getString(R.string.string_token_outof_date) == message) {
                fragment.startActivity(Intent(fragment.context, PhoneLoginActivity::class.java))
                fragment.activity?.finish()
            }
            val refreshLayoutId = ViewIds.refreshLayout
            (fragment.getCachedView(refreshLayoutId) as SmartRefreshLayout).u()
            (fragment.getCachedView(refreshLayoutId) as SmartRefreshLayout).a()
        }

        @JvmStatic
        fun onQueryStatus(fragment: DriverOrderFragment2, status: String?) {
            // A null or unknown status leaves the loading indicator as it is.
            when (status) {
                "QUERYSTATUSSUCCESS" -> BaseFragment.loadingHelper.hide()
                "QUERYSTATUSLOADING" -> BaseFragment.loadingHelper.show(fragment.activity)
                "QUERYSTATUSFAILED" -> BaseFragment.loadingHelper.hide()
            }
        }

        @JvmStatic
        fun onRefreshEvent(fragment: DriverOrderFragment2, event: String?) {
            fragment.refreshData()
        }

        @JvmStatic
        fun backToHome(fragment: DriverOrderFragment2, create: Ref.ObjectRef<AlertDialog>, view: View?) {
            val intent = Intent(fragment.context, MainActivity::class.java)
            intent.putExtra("TRANS_IS_FROM_HOME_FRAGMENT", true)
            // The activity starts only while a context is attached, but the dialog is dismissed
            // either way.
            fragment.context?.let { ActivityHelper.startActivity(intent, it) }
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
            // Any other id leaves both refs unchanged, so the earlier plate and type code stay
            // selected.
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
            // viewToHide is always hidden, but viewToShow appears only when keepHidden is false.
            // The values submitted are whatever the radio group last wrote into the refs.
            create.element.dismiss()
            if (!keepHidden && viewToShow != null) {
                viewToShow.visibility = View.VISIBLE
            }
            viewToHide?.visibility = View.GONE
            fragment.loadingOnwayViewModel.submitLoadingOnway(orderCode, tVeNo.element, tVeCode.element)
            fragment.contentView = fragment.view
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
            val text = inflate.element.findViewById<View>(R.id.et_material_nums) as EditText
            // Empty input keeps the dialog open. Text that is not an Int, e.g. "1.5" or
            // "3000000000", makes toInt below throw NumberFormatException.
            if (text.text.toString() == "") {
                Toast.makeText(fragment.context, "请输入数量", Toast.LENGTH_SHORT).show()
            } else {
                // Both values are stored before showConfirmDialog so that the later confirmLoading
                // call reads them.
                fragment.collectAddressCode = addressCode
                fragment.materialNums = text.text.toString().toInt()
                fragment.showConfirmDialog(orderNumber, cname, "1")
                create.element.dismiss()
            }
        }

        @JvmStatic
        fun dismissMaterialDialog(create: Ref.ObjectRef<AlertDialog>, view: View?) {
            create.element.dismiss()
        }

        @JvmStatic
        fun onRefresh(fragment: DriverOrderFragment2, refreshlayout: i_2) {
            fragment.driverName = ""
            // The name is cleared locally and broadcast so other receivers clear it too.
            fragment.context?.sendBroadcast(Intent("BROADCAST_ACTION_CLEAR_DRIVER_NAME"))
            refreshlayout.c(2000)
        }

        @JvmStatic
        fun onScanClick(fragment: DriverOrderFragment2, view: View?) {
            fragment.openScanQrCode()
        }

        @JvmStatic
        fun refreshOnResult(fragment: DriverOrderFragment2, result: String?) {
            fragment.refreshData()
        }

        @JvmStatic
        fun refreshOnMessage(fragment: DriverOrderFragment2, message: String?) {
            fragment.refreshData()
        }

        @JvmStatic
        fun onUploadFileResult(fragment: DriverOrderFragment2, bean: UploadFileResultBean?) {
            Logger.debugWithTag(
                "uploadfisdfobser",
                "sssss success transOrderStatus=" + fragment.orderStatus + " transOrderType=" + fragment.orderType
            )
            fragment.loadingDialog?.dismiss()
            // Return orders go only to the receipt upload, so none of the branches below run for
            // them, including the detail refresh at the end. bean!! throws if the upload result is
            // null.
            if (fragment.orderType == "ORDER_TYPE_RETURN_ORDER") {
                fragment.returnUploadReceiptViewModel.uploadReceipt(fragment.returnOrderCode, bean!!.msg)
            } else {
                if (fragment.orderStatus == "待装货") {
                    Logger.debugWithTag(
                        "uploadfisdfobserfragment",
                        "success---waitloading--id:" + (fragment.selectedOrderItem?.code ?: "") +
                            "--imagurls:" + bean!!.msg + "--scanresult:" + fragment.scanResult
                    )
                    // Point-to-point orders in status "2", "11" or "12" are confirmed as an unload
                    // even under this loading status. Any other status goes to confirmLoading.
                    if (fragment.orderType == "ORDER_TYPE_POINT_TO_POINT") {
                        if (fragment.selectedOrderItem?.status == "2" ||
                            fragment.selectedOrderItem?.status == "11" ||
                            fragment.selectedOrderItem?.status == "12"
                        ) {
                            // With two or more collect addresses only the uploaded URLs are sent.
                            // Otherwise the item's returnBillURL is appended after a comma, e.g.
                            // "a.jpg" and "b.jpg" give "a.jpg,b.jpg".
                            if (fragment.selectedOrderItem?.collectAddressInfoList != null &&
                                fragment.selectedOrderItem?.collectAddressInfoList!!.size >= 2
                            ) {
                                fragment.orderUnLoadConfirmViewModel.confirmUnload(
                                    fragment.selectedOrderItem?.code ?: "",
                                    bean!!.msg,
                                    fragment.selectedOrderItem?.qrCodes ?: "",
                                    fragment.orderFlag
                                )
                            } else {
                                fragment.orderUnLoadConfirmViewModel.confirmUnload(
                                    fragment.selectedOrderItem?.code ?: "",
                                    "${bean!!.msg},${fragment.selectedOrderItem?.returnBillURL}",
                                    fragment.selectedOrderItem?.qrCodes ?: "",
                                    fragment.orderFlag
                                )
                            }
                        } else {
                            // Uses the selected item's code, or orderCode when nothing is
                            // selected. materialNums goes out as text, e.g. 5 becomes "5".
                            fragment.orderLoadingConfirmViewModel.confirmLoading(
                                fragment.selectedOrderItem?.code ?: fragment.orderCode,
                                bean!!.msg,
                                fragment.scanResult,
                                "" + fragment.materialNums,
                                fragment.collectAddressCode
                            )
                        }
                    } else {
                        fragment.orderLoadingConfirmViewModel.confirmLoading(
                            fragment.selectedOrderItem?.code ?: fragment.orderCode,
                            bean!!.msg,
                            fragment.scanResult,
                            "" + fragment.materialNums,
                            fragment.collectAddressCode
                        )
                    }
                    // Sent after every upload in this status, whichever confirm call ran above.
                    fragment.context?.sendBroadcast(Intent("BROADCAST_ACTION_POLLING"))
                } else if (fragment.orderStatus == "待卸货" || fragment.orderStatus == "传回单") {
                    fragment.orderUnLoadConfirmViewModel.confirmUnload(
                        fragment.selectedOrderItem?.code ?: "",
                        bean!!.msg,
                        fragment.selectedOrderItem?.qrCodes ?: "",
                        fragment.orderFlag
                    )
                }
                // The detail is fetched again only while the confirm dialog is showing and an item
                // code is known.
                if (fragment.confirmDialog != null && (fragment.confirmDialog?.isShowing ?: false)) {
                    if (fragment.selectedOrderItem?.code != null) {
                        fragment.driverOrderDetailViewModel.getOrderDetail(fragment.selectedOrderItem?.code ?: "")
                    }
                }
            }
        }

        @JvmStatic
        fun onOrderDetail(fragment: DriverOrderFragment2, bean: OrderDetailBean) {
            // Sorts the bean's own list in place by sort, so index 0 below is the lowest sort
            // value.
            bean.data.collectAddressInfoList.sortBy { it.sort }
            for (item in bean.data.collectAddressInfoList) {
                Logger.debugWithTag("aftersort", "cname:" + item.cname + "--sort:" + item.sort)
            }
            // The first address's type picks the mode. "C" (any case) means every address must be
            // in status "0" and the order in "10". Any other type needs every address in "1" and
            // the order in "11". E.g. three addresses all "0", type "c", order "10" leads to
            // submitLoading.
            if (fragment.isMultiAddressClickLoadedOrder && bean.data.collectAddressInfoList.size > 0) {
                val type = bean.data.collectAddressInfoList[0].type
                val list = bean.data.collectAddressInfoList.filter {
                    it.status == (if (type.equals("C", true)) "0" else "1")
                }
                if (bean.data.collectAddressInfoList.size == list.size &&
                    bean.data.status == (if (type.equals("C", true)) "10" else "11")
                ) {
                    if (type.equals("C", true)) {
                        fragment.orderLoadingConfirmViewModel.submitLoading(bean.data.code, "", "")
                    } else {
                        fragment.orderUnLoadConfirmViewModel.confirmUnload(
                            bean.data.code,
                            bean.data.returnBillURL,
                            "",
                            fragment.orderFlag
                        )
                    }
                }
                // Status "2" or "5" ends the multi-address flow. Any other status shows the detail
                // and leaves the flag set, so the next detail result takes this path again.
                if ("2" == bean.data.status) {
                    fragment.isMultiAddressClickLoadedOrder = false
                } else if ("5" == bean.data.status) {
                    fragment.context?.let {
                        ToastUtils.show(it, ResourceUtils.getString(R.string.string_unloaded))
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

    fun showScanDialog(code: String) {
        // Without a context the dialog stays null, so the listener and show calls below do
        // nothing.
        cancelDialog = context?.let { CancelReasonDialog(it) }
        cancelDialog?.setListener { reason: String ->
            cancelNormalOrderViewModel.cancelNormalOrder(code, reason)
        }
        cancelDialog?.show()
    }

    fun clearAndRefresh() {
        // The callback fires before the name is cleared and the list reloaded.
        callback?.onConfirm()
        driverName = ""
        refreshData()
    }

    fun showEvaluateDialog(orderCode: String) {
        evaluateDialog = context?.let { EvaluateDialog(it) }
        evaluateDialog?.show()
        evaluateDialog?.setListener(object : EvaluateDialog.EvaluateListener {
            override fun onEvaluated(anonymous: Boolean, isDisplay: Boolean) {
                // setBondNumber runs before the submit. The driver code is "" when no login bean
                // is cached.
                setBondNumber(orderCode)
                evaluateViewModel.submitOrderEvaluate(
                    DriverCache.getLoginBean()?.driver?.code ?: "",
                    orderCode,
                    anonymous,
                    isDisplay
                )
            }
        })
    }

    /**
     * The list reloads on every onResume3, not only the first.
     */
    override fun onResume3() {
        super.onResume3()
        refreshData()
    }
}
