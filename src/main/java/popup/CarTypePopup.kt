package popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CarTypeAdapter2
import app.listener.ItemClickListener
import app.ui.widget.AnchorPopupWindow
import com.galsavik.driver.bean.CarTypeItemBean

/**
 * Drop-down under the car type row listing the vehicle types; a tap reports the type to the
 * listener.
 */
class CarTypePopup(context: Context, width: Int, carTypes: List<CarTypeItemBean>) : AnchorPopupWindow(context) {
    private var onCarTypeSelectListener: OnCarTypeSelectListener? = null

    interface OnCarTypeSelectListener {
        fun onCarTypeSelected(carType: CarTypeItemBean)
    }

    init {
        this.width = width
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
        contentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CarTypeAdapter2(carTypes).also {
                it.setOnItemClickListener(object : ItemClickListener {
                    override fun onItemClick(position: Int) {
                        onCarTypeSelectListener?.onCarTypeSelected(carTypes[position])
                    }
                })
            }
        }
    }

    fun setOnSelectListener(listener: OnCarTypeSelectListener) {
        onCarTypeSelectListener = listener
    }

    fun setOnCarTypeSelectListener(listener: OnCarTypeSelectListener) = setOnSelectListener(listener)
}
