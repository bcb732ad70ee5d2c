package ui

import android.app.Activity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

object StatusBarHelper {

    // Paints the status bar with the color resource; a light color gets dark status bar icons.
    fun setStatusBarColor(activity: Activity, colorRes: Int) {
        val window = activity.window
        val color = ContextCompat.getColor(activity, colorRes)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            ColorUtils.calculateLuminance(color) > 0.5
    }

    // A fragment not attached to an activity leaves the status bar as it is.
    fun setStatusBarColor(fragment: Fragment, colorRes: Int) {
        fragment.activity?.let { setStatusBarColor(it, colorRes) }
    }

    fun setColor(activity: Activity, colorRes: Int) = setStatusBarColor(activity, colorRes)

    fun setColor(fragment: Fragment, colorRes: Int) = setStatusBarColor(fragment, colorRes)
}
