/*
 * Shows a list of plain strings in a RecyclerView, one per row in the fee-types popup layout, and
 * forwards taps as row positions to an ItemClickListener. The row text is the string itself, so a
 * caller holding the same list can read the chosen value by index.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import app.listener.ItemClickListener

class FeeTypeAdapter(private val carLicenseColor: List<String>) : RecyclerView.Adapter<FeeTypeAdapter.ItemViewHolder>() {

    private var listener: ItemClickListener? = null

    private fun onItemClick(p: Int, v: View) {
        listener?.onItemClick(p)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_popupwindow_fee_types, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Each bind replaces the row's click listener, so a recycled view reports the position it was
     * most recently bound to.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ResourceIds.popupItemText).text = carLicenseColor[position]
        //点击事件的处理
        holder.itemView.setOnClickListener({ v: View -> onItemClick(position, v) })
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return carLicenseColor.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
