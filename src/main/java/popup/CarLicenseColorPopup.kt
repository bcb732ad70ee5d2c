package popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
        this.width = width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
        contentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = FeeTypeAdapter(colors).also {
                it.setOnItemClickListener(object : ItemClickListener {
                    override fun onItemClick(position: Int) {
                        onColorSelectListener?.onColorSelected(colors[position])
                    }
                })
            }
        }
    }

    fun setOnSelectListener(listener: OnColorSelectListener) {
        onColorSelectListener = listener
    }

    fun setOnColorSelectListener(listener: OnColorSelectListener) = setOnSelectListener(listener)
}
