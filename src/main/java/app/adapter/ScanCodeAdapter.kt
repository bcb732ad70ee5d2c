/*
 * Lists scanned codes in the set's insertion order, numbering each row from 1 and letting its
 * delete icon remove that code from the set shared with the caller. Positions are taken with
 * elementAt, which walks the set from its start.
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
import java.util.LinkedHashSet

class ScanCodeAdapter (var scanCodes: LinkedHashSet<String>) : RecyclerView.Adapter<ScanCodeAdapter.ScanCodeViewHolder>() {

    class ScanCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    override fun onBindViewHolder(holder: ScanCodeViewHolder, position: Int) {
        // For example, position 0 shows "1、".
        holder.itemView.findViewById<TextView>(ResourceIds.tv_index).text = "${position+1}、"
        holder.itemView.findViewById<TextView>(ResourceIds.tv_scan_code).text = scanCodes.elementAt(position)
        holder.itemView.findViewById<ImageView>(ResourceIds.iv_delete).setOnClickListener {
            //绑定时的位置可能已失效,异常时忽略
            try {
                // For example, with 3 codes, deleting position 0 notifies a removal at 0 and a
                // change for the 2 rows after it. Those rows are rebound with new numbers and new
                // captured positions.
                scanCodes.remove(scanCodes.elementAt(position))
                notifyItemRemoved(position)
                // 更新被删除项的后续项（如果有的话）
                notifyItemRangeChanged(position, scanCodes.size - position)
            }catch (e:Exception){
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanCodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_rv_scancode_result_item, parent, false)
        return ScanCodeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return scanCodes.size
    }
}
