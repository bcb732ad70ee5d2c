/*
 * Lists insurance company names as rows and reports the tapped position to an optional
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

class InsuranceCompanyAdapter(var insuranceCompanys: List<String>) :
    RecyclerView.Adapter<InsuranceCompanyAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Borrows the fee-type popup row layout and fills only tvTypeName.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_popupwindow_fee_types, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTypeName).text = insuranceCompanys[position]
        // The callback gets the position, which indexes into insuranceCompanys.
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener?.onItemClick(
                position
            )
        })
    }

    override fun getItemCount(): Int {
        return insuranceCompanys.size
    }
}
