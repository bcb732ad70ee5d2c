package app.driver.order

import com.galsavik.driver.bean.OrderDetailBean
import app.returndetail.ChangeNumDialog
import util.AppUtils

/**
 * Callback for the bulk-input [ChangeNumDialog] inside
 * [DriverOrderFragment2].
 *
 * Forwards the new bulk to the server along with the unchanged
 * weight and count pulled from the backing order bean.
 */
class ChangeNumCallback(
    private val fragment: DriverOrderFragment2,
    private val bean: OrderDetailBean,
    private val orderBean: OrderDetailBean?,
) : ChangeNumDialog.ConfirmListener {
    override fun onConfirm(bulk: Double, materialNum: String) {
        fragment.currentOrderDetail = bean
        // Only bulk changes. Weight and count are re-read from orderBean so the full set is sent,
        // and a missing code goes as empty.
        fragment.changeNormalOrderViewModel.changeNormalOrder(
            orderBean?.data?.code ?: "",
            AppUtils.parseDouble(orderBean?.data?.weight),
            bulk,
            AppUtils.parseInt(orderBean?.data?.num)
        )
        // Dismissed after the request is issued.
        fragment.filterStore?.dismiss()
    }
}
