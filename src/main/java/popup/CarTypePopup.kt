/*
 * Builds its list once in init by handing a CarTypeAdapter2 over the given types to
 * AnchorPopupWindow.setListContent. The clicked position indexes the same carTypes list, so the
 * listener receives the CarTypeItemBean object from that list rather than a name. With no listener
 * set, taps are ignored.
 */
package popup

import android.content.Context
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
        setListContent(context, width, CarTypeAdapter2(carTypes).also {
            it.setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    onCarTypeSelectListener?.onCarTypeSelected(carTypes[position])
                }
            })
        })
    }

    fun setOnSelectListener(listener: OnCarTypeSelectListener) {
        onCarTypeSelectListener = listener
    }

    /**
     * Alias of setOnSelectListener; each call replaces the previous listener.
     */
    fun setOnCarTypeSelectListener(listener: OnCarTypeSelectListener) = setOnSelectListener(listener)
}
