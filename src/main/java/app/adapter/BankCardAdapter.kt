/*
 * Shows a list of bank cards as selectable rows and keeps at most one of them checked.
 * onBindViewHolder writes each card's name and trailing digits, then picks the checked or normal
 * icon by comparing the row with selectedPosition. A row tap stores its position there and redraws
 * every row.
 */
package app.adapter

import adapter.ResourceIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.BankCardResultItemBean

class BankCardAdapter(bankcardBeans: ArrayList<BankCardResultItemBean>) :
    RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder>() {

    /**
     * -1 means no card is checked; because it is public, the chosen card can be read as
     * bankCards[selectedPosition] whenever it is not -1.
     */
    var selectedPosition = -1
    var bankCards: ArrayList<BankCardResultItemBean>
    init {
        this@BankCardAdapter.bankCards = bankcardBeans
    }

    override fun onBindViewHolder(holder: BankCardViewHolder, position: Int) {

        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(ResourceIds.iv_poi_check).setImageResource(R.drawable.icon_cb_checked)
        } else {
            holder.itemView.findViewById<ImageView>(ResourceIds.iv_poi_check).setImageResource(R.drawable.icon_cb_normal)
        }
        // Only the last four characters of bankNo are shown when it is longer than four, e.g. name
        // "X" with bankNo "12345678" gives "X(5678)"; a number of four or fewer characters is
        // shown whole.
        if (bankCards.get(position).bankNo.length > 4) {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_title).text = bankCards.get(
                position
            ).bankName + "(" + bankCards
                .get(position).bankNo
                .substring(
                    bankCards.get(position).bankNo.length - 4, bankCards
                        .get(position).bankNo.length
                ) + ")"
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_title).text = (bankCards
                .get(position).bankName
                    + "(" + bankCards
                .get(position).bankNo) + ")"
        }
        holder.itemView.setOnClickListener {
            // notifyDataSetChanged rebinds all rows, so the previously checked row goes back to
            // the normal icon.
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankCardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_rv_item_bank_select, parent, false)
        return BankCardViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bankCards.size
    }

    class BankCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
