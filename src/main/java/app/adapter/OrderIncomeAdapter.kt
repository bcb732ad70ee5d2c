/*
 * Lists commission income entries, showing the order number, the finish time, the commission
 * amount with a leading plus sign and a label for the commission type. Fields are read directly
 * from items at bind time, so the caller must notify the adapter after changing the list.
 */
package app.adapter

import adapter.ResourceIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import com.galsavik.driver.R
import com.galsavik.driver.bean.OrderIncomeListContentItemBean

class OrderIncomeAdapter(
    var items: ArrayList<OrderIncomeListContentItemBean>,
) : RecyclerView.Adapter<OrderIncomeAdapter.OrderIncomeViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OrderIncomeViewHolder =
        OrderIncomeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_rv_income_detail_item,
                parent,
                false,
            ),
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: OrderIncomeViewHolder,
        position: Int,
    ) {
        holder.itemView.findViewById<TextView>(ResourceIds.incomeOrderNoText).text = items[position].orderNo
        // The input carries a literal T and milliseconds, and the output drops both; for example,
        // a time part of T08:30:15.250 becomes 08:30:15.
        holder.itemView.findViewById<TextView>(ResourceIds.dateText).text = DateUtils.formatDateString("yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", items[position].finishTime)
        holder.itemView.findViewById<TextView>(ResourceIds.amountText).text = "+" + items[position].commissionAmt

        // type is an Int code from 1 to 5; any other value leaves the label empty.
        holder.itemView.findViewById<TextView>(ResourceIds.incomeTypeText).text =
            when (items[position].type) {
                1 -> "绩效考核提成"

                2 -> "点对点取派提成"
                3 -> "自谈同城取配业务（推荐客户业务）"
                4 -> "线路车按重量计算提成基数提成 "

                5 -> "超时长工作补贴提成"

                else -> ""
            }
    }

    class OrderIncomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
