/*
 * Renders an order's route as a vertical list of address rows: a pickup row built from the order's
 * source fields, one row per multiOrderList entry, and a final row, so there are always two more
 * rows than entries. onBindViewHolder picks one of two looks: with three or more rows it shows
 * numbered send/receive badges, and with two rows it shows pin icons. The first entry's type
 * decides how rows are numbered and which stop fills the middle rows and the last row; the bind
 * helpers then write address, contact and client text into the row. A tap on the phone number
 * dials it and a tap on the location icon copies the address. While the order awaits loading
 * (待装货), the volume and count fields also report taps to ActionListener.
 */
package app.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.bean.GrabbableOrederBean
import util.AppUtils

class MultiAddressAdapter(
    private val transOrderStatus: String,
    private val orderDetailBean: GrabbableOrederBean
) : RecyclerView.Adapter<MultiAddressAdapter.AddressViewHolder>() {

    var listener: OrderCallback? = null
    /**
     * Receives the send and receive taps wired by bindActionButtons; while it is null those taps
     * are ignored.
     */
    var clickListener: ActionListener? = null

    interface OrderCallback

    /**
     * Row views are reused between positions, so each branch sets the visibilities it relies on;
     * the three title labels are hidden only in the two-row branch.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {

        //获取addr地址数
        val addressSize = this.itemCount

        // Three or more rows means multiOrderList is not empty, so get(0) below is within range.
        if (addressSize >= 3) {
            val isRuokuai = orderDetailBean.multiOrderList.get(0).type
            // Sorting mode (first entry's type equal to C, ignoring case) numbers the pickup and
            // middle rows as send points and puts the order's destination last. Otherwise middle
            // rows are receive points and the destination moves up to position 1. Example with
            // three entries (five rows): sorting gives send1, send2, send3, send4, receive; not
            // sorting gives send, receive1, receive2, receive3, receive4.
            val isNeedSorting = isRuokuai.equals("C", true)
            holder.itemView.findViewById<ImageView>(R.id.iv_multi_order_address_item_head).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_catch).visibility =
                View.VISIBLE
            when (position) {
                0 -> {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_multi_order_address_item_hide).visibility =
                        View.VISIBLE
                    holder.itemView
                        .findViewById<TextView>(R.id.tv_multi_order_address_item_catch)
                        .setBackgroundResource(R.drawable.bg_circle_orange)
                    // Only the awaiting-loading status shows the arrows and wires the volume and
                    // count fields, with index -1 marking the pickup row. Statuses not listed here
                    // leave the arrows as the reused view had them.
                    when (transOrderStatus) {
                        "待装货" -> {
                            setArrowsVisibility(holder, View.VISIBLE)
                            bindActionButtons(true, holder, -1)
                        }

                        "已取消" -> {
                            setArrowsVisibility(holder, View.GONE)
                        }

                        "已完成" -> {
                            setArrowsVisibility(holder, View.GONE)
                        }

                        "待卸货" -> {
                            setArrowsVisibility(holder, View.GONE)
                        }
                    }
                    if (isNeedSorting) {
                        holder.itemView
                            .findViewById<TextView>(R.id.tv_multi_order_address_item_catch)
                            .text = AppUtils.getString(R.string.string_send) + "1"
                    } else {
                        holder.itemView
                            .findViewById<TextView>(R.id.tv_multi_order_address_item_catch)
                            .text = AppUtils.getString(R.string.string_send)
                    }
                    bindSourceInfo(holder)
                }
                // The last row has a blue badge and no volume/count block; in sorting mode the
                // order's destination fills it, otherwise the last multiOrderList entry does.
                addressSize - 1 -> {
                    if (transOrderStatus == "待卸货") {

                    }
                    holder.itemView
                        .findViewById<TextView>(R.id.tv_multi_order_address_item_catch)
                        .setBackgroundResource(R.drawable.bg_circle_blue)
                    if (isNeedSorting) {
                        holder.itemView
                            .findViewById<TextView>(R.id.tv_multi_order_address_item_catch)
                            .text = AppUtils.getString(R.string.string_receive)
                    } else {
                        // The number is one past the list size, continuing the receive1..receiveN
                        // labels of the middle rows.
                        holder.itemView
                            .findViewById<TextView>(R.id.tv_multi_order_address_item_catch)
                            .text =
                            "${AppUtils.getString(R.string.string_receive)}${orderDetailBean.multiOrderList.size + 1}"
                    }
                    bindEndpointInfo(holder, !isNeedSorting)
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_multi_order_address_item_hide).visibility =
                        View.GONE
                }
                else -> {
                    // In sorting mode a middle row maps to multiOrderList[position - 1], shows
                    // that entry's volume and count, and passes that same list index to the action
                    // buttons.
                    if (isNeedSorting) {
                        when (transOrderStatus) {
                            "待装货" -> {
                                setArrowsVisibility(holder, View.VISIBLE)
                                bindActionButtons(false, holder, position - 1)
                            }

                            "已取消" -> {
                                setArrowsVisibility(holder, View.GONE)
                            }

                            "已完成" -> {
                                setArrowsVisibility(holder, View.GONE)
                            }

                            "待卸货" -> {
                                setArrowsVisibility(holder, View.GONE)
                            }
                        }
                        holder.itemView
                            .findViewById<TextView>(R.id.tv_multi_order_address_item_catch)
                            .apply {
                                // Numbering starts at 2 because the pickup row is send1, so
                                // position 1 shows send2.
                                text = AppUtils.getString(R.string.string_send) + "${position + 1}"
                                setBackgroundResource(R.drawable.bg_circle_orange)
                            }
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_multi_order_address_item_hide).visibility =
                            View.VISIBLE
                        // A null bulk or num becomes an empty string before AppUtils.parseDouble
                        // or parseInt reads it.
                        holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_volume).text =
                            "${AppUtils.getString(R.string.string_volume_head)}${
                                AppUtils.parseDouble(
                                    orderDetailBean.multiOrderList.get(
                                        position - 1
                                    )?.bulk ?: ""
                                )
                            }"
                        holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_num).text =
                            "${AppUtils.getString(R.string.string_nums_head)}${
                                AppUtils.parseInt(
                                    orderDetailBean.multiOrderList.get(
                                        position - 1
                                    )?.num ?: ""
                                )
                            }"
                    } else {
                        if (transOrderStatus == "待卸货") {

                        }
                        // Without sorting, middle rows have no volume/count block and are labelled
                        // receive plus the position, e.g. position 2 shows receive2.
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_multi_order_address_item_hide).visibility =
                            View.GONE
                        holder.itemView
                            .findViewById<TextView>(R.id.tv_multi_order_address_item_catch)
                            .apply {
                                text = AppUtils.getString(R.string.string_receive) + position
                                setBackgroundResource(R.drawable.bg_circle_blue)
                            }
                    }
                    // Passing !isNeedSorting as isLastStop picks the shifted mapping in
                    // bindAddressRow, where position 1 holds the destination.
                    bindAddressRow(holder, position, !isNeedSorting)
                }
            }
        } else { // ===================================================小于三个的地址时(小于等于单点)==============================================
            // Two rows only (empty multiOrderList): pin icons replace the numbered badge, the
            // title labels are hidden, row 0 shows the source and row 1 the destination.
            hideHeaderLabels(holder, null)
            holder.itemView.findViewById<ImageView>(R.id.iv_multi_order_address_item_head).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_catch).visibility =
                View.GONE
            when (position) {
                0 -> {
                    holder.itemView
                        .findViewById<ImageView>(R.id.iv_multi_order_address_item_head)
                        .setImageResource(R.drawable.icon_location_orange)
                    bindSourceInfo(holder)
                }
                else -> {
                    holder.itemView
                        .findViewById<ImageView>(R.id.iv_multi_order_address_item_head)
                        .setImageResource(R.drawable.icon_location_blue)
                    bindEndpointInfo(holder, false)
                }
            }
            holder.itemView.findViewById<LinearLayout>(R.id.ll_multi_order_address_item_hide).visibility =
                View.GONE
        }

        //判断是否在最后
        if (position == addressSize - 1) {
            // The connector line to the next stop is left out only on the last row.
            holder.itemView.findViewById<View>(R.id.view_address_line).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.view_address_line).visibility = View.VISIBLE
        }

        // Both handlers read back what the row currently shows, so they act on whatever the branch
        // above wrote.
        holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom_tel)
            .setOnClickListener { view ->  onPhoneClick(holder, view) }
        holder.itemView.findViewById<ImageView>(R.id.iv_multi_order_address_item_location)
            .setOnClickListener { view -> onAddressClick(holder, view) }
    }

    /**
     * With an empty multiOrderList this is 2, which sends every bind into the pin-icon branch.
     */
    override fun getItemCount(): Int {
        //起点与终点各占一项
        return orderDetailBean.multiOrderList.size + 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_grab_order_multiaddress_item, parent, false)
        )
    }

    /**
     * Hides the address, contact and phone title labels; a view passed in is then made visible,
     * and null leaves only the hiding.
     */
    fun hideHeaderLabels(holder: AddressViewHolder, visibility: View?) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_address_tile).visibility =
            View.GONE
        itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_custom_tile).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_tel_tile).visibility =
            View.GONE
        visibility?.visibility = View.VISIBLE
    }

    /**
     * Applies one visibility value to both arrow icons in the row header.
     */
    fun setArrowsVisibility(holder: AddressViewHolder, visibility: Int) {
        val itemView = holder.itemView
        itemView.findViewById<ImageView>(R.id.iv_multi_order_address_item_head_right).visibility =
            visibility
        itemView.findViewById<ImageView>(R.id.iv_multi_order_address_item_head_right_2).visibility =
            visibility
    }

    /**
     * Fills a middle row. With isLastStop true (no sorting), position 1 takes the order's
     * destination and position p takes multiOrderList[p - 2]; with three entries, positions 2 and
     * 3 show entries 0 and 1, and entry 2 goes to the last row. With false, position p shows
     * multiOrderList[p - 1].
     */
    fun bindAddressRow(holder: AddressViewHolder, position: Int, isLastStop: Boolean) {
        val itemView = holder.itemView

        if (isLastStop) {
            if (position == 1) {
                // The building name is shown when it is not empty, else the address. The detail
                // line always shows the address, so both lines can show the same text.
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_address).text =
                    if (TextUtils.isEmpty(orderDetailBean.destBuildingName)) orderDetailBean.destAddr else orderDetailBean.destBuildingName
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_detail).text =
                    orderDetailBean.destAddr
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom_tel).text =
                    orderDetailBean.reciverPhone
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom).text =
                    orderDetailBean.reciverName
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_client).text =
                    AppUtils.getString(R.string.string_client_name_colon) + orderDetailBean.reciverCustomerName
            } else {
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_address).text =
                    if (TextUtils.isEmpty(orderDetailBean.multiOrderList.get(position - 2).buildingName))
                        orderDetailBean.multiOrderList.get(position - 2).collectAddress
                    else orderDetailBean.multiOrderList.get(position - 2).buildingName
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_detail).text =
                    orderDetailBean.multiOrderList.get(position - 2).collectAddress
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom_tel).text =
                    orderDetailBean.multiOrderList.get(position - 2).contractPhone
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom).text =
                    orderDetailBean.multiOrderList.get(position - 2).contract
                itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_client).text =
                    AppUtils.getString(R.string.string_client_name_colon) + orderDetailBean.multiOrderList.get(
                        position - 2
                    ).cname
            }
        } else {
            itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_address).text =
                if (TextUtils.isEmpty(orderDetailBean.multiOrderList.get(position - 1).buildingName))
                    orderDetailBean.multiOrderList.get(position - 1).collectAddress
                else orderDetailBean.multiOrderList.get(position - 1).buildingName
            itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_detail).text =
                orderDetailBean.multiOrderList.get(position - 1).collectAddress
            itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom_tel).text =
                orderDetailBean.multiOrderList.get(position - 1).contractPhone
            itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom).text =
                orderDetailBean.multiOrderList.get(position - 1).contract
            itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_client).text =
                AppUtils.getString(R.string.string_client_name_colon) + orderDetailBean.multiOrderList.get(position - 1).cname
        }
    }

    /**
     * Wires the volume field to onSend and the count field to onReceive. isBeginning is true only
     * for the pickup row, whose index is -1; middle rows pass their multiOrderList index.
     */
    fun bindActionButtons(isBeginning: Boolean, holder: AddressViewHolder, index: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_volume)
            .setOnClickListener { view ->
                clickListener?.onSend(isBeginning, index)
            }
        holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_num)
            .setOnClickListener {
                clickListener?.onReceive(isBeginning, index)
            }
    }

    /**
     * Fills the pickup row from the order's top-level source, contact and client fields, and also
     * shows the order's own item count.
     */
    fun bindSourceInfo(holder: AddressViewHolder) {
        holder.itemView
            .findViewById<TextView>(R.id.tv_multi_order_address_item_content_address).text =
            if (TextUtils.isEmpty(orderDetailBean.sourceBuildingName)) orderDetailBean.sourceAddr else orderDetailBean.sourceBuildingName
        holder.itemView
            .findViewById<TextView>(R.id.tv_multi_order_address_item_content_detail).text =
            orderDetailBean.sourceAddr
        holder.itemView
            .findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom_tel).text =
            orderDetailBean.contractPhone
        holder.itemView
            .findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom).text =
            orderDetailBean.contract
        // The order's num is turned into a string and passed through AppUtils.parseInt, the same
        // parsing that middle rows apply to their entries' counts.
        holder.itemView
            .findViewById<TextView>(R.id.tv_multi_order_address_item_num)
            .text = AppUtils.getString(R.string.string_nums_head) +
                AppUtils.parseInt(orderDetailBean.num.toString())
        holder.itemView
            .findViewById<TextView>(R.id.tv_multi_order_address_item_content_client).text = AppUtils.getString(
            R.string.string_client_name_colon
        ) + orderDetailBean.cname
    }

    /**
     * Fills the final row: with isLastStop true it shows the last multiOrderList entry, otherwise
     * the order's destination and receiver fields. onBindViewHolder passes true only when there
     * are three or more rows and no sorting.
     */
    fun bindEndpointInfo(holder: AddressViewHolder, isLastStop: Boolean) {
        Logger.debugWithTag("isNeedSorting,", "isneed:${isLastStop}")
        if (isLastStop) {
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_address)
                .text = if (TextUtils.isEmpty(orderDetailBean.multiOrderList.get(orderDetailBean.multiOrderList.size - 1).buildingName))
                    orderDetailBean.multiOrderList.get(orderDetailBean.multiOrderList.size - 1).collectAddress
                else
                    orderDetailBean.multiOrderList.get(orderDetailBean.multiOrderList.size - 1).buildingName
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_detail)
                .text =
                orderDetailBean.multiOrderList.get(orderDetailBean.multiOrderList.size - 1).collectAddress
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom_tel)
                .text = orderDetailBean.multiOrderList.get(orderDetailBean.multiOrderList.size - 1).contractPhone
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom)
                .text = orderDetailBean.multiOrderList.get(orderDetailBean.multiOrderList.size - 1).contract
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_client)
                .text =
                AppUtils.getString(R.string.string_client_name_colon) + orderDetailBean.multiOrderList.get(
                    orderDetailBean.multiOrderList.size - 1
                ).cname
        } else {
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_address)
                .text = if (TextUtils.isEmpty(orderDetailBean.destBuildingName))
                    orderDetailBean.destAddr
                else orderDetailBean.destBuildingName
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_detail)
                .text = orderDetailBean.destAddr
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom_tel)
                .text = orderDetailBean.reciverPhone
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom)
                .text = orderDetailBean.reciverName
            holder.itemView
                .findViewById<TextView>(R.id.tv_multi_order_address_item_content_client)
                .text =
                AppUtils.getString(R.string.string_client_name_colon) + orderDetailBean.reciverCustomerName
        }
    }

    /**
     * index is -1 for the pickup row and a multiOrderList index for middle rows.
     */
    interface ActionListener {
        fun onSend(isBeginning: Boolean, index: Int)
        fun onReceive(isBeginning: Boolean, index: Int)
    }

    class AddressViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * Dials whatever number the row shows. The run block only returns the text and makes no use of
     * the context, and adding it to an empty string turns the CharSequence into a String.
     */
    private fun onPhoneClick(holder: AddressViewHolder, view: View) {
        val tel =
            holder.itemView.context
                .run {
                    holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_custom_tel)
                        .text
                }
        AppUtils.callPhone(holder.itemView.context, "" + tel)
    }

    /**
     * Copies the headline and detail address texts joined with no separator, e.g. a building name
     * followed directly by its street address.
     */
    private fun onAddressClick(holder: AddressViewHolder, view: View) {
        val textClient =
            holder.itemView.context
                .run {
                    holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_address)
                        .text.toString() + holder.itemView.findViewById<TextView>(R.id.tv_multi_order_address_item_content_detail)
                        .text.toString()
                }
        AppUtils.copyToClipboard(holder.itemView.context, "" + textClient)
    }
}
