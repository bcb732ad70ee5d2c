/*
 * Reacts to an address picked in the bottom address dialog. Some bound-car drivers get a message
 * dialog instead, input with every field empty gets an error toast, and otherwise a navigation app
 * chooser opens.
 */
package app.driver.order

import app.dialog.BottomAddressDialog
import app.dialog.NaviSelectDialog
import app.util.DriverCache
import app.util.ToastUtils2
import com.galsavik.driver.R
import util.AppUtils

class NaviDataDialogListener(
    private val fragment: DriverOrderFragment2
) : BottomAddressDialog.AddressListener {

    override fun onAddressSelected(lat: String, lng: String, name: String, address: String) {
        // A null login bean or driver leaves type null, and null.equals(...) is false, so such
        // drivers skip the message-dialog branch.
        val type = DriverCache.loginBean?.driver?.type

        // 检查是否是特定类型司机
        val isSpecialDriver = type.equals("0") ||
                type.equals("1") ||
                type.equals("5")

        // 如果是特殊司机且已绑定车辆且不是后补订单
        if (isSpecialDriver && DriverCache.isBindCar && !fragment.isHoubuOrder) {
            fragment.showMessageDialog()
            return
        }

        // 检查导航数据是否有效
        if (lat.isNullOrEmpty() && lng.isNullOrEmpty() && name.isNullOrEmpty() && address.isNullOrEmpty()) {
            // This is reached only when all four fields are empty, so one non-empty field is
            // enough to continue.
            fragment.context?.let { ToastUtils2.toast(it, AppUtils.instance.getString(R.string.string_navi_data_error)) }
            return
        }

        // 显示导航选择对话框
        fragment.bottomSheet = fragment.context?.let { NaviSelectDialog(it) }
        fragment.bottomSheet?.show()
        // The listener is attached after show(). A null context leaves bottomSheet null, so
        // nothing is shown.
        fragment.bottomSheet?.listener = NaviDataCallback(fragment, lat, lng, name, address)
    }
}
