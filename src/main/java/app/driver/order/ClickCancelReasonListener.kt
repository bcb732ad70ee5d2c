/*
 * Cancels a return order using the reason from the cancel dialog. The code given to the
 * constructor is both logged and sent.
 */
package app.driver.order

import app.dialog.CancelReasonDialog
import app.util.Logger

class ClickCancelReasonListener(
    private val code: String,
    private val fragment: DriverOrderFragment2
) : CancelReasonDialog.ReasonListener {

    override fun onReasonSubmitted(cancelReason: String) {
        Logger.debugWithTag("clickcancel_return", "code:$code--reason:$cancelReason")
        fragment.cancelReturnOrderViewModel.cancelReturnOrder(code, cancelReason)
    }
}
