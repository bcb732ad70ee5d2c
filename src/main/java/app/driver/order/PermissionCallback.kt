package app.driver.order

import app.dialog.NaviSelectDialog
import app.driver.MapNavigator

/**
 * Callback for the two options of [NaviSelectDialog]: starts navigation to the
 * given place with the first or the second map app.
 *
 * Does nothing if the fragment has no context or latitude/longitude are missing.
 */
class PermissionCallback(
    private val fragment: DriverOrderFragment2,
    private val lat: String?,
    private val lng: String?,
    private val name: String?,
    private val address: String?,
) : NaviSelectDialog.NaviSelectListener {
    override fun onFirstClick() {
        val ctx = fragment.context ?: return
        if (lat != null && lng != null) {
            // Only latitude and longitude are required. A missing name or address is passed as an
            // empty string.
            MapNavigator.navigateAmapPlace(ctx, lat, lng, name ?: "", address ?: "")
        }
    }

    override fun onSecondClick() {
        val ctx = fragment.context ?: return
        if (lat != null && lng != null) {
            // Same checks as onFirstClick, but hands the place to the second navigator.
            MapNavigator.navigateBaiduPlace(ctx, lat, lng, name ?: "", address ?: "")
        }
    }
}
