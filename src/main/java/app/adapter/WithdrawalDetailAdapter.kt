/*
 * Lists withdrawal records, showing the apply date, the record code, the amount as a deduction and
 * a status label. The status label comes from string resources through AppUtils rather than from
 * the view's context. items is a public var, so replacing it needs a notify call before it shows.
 */
package app.adapter

import adapter.ResourceIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.WithdrawlDetailItemBean
import util.AppUtils

class WithdrawalDetailAdapter(
    var items: ArrayList<WithdrawlDetailItemBean>,
) : RecyclerView.Adapter<WithdrawalDetailAdapter.WithdrawalDetailViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): WithdrawalDetailViewHolder =
        WithdrawalDetailViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_rv_withdraw_detail_item,
                parent,
                false,
            ),
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: WithdrawalDetailViewHolder,
        position: Int,
    ) {
        holder.itemView
            .findViewById<TextView>(ResourceIds.dateText)
            .text = items[position].applyDate

        holder.itemView
            .findViewById<TextView>(ResourceIds.codeText)
            .text = items[position].code

        holder.itemView
            .findViewById<TextView>(ResourceIds.amountText)
            .text = "-￥" + items[position].applyAmt

        // The status codes "0", "1" and "2" map to the applying, complete and failed strings; any
        // other value, including null, shows empty text.
        holder.itemView
            .findViewById<TextView>(ResourceIds.withdrawStatusText)
            .text =
            when (items[position].status) {
                "0" -> AppUtils.getString(R.string.string_applying)
                "1" -> AppUtils.getString(R.string.string_complete)
                "2" -> AppUtils.getString(R.string.string_failed)

                else -> ""
            }
    }

    class WithdrawalDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
