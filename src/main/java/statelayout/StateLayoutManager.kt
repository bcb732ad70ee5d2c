package statelayout

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Shows a loading, failed or empty view over a page or over one view. The views come from the
 * factory set once with setViewFactory; each StateLayout keeps the one view it was given and
 * hands it back to the factory on every status change.
 */
class StateLayoutManager private constructor() {

    // The page's content frame is looked up on the first status change, after setContentView.
    fun attachActivity(activity: Activity): StateLayout {
        return StateLayout(activity) { activity.findViewById(android.R.id.content) }
    }

    // The view is put inside a new FrameLayout that takes its place, index and layout params.
    fun attachView(view: View): StateLayout {
        val wrapper = FrameLayout(view.context)
        val parent = view.parent as? ViewGroup
        if (parent != null) {
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            parent.removeView(view)
            parent.addView(wrapper, index, params)
        }
        wrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return StateLayout(view.context) { wrapper }
    }

    interface ItemViewFactory {
        fun createView(holder: StateLayout, convertView: View?, status: Int): View
    }

    class StateLayout(val context: Context, private val container: () -> ViewGroup) {
        // Compared by the factory with AppConfig.hideLoadingKey.
        var key: Any? = null
        var retryTask: Runnable? = null
            private set
        private var statusView: View? = null

        fun setOnRetry(listener: OnRetryListener): StateLayout {
            retryTask = Runnable { listener.onRetry() }
            return this
        }

        fun showLoading() = show(STATUS_LOADING)

        fun showSuccess() = show(STATUS_SUCCESS)

        fun showFailed() = show(STATUS_FAILED)

        fun showEmpty() = show(STATUS_EMPTY)

        private fun show(status: Int) {
            val factory = viewFactory ?: return
            val view = factory.createView(this, statusView, status)
            val parent = container()
            if (view !== statusView) {
                statusView?.let { (it.parent as? ViewGroup)?.removeView(it) }
                statusView = view
            }
            if (view.parent !== parent) {
                (view.parent as? ViewGroup)?.removeView(view)
                parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            view.bringToFront()
        }

        interface OnRetryListener {
            fun onRetry()
        }
    }

    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_SUCCESS = 2
        const val STATUS_FAILED = 3
        const val STATUS_EMPTY = 4

        private var viewFactory: ItemViewFactory? = null

        fun setViewFactory(factory: ItemViewFactory) {
            viewFactory = factory
        }

        fun create(): StateLayoutManager = StateLayoutManager()
    }
}
