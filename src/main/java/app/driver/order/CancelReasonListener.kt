package app.driver.order

import app.dialog.CancelReasonDialog
import app.util.Logger
import com.galsavik.driver.bean.OrderDetailBean

class CancelReasonListener(
    private val code: String,
    private val fragment: DriverOrderFragment2,
    private val orderDetail: OrderDetailBean?
) : CancelReasonDialog.ReasonListener {

    override fun onReasonSubmitted(cancelReason: String) {
        Logger.debugWithTag("clickcancel_return", "code:$code--reason:$cancelReason")

        // code is only logged. The cancel request uses the order detail's code, or an empty
        // string when it is absent.
        fragment.cancelNormalOrderViewModel.cancelNormalOrder(
            orderDetail?.data?.code ?: "",
            cancelReason
        )
    }
}
