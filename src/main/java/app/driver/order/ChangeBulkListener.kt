/*
 * Turns the number-change dialog's value into the order's new bulk. It sends the value together
 * with the order's parsed weight and num, then closes filterStore.
 */
package app.driver.order

import app.returndetail.ChangeNumDialog
import com.galsavik.driver.bean.OrderDetailBean
import util.AppUtils

class ChangeBulkListener(
    private val fragment: DriverOrderFragment2,
    private val returnOrderDetail: OrderDetailBean,
    private val orderDetail: OrderDetailBean?
) : ChangeNumDialog.ConfirmListener {

    override fun onConfirm(value: Double, materialNum: String) {
        fragment.currentOrderDetail = returnOrderDetail
        // The dialog value goes in the third position, where the other listeners pass the parsed
        // bulk. A missing code is sent as an empty string.
        fragment.changeNormalOrderViewModel.changeNormalOrder(
            orderDetail?.data?.code ?: "",
            AppUtils.instance.parseDouble(orderDetail?.data?.weight),
            value,
            AppUtils.instance.parseInt(orderDetail?.data?.num)
        )
        fragment.filterStore?.dismiss()
    }
}
