package app.ui.widget

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.PopupWindow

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
}
