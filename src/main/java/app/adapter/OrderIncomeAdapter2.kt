/*
 * Shows completed-order income rows: the customer and receiver names, the finish time in a new
 * format, the order number, and the commission with a plus sign. A tap on a row is forwarded to an
 * ItemClickListener as the bound position.
 */
package app.adapter

import adapter.ResourceIds
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemClickListener
import app.util.DateUtils
import com.galsavik.driver.R
import com.galsavik.driver.bean.OrderIncomeListContentItemBean
import java.text.DecimalFormat

class OrderIncomeAdapter2(private var items: ArrayList<OrderIncomeListContentItemBean>) : RecyclerView.Adapter<OrderIncomeAdapter2.IncomeViewHolder>() {

    private var itemClickListener: ItemClickListener? = null
    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.rv_order_income_item, parent, false)
        return IncomeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: IncomeViewHolder, position: Int) {
        // The receiver name is appended after "-" only when it is non-empty, so names A and B show
        // "A-B", and A alone shows "A".
        holder.itemView.findViewById<TextView>(ResourceIds.tvCustomerName).text = items[position].cname + (if(TextUtils.isEmpty(items[position].reciverCustomerName)) "" else "-" + items[position].reciverCustomerName)
        // Rewrites finishTime from the 'T'-separated, millisecond pattern into a space-separated
        // pattern with seconds; the parsing is done by DateUtils.
        holder.itemView.findViewById<TextView>(ResourceIds.tvFinishTime).text = DateUtils.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", items[position].finishTime)
        holder.itemView.findViewById<TextView>(ResourceIds.tvOrderNo).text = items[position].orderNo
        var commissionAmt = items[position].commissionAmt
        // "#.00" always keeps two decimals: 12.5 becomes "12.50", and 0.5 becomes ".50", which the
        // check below turns into "0.50".
        var priceStr = DecimalFormat("#.00").format(commissionAmt)
        // "#.00" 格式化小于1的金额时没有前导0
        if(priceStr.startsWith(".")){
            priceStr = "0"+priceStr
        }
        holder.itemView.findViewById<TextView>(ResourceIds.tvCommissionAmt).text = "+"+priceStr
        // The position captured at bind time is passed, and taps are ignored while no listener is
        // set.
        holder.itemView.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(position)
            }
        }
    }

    class IncomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
