package app.driver.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.CancelReasonDialog
import app.dialog.EvaluateDialog
import app.dialog.ImagePickDialog
import app.dialog.MessageDialog
import app.dialog.NaviSelectDialog
import app.dialog.OrderDetailDialog
import app.dialog.ScanResultDialog
import app.dialog.UploadImageDialog
import app.returndetail.ChangeNumDialog
import app.util.DriverCache
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.activity.InputExpenseActivity1
import com.galsavik.driver.activity.ScanQrCodeActivity
import com.galsavik.driver.bean.OrderIdCodeBean
import com.galsavik.driver.dao.AppDataBase
import com.galsavik.driver.viewmodel.LoadingOnwayViewModel
import com.galsavik.driver.viewmodel.UploadFileViewModel
import com.galsavik.driver.viewmodel.UploadMultiFilesViewModel
import java.io.File

/**
 * Order-list fragment that drives scan, image upload, confirm and expense-entry steps. Flags set
 * in onActivityResult change which upload path the upload dialog takes afterwards.
 */
class DriverOrderFragment2 : BaseFragment() {
    interface Callback {
        fun onConfirm()
    }

    var callback: Callback? = null
    var contentView: View? = null
    var scanResultDialog: ScanResultDialog? = null //扫码结果
    var arrivedDialog: ImagePickDialog? = null
    var loadingDialog: UploadImageDialog? = null
    var confirmDialog: OrderDetailDialog? = null
    var addressDialog: ChangeNumDialog? = null
    var evaluateDialog: EvaluateDialog? = null
    var bottomSheet: NaviSelectDialog? = null
    var cancelDialog: CancelReasonDialog? = null
    var expenseDialog: MessageDialog? = null
    private lateinit var loadingOnwayViewModel: LoadingOnwayViewModel
    private var isNeedCloseDetailAfterLoad = false
    private var isCollectEnabled = false

    lateinit var uploadFileModel: UploadFileViewModel //上传图片
    private var isUploaded = false  // 是否启用了多文件上传流程
    private var isAllAddressLoaded = false
    lateinit var uploadMultiFilesViewModel: UploadMultiFilesViewModel //多文件上传

    private var isDestAddress = false
    private var isMultiAddressClickLoadedOrder = false
    var isHoubuOrder = false
    var finished = false
    private val cacheMap = d6.h_2<String, String>()
    var clientName = ""
    var orderType = ""
    var cnameFilter = ""
    var collectAddressCode = ""

    fun showScanResultDialog(scanCodeResults: ArrayList<String>) {
        // Cancel any earlier scan-result dialog before replacing the reference, so only one is
        // ever held. When the fragment is detached the context is null, the dialog stays null and
        // every later call below does nothing.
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
                if (statusText == "待装货") {
                    // The stored code record, the item's qrCodes and keyValueMap are all updated
                    // together so they agree for this order. This happens only while the status is
                    // "待装货".
                    orderIdCodeBeanDao.onOrderCode(OrderIdCodeBean(selectedOrderItem?.code ?: "", resultCodeString))

                    Logger.debugWithTag("changeCode", "--qrcodes:" + resultCodeString)

                    selectedOrderItem?.qrCodes = resultCodeString
                    keyValueMap.put(selectedOrderItem?.code.orEmpty(), resultCodeString)
                }
            }

        })
        scanResultDialog?.setResultListener(object: ScanResultDialog.ResultListener {
            override fun onResult(resultCodeString: String) {
                // 提交条码
                orderCodeFilter = resultCodeString

                if (statusText == "待装货") {

                        Logger.debug("uploaderwrcollect:" + resultCodeString)
                        orderIdCodeBeanDao.onOrderCode(OrderIdCodeBean(selectedOrderItem?.code ?: "", resultCodeString))
                        selectedOrderItem?.qrCodes = orderCodeFilter
                        Logger.debugWithTag("tu--put", "key:" + selectedOrderItem?.code.orEmpty() + "--u:" + resultCodeString)
                        keyValueMap.put(selectedOrderItem?.code.orEmpty(), resultCodeString)

                    Logger.debug("uploaderwrcollectJ:" + "--scancoderesult" + b6.f_2().r(selectedOrderItem))
                    // The confirm dialog opens only when the selected item has an order number.
                    // Type "1" marks the scan path; the expense-screen result uses "2".
                    selectedOrderItem?.orderNo?.let {
                        showConfirmDialog(
                            it,
                            selectedOrderItem?.cname.orEmpty() ?: "",
                            "1"
                        )
                    }
                } else if (statusText == "待卸货") {
                    orderLoadingConfirmViewModel.confirmOrderLoading(selectedOrderItem?.code ?: "",
                        selectedOrderItem?.returnBillURL.orEmpty() ?: "", orderCodeFilter)
                }
            }

        })
    }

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
                if (statusText == "待装货") {
                    orderIdCodeBeanDao.onOrderCode(
                        OrderIdCodeBean(
                            selectedOrderItem?.code ?: "",
                            resultCodeString
                        )
                    )
                    Logger.debugWithTag("changeCode", "--qrcodes:" + resultCodeString)
                    selectedOrderItem?.qrCodes = resultCodeString
                    keyValueMap.put(selectedOrderItem?.code.orEmpty(), resultCodeString)
                }
            }
        })
        scanResultDialog?.setResultListener(object : ScanResultDialog.ResultListener {
            override fun onResult(resultCodeString: String) {
                // This key comes from the logged-in driver, not from the selected order. With no
                // login bean the codes are not submitted.
                val orderCode = DriverCache.getLoginBean()?.driver?.code
                if (orderCode != null) {
                    orderLoadingConfirmViewModel.submitLoadingQrCodes(orderCode, resultCodeString)
                }
            }
        })
    }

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
                    "showUploadImageDialog orderNo:" + orderNo + " isNeedCheckAllAddressLoaded:" + isMultiSelect + " isUsedFilesUpLoad:" + isUploaded
                )
                // The single-file path runs only when neither multi-select nor the multi-file flow
                // (isUploaded, set after the expense screen returns) is active. It expects at
                // least one URL, because an empty imageUrls throws IndexOutOfBoundsException at
                // imageUrls[0].
                if (!isMultiSelect && !isUploaded) {
                    if ((statusText == "待装货") && (orderType == "ORDER_TYPE_COLLECT")) {
                        orderIdCodeBeanDao.onOrderCode(
                            OrderIdCodeBean(
                                selectedOrderItem?.code ?: "",
                                orderCodeFilter
                            )
                        )
                        selectedOrderItem?.qrCodes = orderCodeFilter
                        selectedOrderItem?.originalBillUrl = imageUrls[0]
                        // The item is marked "9" and removed from the list locally before the
                        // upload request is made.
                        selectedOrderItem?.status = "9"
                        selectedOrderItem?.let { removeOrderItem(it) }
                        loadingDialog?.cancel()
                    }
                    Logger.debugWithTag("uploadfilemoedlfds", "uploadfile")
                    uploadFileModel.uploadFile(imageUrls[0], type)
                } else {
                    // Each selected code is treated as a local file path for the multi-file
                    // upload.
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

    fun startInputExpenseActivity(orderId: String, clientName: String, orderNumber: String, isDestAddr: String,verBondNo:String?) {
        val intent = Intent(context, InputExpenseActivity1::class.java)
        intent.putExtra("TRANS_ORDER_CODE", orderId)
        intent.putExtra("TRANS_ORDER_NUMBER", orderNumber)
        intent.putExtra("TRANS_CLIENT_NAME", clientName)
        intent.putExtra("TRANS_ORDER_TYPE", orderType)
        intent.putExtra("is_houbu_order", isHoubuOrder)
        intent.putExtra("verBondNo", verBondNo ?: "")
        intent.putExtra("isDestAddr", isDestAddr)
        // Request code 222 must match the check in onActivityResult.
        startActivityForResult(intent, 222)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 300 from the expense screen is handled. Every other result leaves the
        // flags unchanged.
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
                // A missing extra gives null, and null.equals("1") is false, so the order is
                // treated as not a destination address.
                if (data.getStringExtra("isDestAddr").equals("1")) {
                    isDestAddress = true
                } else {
                    isDestAddress = false
                }
                // This switches later secondary actions in the upload dialog to multi-file upload.
                isUploaded = true
                Logger.infoWithTag(
                    "sssss",
                    "onActivityResult isNeedColseDetailAfterLoad=" + isNeedCloseDetailAfterLoad + " isNeedCheckAllAddressLoaded=" + isCollectEnabled + " isDestAddress=" + isDestAddress + " isUseFilesUpload=" + isUploaded + " isMultiAddressClickLoadedOrder=" + isMultiAddressClickLoadedOrder
                )
                if (orderNumber != null) {
                    showConfirmDialog(orderNumber, cname ?: "", "2")
                }
                cnameFilter=orderCode ?: ""
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host may or may not implement Callback. If it does not, the cast failure is
            // swallowed and callback stays null.
            callback = context as Callback
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_fragment_ordertype, container, false)
        // This requires an attached fragment, because a null context or database throws here.
        val db = AppDataBase.getDatabase(context!!)!!
        listAdapter = db.orderDao
        Logger.info("sssss  onCreateView")
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        context?.unregisterReceiver(orderUpdateReceiver)
        // Every dialog is cancelled so none outlives the view it was shown over.
        scanResultDialog?.cancel()
        arrivedDialog?.cancel()
        loadingDialog?.cancel()
        confirmDialog?.cancel()
        evaluateDialog?.cancel()
        bottomSheet?.cancel()
        expenseDialog?.cancel()
        addressDialog?.cancel()
        cancelDialog?.cancel()
        orderIdCodeBeanDao.onCancel()
        clearViews()
    }

    override fun onResume() {
        // If the confirm dialog is still open when the fragment returns to the foreground, the
        // verBond step is checked again. This runs before super.onResume.
        if (confirmDialog?.isShowing == true) {
            confirmDialog?.submitVerBondIfFinished()
        }
        super.onResume()
    }
}
