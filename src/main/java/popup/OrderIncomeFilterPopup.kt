package popup

import android.content.Context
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
        setListContent(context, width, OrderIncomeAdapter3(types).also {
            it.setItemClickListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    onTypeSelectListener?.onTypeSelected(types[position])
                }
            })
        })
    }

    fun setOnTypeSelectListener(listener: OnTypeSelectListener) {
        onTypeSelectListener = listener
    }
}
