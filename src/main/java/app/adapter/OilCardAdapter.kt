/*
 * Shows oil card numbers in a RecyclerView, one rv_oil_card_list_item row per card bean, and
 * reports the tapped card's number to an OnCardSelectListener. The listener is a public lateinit
 * property with no setter, so it must be assigned before the first tap. Reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.bean.CardResultItemBean

class OilCardAdapter(private var CardResultItemBeans: List<CardResultItemBean>) :
    RecyclerView.Adapter<OilCardAdapter.OilCardViewHolder>() {

    lateinit var selectItemListener: OnCardSelectListener

    private fun onItemClick(p: Int, v: View) {

        selectItemListener.onCardSelected(CardResultItemBeans!![p].oilCardNo)

    }

    interface OnCardSelectListener {
        fun onCardSelected(bankCard: String)
    }

    class OilCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Each bind logs the card number at its position under an info tag before putting it in the
     * text view.
     */
    override fun onBindViewHolder(holder: OilCardViewHolder, position: Int) {
        Logger.infoWithTag("sssss",
            "CardResultItemBeans.get(" + position + ").oilCardNo=" + CardResultItemBeans!!.get(
                position
            ).oilCardNo
        )
        holder.itemView.findViewById<TextView>(ResourceIds.oilCardNoText).text =
            CardResultItemBeans!!.get(position).oilCardNo
        //点击事件的处理
        holder.itemView.findViewById<TextView>(ResourceIds.oilCardNoText)
            .setOnClickListener({ v: View -> onItemClick(position, v) })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OilCardViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_oil_card_list_item, parent, false)
        return OilCardViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return CardResultItemBeans!!.size
    }
}
