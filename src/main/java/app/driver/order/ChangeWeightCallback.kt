package app.driver.order

import com.galsavik.driver.R
import com.galsavik.driver.bean.OrderDetailBean
import app.util.ToastUtils2
import app.returndetail.ChangeNumDialog
import util.AppUtils

/**
 * Callback for the count-input [ChangeNumDialog] inside
 * [DriverOrderFragment2].
 *
 * Requires the entered count to be an integer (rejects fractional values
 * via toast), then sends the order's current weight and bulk alongside the
 * new count to the server.
 */
class ChangeWeightCallback(
    private val fragment: DriverOrderFragment2,
    private val bean: OrderDetailBean,
    private val orderBean: OrderDetailBean?,
) : ChangeNumDialog.ConfirmListener {
    override fun onConfirm(input: Double, materialNum: String) {
        fragment.currentOrderDetail = bean
        // toInt truncates, so input > weight means a positive input has a fraction: 3.7 gives 3
        // and is rejected, while 3.0 passes.
        val weight: Int = input.toInt()
        if (input > weight) {
            fragment.context?.let {
                ToastUtils2.show(
                    it,
                    AppUtils.getString(R.string.string_please_input_integer)
                )
            }
        } else {
            // The dialog is dismissed only for accepted input, not after a rejected value.
            fragment.filterStore?.dismiss()
            // Weight and bulk are resent unchanged from orderBean. Only the count is new.
            fragment.changeNormalOrderViewModel.changeNormalOrder(
                orderBean?.data?.code ?: "",
                AppUtils.parseDouble(orderBean?.data?.weight),
                AppUtils.parseDouble(orderBean?.data?.bulk),
                weight
            )
        }
    }
}
