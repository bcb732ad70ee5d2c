/*
 * Handles a submitted cancel reason by logging it with the given code and passing it to the
 * fragment's normal-order cancel view model.
 */
package app.driver.order

import com.galsavik.driver.bean.OrderDetailBean
import app.dialog.CancelReasonDialog
import app.util.Logger

class CancelOrderCallback(
    private val logCode: String,
    private val fragment: DriverOrderFragment2,
    private val bean: OrderDetailBean?
) : CancelReasonDialog.ReasonListener {
    override fun onReasonSubmitted(cancelReason: String) {
        Logger.debugWithTag("clickcancel_return", "code:$logCode--reason:$cancelReason")
        // Sends the bean's order code, or an empty string if the bean or its data is null, rather
        // than logCode.
        fragment.cancelNormalOrderViewModel.cancelNormalOrder(
            bean?.data?.code ?: "",
            cancelReason
        )
    }
}
