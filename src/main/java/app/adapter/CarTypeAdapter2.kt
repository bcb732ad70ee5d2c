/*
 * Shows the name of each car type bean as a row in a RecyclerView, reusing the fee-types popup row
 * layout. A tap on a row goes through the private onItemClick to the ItemClickListener last passed
 * to setOnItemClickListener. Only the row position is passed, so the caller maps it back to its
 * own list. With no listener set, taps are ignored.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.CarTypeItemBean
import app.listener.ItemClickListener

class CarTypeAdapter2(private val carTypeBeans: List<CarTypeItemBean>) :
    RecyclerView.Adapter<CarTypeAdapter2.CarTypeViewHolder>() {

    private var listener: ItemClickListener? = null

    private fun onItemClick(p: Int, v: View) {
        listener?.onItemClick(p)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarTypeViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_popupwindow_fee_types, parent, false)
        return CarTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: CarTypeViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ResourceIds.popupItemText).text = carTypeBeans[position].name

        //点击事件的处理
        holder.itemView.setOnClickListener({ v: View -> onItemClick(position, v) })
    }

    /**
     * Passing null clears the listener, so later taps do nothing.
     */
    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return carTypeBeans.size
    }

    class CarTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
