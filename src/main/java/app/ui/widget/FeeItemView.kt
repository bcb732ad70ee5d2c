/*
 * Shows one fee row. The constructor inflates the fee item layout into this view, then fills its
 * name and value text views through a per-instance id cache. The casts there throw if either id is
 * missing from the layout.
 */
package app.ui.widget

import adapter.ResourceIds
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.galsavik.driver.R

class FeeItemView : RelativeLayout {

    constructor(context: Context?, name: String, value: String) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_fee_item_view, this)
        (getCachedView(ResourceIds.feeItemValue) as TextView).text = value
        (getCachedView(ResourceIds.feeItemName) as TextView).text = name
    }

    private var viewCache = mutableMapOf<Int, View>()

    /** Looks up a child view by id, caching views that were found. */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        // Only views that are found get cached, so a missing id is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
