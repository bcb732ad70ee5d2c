/*
 * Shows a list of strings, one per row in tv_itemposition, and reports a tap on a row to an
 * ItemClickListener by its position.
 */
package app.adapter

import adapter.ResourceIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemClickListener
import com.galsavik.driver.R

class OrderIncomeAdapter3(orderIncomes: List<String>) :
    RecyclerView.Adapter<OrderIncomeAdapter3.OrderIncomeViewHolder>() {

    /**
     * Holds the constructor list by reference; reassigning it or changing its contents needs a
     * notify call before the rows update.
     */
    var orderIncomes: List<String>
    init {
        this@OrderIncomeAdapter3.orderIncomes = orderIncomes
    }

    override fun onBindViewHolder(holder: OrderIncomeViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ResourceIds.tv_itemposition).text = orderIncomes[position]
        // The position is captured when the row is bound; a tap does nothing if no listener has
        // been set.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderIncomeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_popupwindow_fee_types, parent, false)
        return OrderIncomeViewHolder(view)
    }
    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener?) {
       this@OrderIncomeAdapter3. itemClickListener = listener
    }

    class OrderIncomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return orderIncomes.size
    }
}
