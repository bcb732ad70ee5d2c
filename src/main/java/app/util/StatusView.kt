package app.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galsavik.driver.R
import statelayout.StateLayoutManager

/**
 * The page-state view that StateLayoutManager lays over a page: a spinner while loading, a message
 * when empty, and on failure a message that runs retryTask when tapped. It hides itself on success.
 */
class StatusView(context: Context, private val retryTask: Runnable?) : LinearLayout(context) {
    private val progressBar = ProgressBar(context)
    private val msgView = TextView(context)

    var status = 0
        set(value) {
            field = value
            visibility = if (value == StateLayoutManager.STATUS_SUCCESS) View.GONE else View.VISIBLE
            progressBar.visibility = if (value == StateLayoutManager.STATUS_LOADING) View.VISIBLE else View.GONE
            when (value) {
                StateLayoutManager.STATUS_LOADING -> msgView.setText(R.string.string_state_loading)
                StateLayoutManager.STATUS_FAILED -> msgView.setText(R.string.string_state_failed)
                StateLayoutManager.STATUS_EMPTY -> msgView.setText(R.string.string_state_empty)
            }
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        addView(progressBar)
        addView(msgView)
        // Taps are taken here so the page below gets none; only the failed state retries.
        setOnClickListener {
            if (status == StateLayoutManager.STATUS_FAILED) retryTask?.run()
        }
    }

    fun setMsgViewVisibility(visible: Boolean) {
        msgView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
