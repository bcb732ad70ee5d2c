/*
 * Handles a submitted cancel reason for a return order: logs it with the code, then passes both to
 * the fragment's return-order cancel view model.
 */
package app.driver.order

import app.dialog.CancelReasonDialog
import app.util.Logger

class CancelReasonCallback(
    private val code: String,
    private val fragment: DriverOrderFragment2
) : CancelReasonDialog.ReasonListener {
    override fun onReasonSubmitted(cancelReason: String) {
        Logger.debugWithTag("clickcancel_return", "code:$code--reason:$cancelReason")
        fragment.cancelReturnOrderViewModel.cancelReturnOrder(
            code,
            cancelReason
        )
    }
}
