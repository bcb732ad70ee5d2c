package app.driver.order

import app.dialog.NaviSelectDialog
import app.driver.MapNavigator

class NaviAppPickCallback(
    private val fragment: DriverOrderFragment2,
    private val lat: String?,
    private val lng: String?,
    private val name: String?,
    private val address: String?
) : NaviSelectDialog.NaviSelectListener {

    override fun onFirstClick() {
        fragment.context?.let {
            // Latitude and longitude are required. A null name or address is sent as an empty
            // string. Nothing happens once the fragment has no context.
            if (lat != null && lng != null) {
                MapNavigator.navigateAmapPlace(
                    it,
                    lat,
                    lng,
                    name.orEmpty(),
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
            if (lat != null && lng != null) {
                MapNavigator.navigateBaiduPlace(
                    it,
                    lat,
                    lng,
                    name.orEmpty(),
                    address.orEmpty()
                )
            }
        }
    }
}
