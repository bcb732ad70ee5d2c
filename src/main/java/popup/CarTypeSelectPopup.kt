/*
 * Builds its list once in init from the given strings, reusing FeeTypeAdapter with
 * AnchorPopupWindow.setListContent. The clicked position indexes the same carTypes list, so the
 * reported string is the entry at that position.
 */
package popup

import android.content.Context
import app.adapter.FeeTypeAdapter
import app.listener.ItemClickListener
import app.ui.widget.AnchorPopupWindow

/**
 * Drop-down under the other-vehicle-fee row listing the fee type names; a tap reports the name to
 * the listener.
 */
class CarTypeSelectPopup(context: Context, width: Int, carTypes: List<String>) : AnchorPopupWindow(context) {
    private var onCarTypeSelectListener: OnCarTypeSelectListener? = null

    interface OnCarTypeSelectListener {
        fun onCarTypeSelected(carTypeItemBean: String)
    }

    init {
        setListContent(context, width, FeeTypeAdapter(carTypes).also {
            it.setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    onCarTypeSelectListener?.onCarTypeSelected(carTypes[position])
                }
            })
        })
    }

    /**
     * The only setter here. Each call replaces the previous listener, and with none set, taps are
     * ignored.
     */
    fun setCarTypeSelectListener(listener: OnCarTypeSelectListener) {
        onCarTypeSelectListener = listener
    }
}
