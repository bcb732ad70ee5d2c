package popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OrderIncomeAdapter3
import app.listener.ItemClickListener
import app.ui.widget.AnchorPopupWindow

/**
 * Drop-down under the order-income filter bar listing the income type labels; a tap reports the
 * label to the listener.
 */
class OrderIncomeFilterPopup(context: Context, width: Int, types: List<String>) : AnchorPopupWindow(context) {
    private var onTypeSelectListener: OnTypeSelectListener? = null

    interface OnTypeSelectListener {
        fun onTypeSelected(orderIncomeType: String)
    }

    init {
        this.width = width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
        contentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = OrderIncomeAdapter3(types).also {
                it.setItemClickListener(object : ItemClickListener {
                    override fun onItemClick(position: Int) {
                        onTypeSelectListener?.onTypeSelected(types[position])
                    }
                })
            }
        }
    }

    fun setOnTypeSelectListener(listener: OnTypeSelectListener) {
        onTypeSelectListener = listener
    }
}
