/*
 * Writes the entered bulk either onto the order itself or onto the collect address at index. It
 * then sends the whole order data for a multi-point bulk change, logs the order as JSON and closes
 * filterStore.
 */
package app.driver.order

import app.returndetail.ChangeNumDialog
import app.util.Logger
import com.galsavik.driver.bean.OrderDetailBean
import com.google.gson.Gson

class ChangeVolumeListener(
    private val fragment: DriverOrderFragment2,
    private val orderDetail: OrderDetailBean,
    private val useBulk: Boolean,
    private val index: Int
) : ChangeNumDialog.ConfirmListener {

    override fun onConfirm(value: Double, materialNum1: String) {
        fragment.orderDetail = orderDetail

        if (useBulk) {
            orderDetail.data.bulk = value.toString()
        } else {
            // When useBulk is false, index must lie within collectAddressInfoList.
            orderDetail.data.collectAddressInfoList[index].bulk = value.toString()
        }

        fragment.changeMultiPointBulkNumsViewModel.changeMultiPointBulkNums(orderDetail.data)
        val json = Gson().toJson(orderDetail)
        Logger.debugWithTag("changevolumemulti--volume", json)
        fragment.filterStore?.dismiss()
    }
}
