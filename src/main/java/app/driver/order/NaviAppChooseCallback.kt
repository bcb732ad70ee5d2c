package app.driver.order

import app.dialog.NaviSelectDialog
import app.driver.MapNavigator

class NaviAppChooseCallback(
    private val fragment: DriverOrderFragment2,
    private val name: String?,
    private val lat: String?,
    private val lng: String?,
    private val address: String?
) : NaviSelectDialog.NaviSelectListener {

    /**
     * Requires name and latitude. Longitude and address default to empty strings, and a detached
     * fragment does nothing.
     */
    override fun onFirstClick() {
        fragment.context?.let {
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
     * Same guards as onFirstClick, opening Baidu navigation.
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
