package app.driver.order

import app.dialog.NaviSelectDialog
import app.driver.MapNavigator

class NaviDataCallback(
    private val fragment: DriverOrderFragment2,
    private val lat: String?,
    private val lng: String?,
    private val name: String?,
    private val address: String?
) : NaviSelectDialog.NaviSelectListener {

    override fun onFirstClick() {
        fragment.context?.let {
            // Navigation needs a latitude and a longitude. A missing name or address becomes an
            // empty string, and a detached fragment skips navigation.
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
     * Same guards as onFirstClick, targeting Baidu instead of Amap.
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
