package ui

import android.content.Context
import android.graphics.Color
import android.view.Window
import android.view.WindowManager

class DisplayUtils {
    companion object {
        // Rounded to the nearest pixel.
        fun dpToPx(context: Context, dp: Float): Int {
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun dp2px(context: Context, dp: Float) = dpToPx(context, dp)

        fun toPx(context: Context, dp: Float) = dpToPx(context, dp)

        // The centered dialogs are 327dp wide and as tall as their content.
        fun setupWindow(window: Window?, context: Context) {
            window?.setLayout(dpToPx(context, 327.0f), WindowManager.LayoutParams.WRAP_CONTENT)
        }

        // The window paints the status bar itself, fully transparent.
        fun setTransparentStatusBar(window: Window?, context: Context) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
        }

        fun applyWindowStyle(window: Window?, context: Context) = setupWindow(window, context)
    }

    object DpConverter {
        fun dpToPx(context: Context, dp: Float) = DisplayUtils.dpToPx(context, dp)
    }
}
