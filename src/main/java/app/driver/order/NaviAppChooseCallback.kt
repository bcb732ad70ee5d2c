/*
 * Starts external map navigation to one stored place after the user picks an app in the navigation
 * dialog. The first choice goes through navigateAmapPlace and the second through
 * navigateBaiduPlace, both with the same stored coordinates, name and address.
 */
package app.driver.order

import app.dialog.NaviSelectDialog
import app.driver.MapNavigator

class NaviAppChooseCallback(
    private val fragment: DriverOrderFragment2,
    private val lat: String?,
    private val lng: String?,
    private val name: String?,
    private val address: String?
) : NaviSelectDialog.NaviSelectListener {

    /**
     * Requires latitude and longitude. Name and address default to empty strings, and a detached
     * fragment does nothing.
     */
    override fun onFirstClick() {
        fragment.context?.let {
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

    override fun onSecondClick() {
        fragment.context?.let {
            // The coordinates are passed on as the same strings the callback received, with no
            // range or format check here.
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
