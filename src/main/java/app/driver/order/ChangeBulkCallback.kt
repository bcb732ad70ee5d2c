package app.driver.order

import com.galsavik.driver.bean.OrderDetailBean
import app.util.Logger
import app.returndetail.ChangeNumDialog
import util.AppUtils

/**
 * Callback for the weight-input [ChangeNumDialog] inside
 * [DriverOrderFragment2].
 *
 * Sends the entered weight together with the order's current bulk and count
 * through `changeNormalOrder`, then logs the weight and order code.
 */
class ChangeBulkCallback(
    private val fragment: DriverOrderFragment2,
    private val bean: OrderDetailBean,
    private val orderBean: OrderDetailBean?,
) : ChangeNumDialog.ConfirmListener {
    /**
     * The entered value is the weight, whatever the class name says.
     */
    override fun onConfirm(inputWeight: Double, materialNum: String) {
        fragment.currentOrderDetail = bean
        // Bulk and count come from orderBean as they stand. Only weight is replaced.
        fragment.changeNormalOrderViewModel.changeNormalOrder(
            orderBean?.data?.code ?: "",
            inputWeight,
            AppUtils.parseDouble(orderBean?.data?.bulk),
            AppUtils.parseInt(orderBean?.data?.num)
        )
        fragment.filterStore?.dismiss()
        // The code prints as "null" when orderBean or its data is null.
        Logger.debugWithTag(
            "inputChangeNum--weight",
            "weight:$inputWeight--code:${orderBean?.data?.code}"
        )
    }
}
