/*
 * Lists driver cancel reasons in a RecyclerView, one item_reason row per entry, and reports the
 * chosen reason. Unlike the position-based adapters, the tap handler looks up the row's contents
 * string. It hands that text, not the index, to the OnReasonSelectedListener set through
 * setOnReasonSelectedListener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.DriverCancelReasonData

class DriverCancelReasonAdapter(private var scanCodeResult: List<DriverCancelReasonData>) :
    RecyclerView.Adapter<DriverCancelReasonAdapter.ReasonViewHolder>() {

    private var selectItemListener: OnReasonSelectedListener? = null

    /**
     * The click lambda captured the position the row was bound with, so p indexes scanCodeResult
     * at that position.
     */
    private fun onItemClick(p: Int, v: View) {
        selectItemListener?.onSelected(scanCodeResult[p].contents)
    }

    interface OnReasonSelectedListener {
        fun onSelected(code: String)
    }

    class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ResourceIds.reasonText).text =
            scanCodeResult!![position].contents
        //点击事件的处理
        holder.itemView.findViewById<TextView>(ResourceIds.reasonText)
            .setOnClickListener({ v: View -> onItemClick(position, v) })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_reason, parent, false)
        return ReasonViewHolder(itemView)
    }

    fun setOnReasonSelectedListener(listener: OnReasonSelectedListener?) {
        selectItemListener = listener
    }

    override fun getItemCount(): Int {
        return scanCodeResult!!.size
    }
}
