/*
 * Shows a fixed list of expandable cancelled-history cards, binding no per-row data. Each bind
 * sets the row's expanded state: the header toggles the detail area through setExpanded, and the
 * whole row reports its position to an optional ItemClickListener. setExpanded changes both the
 * detail visibility and the ShadowLayout corner radii, so expand and collapse must go through it
 * to keep them consistent.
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

class CanceledHistoryAdapter :
    RecyclerView.Adapter<CanceledHistoryAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_rv_canceled_history_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Toggles by reading the detail area's current visibility, so no separate expanded flag is
        // stored.
        holder.itemView.findViewById<LinearLayout>(R.id.rlTopArea).setOnClickListener(View.OnClickListener {
            if (holder.itemView.findViewById<LinearLayout>(R.id.lvOd).visibility == View.VISIBLE)
                setExpanded(holder,false)
            else
                setExpanded(holder,true)

        })
        // Reset on every bind because recycled holders keep the previous row's state; only
        // position 0 starts expanded, for example position 3 always binds collapsed.
        if (position>0)
            setExpanded(holder,false)
        else
            setExpanded(holder,true)

        // A tap on the header is handled by the header listener, not by this one.
        holder.itemView.setOnClickListener(View.OnClickListener {
            listener?.onItemClick(
                position
            )
        })
    }

    // Shows or hides the detail area; the last corner is only rounded while expanded.
    fun setExpanded(holder: ViewHolder, expanded: Boolean) {
        var context = holder.itemView.context
        // The with block lets toPx, which converts 20 dp to pixels for this context, be called
        // unqualified.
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
     * The row count is fixed at ten, independent of any data.
     */
    override fun getItemCount(): Int {
        return 10
    }
}
