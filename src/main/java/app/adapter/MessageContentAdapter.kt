/*
 * Shows message rows, each with its content text and the send time cut down to hours and minutes.
 */
package app.adapter

import adapter.ResourceIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import com.galsavik.driver.R
import com.galsavik.driver.bean.MessageContentItemBean

class MessageContentAdapter(
    var items: List<MessageContentItemBean>,
) : RecyclerView.Adapter<MessageContentAdapter.MessageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_home_msg_item_new, parent, false),
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: MessageViewHolder,
        position: Int,
    ) {
        holder.itemView.findViewById<TextView>(ResourceIds.contentText).text = items[position].contents
        // sendTime is parsed with the full date-time pattern and reformatted to hour:minute; for
        // example, a value ending in 14:05:30 shows as 14:05.
        holder.itemView.findViewById<TextView>(ResourceIds.sendTimeText).text =
            DateUtils.formatDateString(
                "yyyy-MM-dd HH:mm:ss",
                "HH:mm",
                items[position].sendTime,
            )
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
