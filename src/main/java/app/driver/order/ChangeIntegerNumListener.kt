/*
 * Takes the number-change dialog's value as the order's num and accepts it only when it is whole.
 * On success it sends the value with the order's parsed weight and bulk and closes filterStore,
 * and otherwise it shows a toast.
 */
package app.driver.order

import app.returndetail.ChangeNumDialog
import app.util.ToastUtils2
import com.galsavik.driver.R
import com.galsavik.driver.bean.OrderDetailBean
import util.AppUtils

class ChangeIntegerNumListener(
    private val fragment: DriverOrderFragment2,
    private val returnOrderDetail: OrderDetailBean,
    private val orderDetail: OrderDetailBean?
) : ChangeNumDialog.ConfirmListener {

    override fun onConfirm(value: Double, materialNum1: String) {
        fragment.currentOrderDetail = returnOrderDetail

        // A fractional value fails this check, for example 2.5 > 2, while 3.0 equals 3 and passes.
        // On rejection filterStore stays open.
        if (value > value.toInt()) {
            fragment.context?.let {
                ToastUtils2.toast(
                    it,
                    AppUtils.instance.getString(R.string.string_please_input_integer)
                )
            }
        } else {
            fragment.filterStore?.dismiss()
            fragment.changeNormalOrderViewModel.changeNormalOrder(
                orderDetail?.data?.code ?: "",
                AppUtils.instance.parseDouble(orderDetail?.data?.weight),
                AppUtils.instance.parseDouble(orderDetail?.data?.bulk),
                value.toInt()
            )
        }
    }
}
