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
 * Drop-down under the other-vehicle-fee row listing the fee type names; a tap reports the name to
 * the listener.
 */
class CarTypeSelectPopup(context: Context, width: Int, carTypes: List<String>) : AnchorPopupWindow(context) {
    private var onCarTypeSelectListener: OnCarTypeSelectListener? = null

    interface OnCarTypeSelectListener {
        fun onCarTypeSelected(carTypeItemBean: String)
    }

    init {
        this.width = width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
        contentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = FeeTypeAdapter(carTypes).also {
                it.setOnItemClickListener(object : ItemClickListener {
                    override fun onItemClick(position: Int) {
                        onCarTypeSelectListener?.onCarTypeSelected(carTypes[position])
                    }
                })
            }
        }
    }

    fun setCarTypeSelectListener(listener: OnCarTypeSelectListener) {
        onCarTypeSelectListener = listener
    }
}
