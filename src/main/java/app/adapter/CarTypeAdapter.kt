/*
 * Lists car type names as tappable rows, reporting the tapped position through an optional
 * ItemClickListener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import app.listener.ItemClickListener

class CarTypeAdapter(var carTypeBeans: List<String>) : RecyclerView.Adapter<CarTypeAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Reuses the fee-type popup row layout; only its tvTypeName text is set.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_popupwindow_fee_types, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTypeName).text = carTypeBeans[position]
        // The bound position is captured, so callers map it back into carTypeBeans themselves.
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
    }

    override fun getItemCount(): Int {
        return carTypeBeans.size
    }
}
