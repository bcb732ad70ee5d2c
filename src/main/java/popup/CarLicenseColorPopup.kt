/*
 * Builds its list once in init by handing a FeeTypeAdapter over the given colours to
 * AnchorPopupWindow.setListContent. The clicked position indexes the same colors list to pick the
 * reported value, so adapter and list share one order. With no listener set, taps are ignored.
 */
package popup

import android.content.Context
import app.adapter.FeeTypeAdapter
import app.listener.ItemClickListener
import app.ui.widget.AnchorPopupWindow

/**
 * Drop-down under the plate colour row listing the colours; a tap reports the colour to the
 * listener.
 */
class CarLicenseColorPopup(context: Context, width: Int, colors: List<String>) : AnchorPopupWindow(context) {
    private var onColorSelectListener: OnColorSelectListener? = null

    interface OnColorSelectListener {
        fun onColorSelected(color: String)
    }

    init {
        setListContent(context, width, FeeTypeAdapter(colors).also {
            it.setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    onColorSelectListener?.onColorSelected(colors[position])
                }
            })
        })
    }

    fun setOnSelectListener(listener: OnColorSelectListener) {
        onColorSelectListener = listener
    }

    /**
     * Alias of setOnSelectListener; each call replaces the previous listener.
     */
    fun setOnColorSelectListener(listener: OnColorSelectListener) = setOnSelectListener(listener)
}
