package app.returndetail

import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.galsavik.driver.R

/**
 * A spinner on a white rounded card, shown while a request runs. Taps outside don't close it; the
 * back key does.
 */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        val content = FrameLayout(context)
        content.setPadding(padding, padding, padding, padding)
        content.setBackgroundResource(R.drawable.bg_white_radius_10)
        content.addView(ProgressBar(context))
        setContentView(content)
        setCanceledOnTouchOutside(false)
    }
}
