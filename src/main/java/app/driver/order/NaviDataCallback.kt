package app.driver.order

import app.dialog.NaviSelectDialog
import app.driver.MapNavigator

class NaviDataCallback(
    private val fragment: DriverOrderFragment2,
    private val name: String?,
    private val lat: String?,
    private val lng: String?,
    private val address: String?
) : NaviSelectDialog.NaviSelectListener {

    override fun onFirstClick() {
        fragment.context?.let {
            // Navigation needs a name and a latitude. A missing longitude or address becomes an
            // empty string, and a detached fragment skips navigation.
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
     * Same guards as onFirstClick, targeting Baidu instead of Amap.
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
