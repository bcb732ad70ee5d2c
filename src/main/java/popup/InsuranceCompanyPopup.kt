/*
 * Builds its list once in init by passing an InsuranceCompanyAdapter over the given companies to
 * AnchorPopupWindow.setListContent. The adapter's click listener is attached through setListener,
 * and the clicked position indexes the same companies list to pick the reported name. Taps before
 * a listener is set are ignored.
 */
package popup

import android.content.Context
import app.adapter.InsuranceCompanyAdapter
import app.listener.ItemClickListener
import app.ui.widget.AnchorPopupWindow

/**
 * Drop-down under the insurance company row listing the companies; a tap reports the company to
 * the listener.
 */
class InsuranceCompanyPopup(context: Context, width: Int, companies: List<String>) : AnchorPopupWindow(context) {
    private var onInsuranceSelectListener: OnInsuranceSelectListener? = null

    interface OnInsuranceSelectListener {
        fun onInsuranceSelected(company: String)
    }

    init {
        setListContent(context, width, InsuranceCompanyAdapter(companies).also {
            it.setListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    onInsuranceSelectListener?.onInsuranceSelected(companies[position])
                }
            })
        })
    }

    fun setOnSelectListener(listener: OnInsuranceSelectListener) {
        onInsuranceSelectListener = listener
    }

    /**
     * Alias of setOnSelectListener; each call replaces the previous listener.
     */
    fun setOnInsuranceSelectListener(listener: OnInsuranceSelectListener) = setOnSelectListener(listener)
}
