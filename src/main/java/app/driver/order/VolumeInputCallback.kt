package app.driver.order

import com.galsavik.driver.bean.OrderDetailBean
import com.google.gson.Gson
import app.util.Logger
import app.returndetail.ChangeNumDialog

/**
 * Callback for the volume-input [ChangeNumDialog] inside
 * [DriverOrderFragment2].
 *
 * Writes the entered volume onto the [OrderDetailBean] — either the
 * whole-order `bulk` field or the per-address entry identified by
 * [addressIndex] — then submits it through the multi-point bulk view model
 * and logs the bean.
 */
class VolumeInputCallback(
    private val fragment: DriverOrderFragment2,
    private val bean: OrderDetailBean,
    private val isWholeOrder: Boolean,
    private val addressIndex: Int,
) : ChangeNumDialog.ConfirmListener {
    override fun onConfirm(volume: Double, materialNum: String) {
        fragment.orderDetail = bean
        if (isWholeOrder) {
            // Stored as the Double's text, so 2.5 becomes "2.5" and 3.0 becomes "3.0".
            bean.data.bulk = volume.toString()
        } else {
            // addressIndex must be a valid index into collectAddressInfoList, or this throws
            // IndexOutOfBoundsException.
            bean.data.collectAddressInfoList[addressIndex].bulk = volume.toString()
        }
        fragment.changeMultiPointBulkNumsViewModel.changeMultiPointBulkNums(bean.data)
        // Logged after the change is submitted, so the JSON already carries the new volume.
        Logger.debugWithTag(
            "changevolumemulti--volume",
            Gson().toJson(bean),
        )
        fragment.filterStore?.dismiss()
    }
}
