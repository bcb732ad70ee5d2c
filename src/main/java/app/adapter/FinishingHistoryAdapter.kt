/*
 * Renders a fixed list of expandable finishing-history cards without binding any row data. On each
 * bind the row's expanded state is reset, the header toggles the detail area through setExpanded,
 * and tapping the row passes its position to an optional ItemClickListener. setExpanded updates
 * detail visibility and the ShadowLayout corners together, so both expand and collapse should be
 * routed through it.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.lihang.ShadowLayout
import ui.DisplayUtils
import app.listener.ItemClickListener

class FinishingHistoryAdapter :
    RecyclerView.Adapter<FinishingHistoryAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_rv_finishing_history_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Toggling relies only on the detail area's visibility at the moment of the tap.
        holder.itemView.findViewById<LinearLayout>(R.id.rlTopArea).setOnClickListener(View.OnClickListener {
            if (holder.itemView.findViewById<LinearLayout>(R.id.lvOd).visibility == View.VISIBLE)
                setExpanded(holder,false)
            else
                setExpanded(holder,true)

        })
        // Recycled holders carry the previous state, so each bind sets it again; only the first
        // row opens expanded, e.g. position 1 binds collapsed.
        if (position>0)
            setExpanded(holder,false)
        else
            setExpanded(holder,true)

        // Taps inside the header go to the header listener rather than this one.
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener?.onItemClick(
                position
            )
        })
    }

    // Shows or hides the detail area; the last corner is only rounded while expanded.
    fun setExpanded(holder: ViewHolder, expanded: Boolean) {
        var context = holder.itemView.context
        // Brings DisplayUtils' companion toPx into scope to turn the 20 dp radius into pixels.
        with(DisplayUtils.Companion) {
            if (expanded) {
                holder.itemView.findViewById<LinearLayout>(R.id.lvOd).visibility = View.VISIBLE

                holder.itemView.findViewById<ShadowLayout>(R.id.shadowLayout)
                    .setSpecialCorner(toPx(context, 20f), toPx(context, 20f),
                        toPx(context, 20f), toPx(context, 20f))
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.lvOd).visibility = View.GONE
                holder.itemView.findViewById<ShadowLayout>(R.id.shadowLayout)
                    .setSpecialCorner(toPx(context, 20f), toPx(context, 20f),
                        toPx(context, 20f), toPx(context, 0f))
            }
        }

    }

    /**
     * Always reports ten rows, regardless of any data.
     */
    override fun getItemCount(): Int {
        return 10;
    }
}
