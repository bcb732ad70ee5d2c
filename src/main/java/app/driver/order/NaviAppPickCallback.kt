package app.driver.order

import app.dialog.NaviSelectDialog
import app.driver.MapNavigator

class NaviAppPickCallback(
    private val fragment: DriverOrderFragment2,
    private val name: String?,
    private val lat: String?,
    private val lng: String?,
    private val address: String?
) : NaviSelectDialog.NaviSelectListener {

    override fun onFirstClick() {
        fragment.context?.let {
            // Name and latitude are required. A null longitude or address is sent as an empty
            // string. Nothing happens once the fragment has no context.
            if (name != null && lat != null) {
                MapNavigator.navigateAmapPlace(
                    it,
                    name,
                    lat,
                    lng.orEmpty(),
                    address.orEmpty()
                )
            }
        }
    }

    /**
     * Same checks as onFirstClick, but routes through the Baidu navigator.
     */
    override fun onSecondClick() {
        fragment.context?.let {
            if (name != null && lat != null) {
                MapNavigator.navigateBaiduPlace(
                    it,
                    name,
                    lat,
                    lng.orEmpty(),
                    address.orEmpty()
                )
            }
        }
    }
}
