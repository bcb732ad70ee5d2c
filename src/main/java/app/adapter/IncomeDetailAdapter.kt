/*
 * Binds income sub-list entries to rows showing order number, date, source and destination
 * addresses, vehicle type, a status label and an amount. Every field is copied straight from the
 * bean during bind. items is a public var, so a newly assigned list appears only after the caller
 * notifies the adapter.
 */
package app.adapter

import adapter.ResourceIds
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.IncomeSubListDataItem

class IncomeDetailAdapter(
    ctx: Context,
    var items: List<IncomeSubListDataItem>,
) : RecyclerView.Adapter<IncomeDetailAdapter.IncomeDetailViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): IncomeDetailViewHolder =
        IncomeDetailViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.income_detail_adapter, parent, false),
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: IncomeDetailViewHolder,
        position: Int,
    ) {
        val c = items[position]
        holder.itemView.findViewById<TextView>(ResourceIds.orderNoText).text = c.orderNo
        holder.itemView.findViewById<TextView>(ResourceIds.orderDateText).text = c.orderDate
        holder.itemView.findViewById<TextView>(ResourceIds.sourceAddressText).text = c.sourceAddr
        holder.itemView.findViewById<TextView>(ResourceIds.destAddressText).text = c.destAddr
        // Maps the status string to a label; "8", any unlisted code and null give an empty label.
        // For example, "10" shows 多点装货确认 (multi-point loading confirmation).
        holder.itemView.findViewById<TextView>(ResourceIds.orderStatusText).text =
            when (c.status) {
                "0" -> "待分配"

                "1" -> "待装货"

                "2" -> "待卸货"

                "3" -> "待支付"
                "4" -> "已出仓"

                "5" -> "已完成"

                "6" -> "退单"

                "7" -> "已取消"

                "9" -> "传回单"

                "10" -> "多点装货确认"

                "11" -> "多点卸货确认"

                "12" -> "多点取消"

                else -> ""
            }
        holder.itemView.findViewById<TextView>(ResourceIds.carTypeText).text = c.verBondTypeName
        // totalAmt is appended after the ¥ sign as its string form, with no formatting applied.
        holder.itemView.findViewById<TextView>(ResourceIds.totalAmountText).text =
            "¥" + c.totalAmt
    }

    class IncomeDetailViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView)
}
