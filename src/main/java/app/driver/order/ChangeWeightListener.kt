/*
 * Sends the number-change dialog's value as the order's new weight, keeping the parsed bulk and
 * num from the order detail. It then closes filterStore and logs the weight and code.
 */
package app.driver.order

import app.returndetail.ChangeNumDialog
import app.util.Logger
import com.galsavik.driver.bean.OrderDetailBean
import util.AppUtils

class ChangeWeightListener(
    private val fragment: DriverOrderFragment2,
    private val returnOrderDetail: OrderDetailBean,
    private val orderDetail: OrderDetailBean?
) : ChangeNumDialog.ConfirmListener {

    override fun onConfirm(value: Double, materialNum1: String) {
        fragment.currentOrderDetail = returnOrderDetail
        // When orderDetail or its code is null, the request sends an empty code and the log below
        // prints null for it.
        fragment.changeNormalOrderViewModel.changeNormalOrder(
            orderDetail?.data?.code ?: "",
            value,
            AppUtils.instance.parseDouble(orderDetail?.data?.bulk),
            AppUtils.instance.parseInt(orderDetail?.data?.num)
        )
        fragment.filterStore?.dismiss()
        Logger.debugWithTag(
            "inputChangeNum--weight",
            "weight:$value--code:${orderDetail?.data?.code}"
        )
    }
}
