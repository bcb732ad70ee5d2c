package app.ui.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * PopupWindow that queries the anchor's global visible rect before showing on API level 24 and above.
 */
open class AnchorPopupWindow(context: Context) : PopupWindow(context) {

    override fun showAsDropDown(anchor: View) {
        // The visible rect is computed into a throwaway Rect, and the result is discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            anchor.getGlobalVisibleRect(Rect())
        }
        super.showAsDropDown(anchor)
    }

    /** A plain white drop-down of the given width listing the adapter's rows (the popup package's lists). */
    protected fun setListContent(context: Context, width: Int, listAdapter: RecyclerView.Adapter<*>) {
        this.width = width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
        contentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
    }
}
