/*
 * Displays scanned code strings, one per row in tv_transOrder, with an action icon on each row
 * that reports the row's position to OnItemClickListener. The adapter never changes scanCodes
 * itself, so whoever handles the click and alters the list must notify the adapter.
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

class ScanCodeAdapter2(scanCodeResult: ArrayList<String>) :
    RecyclerView.Adapter<ScanCodeAdapter2.ScanCodeViewHolder>() {

    private var scanCodes = scanCodeResult

    class ScanCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ScanCodeViewHolder, position: Int) {
        /**
         * Only the icon is clickable, not the whole row, and the position is fixed when the row is
         * bound.
         */
        holder.itemView.findViewById<ImageView>(ResourceIds.iv_item_action).setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
        holder.itemView.findViewById<TextView>(ResourceIds.tv_transOrder).text = scanCodes.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanCodeViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_dialog_rv_scancode_item, parent, false)
        return ScanCodeViewHolder(view)
    }

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this@ScanCodeAdapter2.itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return scanCodes.size
    }
}
