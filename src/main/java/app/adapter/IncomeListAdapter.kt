/*
 * Shows one income bill per IncomeListDataItem: bill cycle, amount, a status label and the payment
 * method. A status of "0" reveals a button that sends the item to onPayClick, and the detail view
 * sends it to onDetailClick, both through an optional IncomeActionListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.IncomeListDataItem

class IncomeListAdapter(ctx:Context,var imageCodes: List<IncomeListDataItem>) :
    RecyclerView.Adapter<IncomeListAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var listener: IncomeActionListener? = null

    fun setListener(listener: IncomeActionListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.income_item_adapte, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Bind reads the item by position, so imageCodes must not change without notifying the
        // adapter.
        val item = imageCodes[position]
        holder.itemView.findViewById<TextView>(R.id.tid).text = item.billCycle
        // Prefixes the yuan sign, e.g. totalAmt "120" shows as ¥120.
        holder.itemView.findViewById<TextView>(R.id.tmoney).text = "¥" + item.totalAmt
        // Maps "0" to awaiting confirmation, "1" through "4" to awaiting payment, "5" to paid, "6"
        // to payment failed; any other code shows blank.
        holder.itemView.findViewById<TextView>(R.id.tstatus).text = when (item.status) {
            "0" -> "待确认"
            "1" -> "待付款"
            "2" -> "待付款"
            "3" -> "待付款"
            "4" -> "待付款"
            "5" -> "已付款"
            "6" -> "付款失败"
            else -> ""
        }
        holder.itemView.findViewById<TextView>(R.id.ttype).text = item.payWay
        // Visibility is set in both branches because a recycled row may still show the button from
        // a status "0" item.
        if (item.status == "0"){
            holder.itemView.findViewById<TextView>(R.id.tbtn).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.tbtn).visibility = View.GONE
        }

        // Both callbacks receive the bound item itself rather than its position.
        holder.itemView.findViewById<TextView>(R.id.tbtn).setOnClickListener { listener?.onPayClick(item) }
        holder.itemView.findViewById<TextView>(R.id.txiangqing).setOnClickListener { listener?.onDetailClick(item) }
    }

    override fun getItemCount(): Int {
        return imageCodes.size
    }

    interface IncomeActionListener {
        fun onPayClick(imageIndex: IncomeListDataItem)
        fun onDetailClick(imagePosition: IncomeListDataItem)
    }
}
