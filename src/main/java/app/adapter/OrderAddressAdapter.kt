/*
 * Shows the addresses of one transport order as RecyclerView rows for a driver and turns taps on
 * them into callbacks. getItemCount picks the layout. An order whose downOrderType is "2" gets one
 * row per collectAddressInfoList entry plus one; any other order gets a source row and a
 * destination row. Only three or more rows switch onBindViewHolder into its multi-address branch,
 * where the first entry's type decides whether the collect addresses are send rows followed by the
 * destination, or receive rows that follow the source. transOrderStatus and the order and address
 * status fields then pick at most one of four action views per row through hideActionViews, and
 * taps are forwarded to listener or actionListener, both read at tap time.
 */
package app.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import adapter.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.bean.OrderDetailBean
import app.util.DriverCache
import app.util.Logger
import util.AppUtils

/**
 * transOrderStatus is compared with literal status strings to choose labels, actions and masking.
 * orderDetail supplies every address and status shown. isOwnDriver chooses whether the verBondNo
 * sent with arrival taps comes from orderDetail or from DriverCache. All three are vars read at
 * bind or tap time, so after changing them the rows must be rebound, for example with
 * notifyDataSetChanged, before the shown views match.
 */
class OrderAddressAdapter(
    var transOrderStatus: String,
    var orderDetail: OrderDetailBean,
    var isOwnDriver: Boolean
) : RecyclerView.Adapter<OrderAddressAdapter.AddressViewHolder>() {
    /**
     * Receives taps on tv_volume wired by bindStatusClicks. It is separate from listener, which
     * gets the address, arrive and done actions.
     */
    var actionListener: ItemActionListener? = null

    /**
     * Returns AppUtils.maskString(value) only while transOrderStatus is "已完成"; otherwise it
     * returns value as given, null included. Every bind helper routes phone, contact and client
     * name through here.
     */
    fun maskIfFinished(value: String?): String? {
        return if (this.transOrderStatus == "已完成") {
            AppUtils.maskString(value)
        } else {
            value
        }
    }

    /**
     * Holds no view references. Every bind and click handler looks its views up with findViewById
     * on itemView, so the same lookups repeat on each bind.
     */
    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Lays out one row in three stages. First come the divider and the phone, copy and address tap
     * handlers for every row. With three or more rows it then sets the label, the address fields,
     * the action view and the arrive, loading-done and unloading-done handlers; otherwise it sets
     * a plain send or receive row with no actions. Visibilities are set explicitly inside the
     * branches because a recycled view keeps whatever the previous bind left.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        /**
         * Dereferences verBondFeeDetailList on every bind just for this log line. It is the same
         * list the unloading-done handler checks for emptiness.
         */
        Logger.infoWithTag("sssss", "verBondFeeDetailList.size=" + orderDetail.data.verBondFeeDetailList.size)
        /**
         * Only the last row hides its divider. The else branch restores the divider on a recycled
         * view that was last bound as the final row.
         */
        if (position == this.itemCount - 1) {
            holder.itemView.findViewById<View>(ResourceIds.v_divider).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(ResourceIds.v_divider).visibility = View.VISIBLE
        }
        /**
         * Reads the number from the TextView at tap time, so it dials whatever the bind last wrote
         * there. For a "已完成" order the tap does nothing, and the masked number is never dialled.
         */
        holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).setOnClickListener {
            if (this.transOrderStatus != "已完成") {
                val context = holder.itemView.context
                val text = holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text.toString()
                AppUtils.dialPhone(context, text)
            }
        }

        /**
         * Copies the building name followed directly by the address text, with no separator,
         * exactly as the two TextViews show them. A masked or fallback value is therefore copied
         * as displayed.
         */
        holder.itemView.findViewById<ImageView>(ResourceIds.iv_copy).setOnClickListener {
            val context = holder.itemView.context
            val copyStr = "${holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text}${holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text}"
            AppUtils.copyToClipboard(context, copyStr)
        }
        /**
         * Maps the tapped row back to coordinates and names using the same indexing as the bind
         * helpers. Multi-send rows read collectAddressInfoList[position], and the last row reads
         * the dest fields. Receive-layout rows read the source at row 0 and
         * collectAddressInfoList[position - 1] after it. Two-row orders use source, then dest.
         * Null fields become "" before reaching onAddressSelected. Example: with four rows and a
         * first type of "c", tapping row 3 sends destAddrLatitude and the other dest fields.
         */
        holder.itemView.findViewById<TextView>(ResourceIds.tv_address).setOnClickListener { view ->
            if (itemCount >= 3) {
                // The type is compared ignoring case, so "c" and "C" both select the layout where
                // the collect addresses are the send rows.
                if (orderDetail.data.collectAddressInfoList[0].type.equals("C", true)) {
                    if (position == itemCount - 1) {
                        listener?.onAddressSelected(
                            orderDetail.data.destAddrLatitude ?: "",
                            orderDetail.data.destAddrLongitude ?: "",
                            orderDetail.data.destBuildingName ?: "",
                            orderDetail.data.destAddr ?: ""
                        )
                    } else {
                        listener?.onAddressSelected(
                            orderDetail.data.collectAddressInfoList[position].latitude ?: "",
                            orderDetail.data.collectAddressInfoList[position].longitude ?: "",
                            orderDetail.data.collectAddressInfoList[position].buildingName ?: "",
                            orderDetail.data.collectAddressInfoList[position].collectAddress ?: ""
                        )
                    }
                } else {
                    // In the receive layout, row 0 is the order's source, and each later row is
                    // shifted by one into collectAddressInfoList.
                    if (position == 0) {
                        listener?.onAddressSelected(
                            orderDetail.data.sourceAddrLatitude ?: "",
                            orderDetail.data.sourceAddrLongitude ?: "",
                            orderDetail.data.sourceBuildingName ?: "",
                            orderDetail.data.sourceAddr ?: ""
                        )
                    } else {
                        listener?.onAddressSelected(
                            orderDetail.data.collectAddressInfoList[position - 1].latitude ?: "",
                            orderDetail.data.collectAddressInfoList[position - 1].longitude ?: "",
                            orderDetail.data.collectAddressInfoList[position - 1].buildingName ?: "",
                            orderDetail.data.collectAddressInfoList[position - 1].collectAddress ?: ""
                        )
                    }
                }
            } else {
                // Two-row orders never touch collectAddressInfoList here: row 0 is the source and
                // any other row is the dest.
                if (position == 0) {
                    listener?.onAddressSelected(
                        orderDetail.data.sourceAddrLatitude ?: "",
                        orderDetail.data.sourceAddrLongitude ?: "",
                        orderDetail.data.sourceBuildingName ?: "",
                        orderDetail.data.sourceAddr ?: ""
                    )
                } else {
                    listener?.onAddressSelected(
                        orderDetail.data.destAddrLatitude ?: "",
                        orderDetail.data.destAddrLongitude ?: "",
                        orderDetail.data.destBuildingName ?: "",
                        orderDetail.data.destAddr ?: ""
                    )
                }
            }
        }
        /**
         * Reached only when downOrderType is "2" and collectAddressInfoList has at least two
         * entries. With a single entry itemCount is 2, so the plain branch at the end is used.
         */
        if (itemCount >= 3) {
            // Decided from the first entry alone, so the whole order is laid out as if every entry
            // shared that type. Example: three entries of type "C" give rows send1, send2, send3
            // and an unnumbered receive row. Any other type gives an unnumbered send row followed
            // by receive1, receive2, receive3.
            val isMultiSend = orderDetail.data.collectAddressInfoList[0].type.equals("C", true)
            // In this layout the marker image is hidden and the text label tv_send_receive is
            // shown in its place.
            holder.itemView.findViewById<ImageView>(ResourceIds.iv_marker).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).visibility = View.VISIBLE
            // The first row is a send row in both layouts, and it shows goods info through
            // bindFirstAddress.
            if (position == 0) {
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_extra_info).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).setBackgroundResource(R.drawable.bg_circle_orange)
                // Only "待装货" shows the send icon. It also wires tv_volume to actionListener with
                // isBeforeCamera true and position -1, the value reserved for the first row.
                if (this.transOrderStatus == "待装货") {
                    setSendIconVisibility(holder, View.VISIBLE)
                    bindStatusClicks(true, holder, -1)
                } else if (this.transOrderStatus == "已取消") {
                    setSendIconVisibility(holder, View.GONE)
                } else if (this.transOrderStatus == "已完成") {
                    setSendIconVisibility(holder, View.GONE)
                } else if (this.transOrderStatus == "待卸货") {
                    setSendIconVisibility(holder, View.GONE)
                }
                // Only the multi-send layout numbers its send rows. Numbering starts at 1 here and
                // continues with position + 1 in the middle rows.
                if (isMultiSend) {
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text = AppUtils.getString(R.string.string_send) + "1"
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text = AppUtils.getString(R.string.string_send)
                }
                bindFirstAddress(holder, isMultiSend)
            } else if (position == itemCount - 1) {
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.GONE
                setSendIconVisibility(holder, View.GONE)
                if (this.transOrderStatus == "待卸货") {
                }
                holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).setBackgroundResource(R.drawable.bg_circle_blue)
                if (isMultiSend) {
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text = AppUtils.getString(R.string.string_receive)
                } else {
                    // Appends the entry count, which equals this row's position, and so continues
                    // the receive numbering of the middle rows. Example: three entries give
                    // receive3 on row 3.
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text = AppUtils.getString(R.string.string_receive) + orderDetail.data.collectAddressInfoList.size
                }
                bindReceiveAddress(holder, isMultiSend)
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_extra_info).visibility = View.GONE
            } else {
                // Middle rows differ by layout. Multi-send rows are numbered send rows with their
                // own goods figures from collectAddressInfoList[position]. Receive-layout rows are
                // numbered receive rows with goods info hidden.
                if (isMultiSend) {
                    if (this.transOrderStatus == "待装货") {
                        setSendIconVisibility(holder, View.VISIBLE)
                        // Passes position - 1, so middle row 1 reports 0, while the first row
                        // reported -1 above.
                        bindStatusClicks(false, holder, position - 1)
                    } else if (this.transOrderStatus == "已取消") {
                        setSendIconVisibility(holder, View.GONE)
                    } else if (this.transOrderStatus == "已完成") {
                        setSendIconVisibility(holder, View.GONE)
                    } else if (this.transOrderStatus == "待卸货") {
                        setSendIconVisibility(holder, View.GONE)
                    }
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text = AppUtils.getString(R.string.string_send) + (position + 1)
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).setBackgroundResource(R.drawable.bg_circle_orange)
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_extra_info).visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.VISIBLE
                    // Volume and count come from the entry at this row's index and pass through
                    // AppUtils.parseDouble and parseInt. num is converted with toString first.
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_volume).text = AppUtils.getString(R.string.string_volume_head) + AppUtils.parseDouble(orderDetail.data.collectAddressInfoList[position].bulk)
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_nums).text = AppUtils.getString(R.string.string_nums_head) + AppUtils.parseInt(orderDetail.data.collectAddressInfoList[position].num.toString())
                } else {
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.GONE
                    setSendIconVisibility(holder, View.GONE)
                    if (this.transOrderStatus == "待卸货") {
                    }
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_extra_info).visibility = View.GONE
                    // Receive numbering uses position directly because row 0 is the source. Row 1
                    // is therefore receive1, matching collectAddressInfoList[0].
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text = AppUtils.getString(R.string.string_receive) + position
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).setBackgroundResource(R.drawable.bg_circle_blue)
                }
                // Fills address, phone, contact and client name for the middle row, using the same
                // index shift as the label.
                bindPositionAddress(holder, position, isMultiSend)
            }
            // Picks the single action view for this row. The branches test whether the label text
            // written above starts with string_send or string_receive, so this block must stay
            // after the label is set.
            when (this.transOrderStatus) {
                "已取消" -> {
                    // A cancelled order shows the status label on send rows only; receive rows
                    // show no action.
                    if (holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text.startsWith(AppUtils.getString(R.string.string_send))) {
                        hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_status_label))
                    } else {
                        hideActionViews(holder, null)
                    }
                }
                "已完成" -> {
                    hideActionViews(holder, null)
                }
                "待卸货" -> {
                    // In the unloading stage only receive rows can have an action. In the
                    // multi-send layout only the last row gets one, driven by the order's status
                    // and unloadArriveDate. In the receive layout each receive row is driven by
                    // its own collect entry at position - 1.
                    if (holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text.startsWith(AppUtils.getString(R.string.string_receive))) {
                        // itemCount is at least 3 inside this branch, so this test comes down to
                        // isMultiSend.
                        if (itemCount < 3 || isMultiSend) {
                            if (position == itemCount - 1) {
                                // Order status "11" shows nothing. Status "2" shows the arrive
                                // button until unloadArriveDate is set, and unloading-done after
                                // that. Status "12" shows the status label.
                                if (orderDetail.data.status == "11") {
                                    hideActionViews(holder, null)
                                } else if (orderDetail.data.status == "2") {
                                    if (orderDetail.data.unloadArriveDate == null || orderDetail.data.unloadArriveDate == "") {
                                        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).text = "卸货到达"
                                        hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive))
                                        // The tag is set to the order-level
                                        // collectAddressInfoCode. For this row, the arrive handler
                                        // passes that same field directly rather than reading the
                                        // tag.
                                        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).tag = orderDetail.data.collectAddressInfoCode
                                    } else {
                                        hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_unloading_done))
                                    }
                                } else if (orderDetail.data.status == "12") {
                                    hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_status_label))
                                }
                            } else {
                                hideActionViews(holder, null)
                            }
                        } else if (orderDetail.data.collectAddressInfoList[position - 1].status == "2") {
                            hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_status_label))
                        } else if (orderDetail.data.collectAddressInfoList[position - 1]?.arriverTime != null && !orderDetail.data.collectAddressInfoList[position - 1]?.arriverTime.equals("")) {
                            // Arrived: show the unloading action until the leave time is recorded
                            if (orderDetail.data.collectAddressInfoList[position - 1]?.leaveTime != null && !orderDetail.data.collectAddressInfoList[position - 1]?.leaveTime.equals("")) {
                                hideActionViews(holder, null)
                            } else {
                                hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_unloading_done))
                            }
                        } else {
                            // The address has not been reached yet, so the row shows the arrive
                            // button labelled "卸货到达". The button is tagged with this entry's code,
                            // which the tap handler forwards as the address code.
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).text = "卸货到达"
                            hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive))
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).tag = orderDetail.data.collectAddressInfoList[position - 1]?.code
                        }
                    } else {
                        hideActionViews(holder, null)
                    }
                }
                "待装货" -> {
                    // In the loading stage only send rows can have an action; receive rows fall to
                    // the final else and show nothing.
                    if (holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text.startsWith(AppUtils.getString(R.string.string_send))) {
                        // Recomputed with the same expression as the outer isMultiSend, shadowing
                        // it with an identical value.
                        val isMultiSend = orderDetail.data.collectAddressInfoList[0].type.equals("C", true)
                        // Among send rows this is true exactly in the multi-send layout, where the
                        // row's own entry at collectAddressInfoList[position] decides. Row 0 of
                        // the receive layout is the order source and uses the order-level checks
                        // below.
                        if (position != 0 || isMultiSend) {
                            // The checks run in order. Entry status "0" shows nothing and "2"
                            // shows the status label. If the order has no goTime, nothing is
                            // shown. If the entry has no arriverTime, the arrive button is shown,
                            // tagged with the entry code; otherwise loading-done is shown.
                            // Example: status "1" with goTime set and arriverTime empty gives the
                            // "装货到达" button.
                            if (orderDetail.data.collectAddressInfoList[position].status == "0") {
                                hideActionViews(holder, null)
                            } else if (orderDetail.data.collectAddressInfoList[position].status == "2") {
                                hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_status_label))
                            } else if (orderDetail.data.goTime == null || orderDetail.data.goTime == "") {
                                hideActionViews(holder, null)
                            } else if (orderDetail.data.collectAddressInfoList[position].arriverTime == null || orderDetail.data.collectAddressInfoList[position].arriverTime == "") {
                                hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive))
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).text = "装货到达"
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).tag = orderDetail.data.collectAddressInfoList[position]?.code
                            } else {
                                hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_done))
                            }
                        } else if (orderDetail.data.status == "1") {
                            if (orderDetail.data.goTime == null || orderDetail.data.goTime == "") {
                                hideActionViews(holder, null)
                            } else if (orderDetail.data.shipmentArriveDate == null || orderDetail.data.shipmentArriveDate == "") {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).text = "装货到达"
                                hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive))
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).tag = orderDetail.data.collectAddressInfoCode
                            } else {
                                hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_done))
                            }
                        } else if (orderDetail.data.status == "12") {
                            hideActionViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_status_label))
                        } else {
                            hideActionViews(holder, null)
                        }
                    } else {
                        hideActionViews(holder, null)
                    }
                }
            }
            // Handles the arrival tap. In every layout a send row calls onAddressEndRequested and
            // a receive row calls onAddressStartRequested. Each call passes the order code, the
            // current MainActivity.longitude and latitude as strings, a verBondNo and "false" as
            // isCurrent. itemCount is read at tap time, while position and isMultiSend are the
            // values captured at bind.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).setOnClickListener { view ->
                if (itemCount >= 3) {
                    if (isMultiSend) {
                        Logger.infoWithTag("sssss", "--------------------click--position=" + position + " itemCount=" + itemCount + "  tag=" + view.tag)
                        // The multi-send last row is the destination. Its address code is the
                        // order-level collectAddressInfoCode, not the tag.
                        if (position == itemCount - 1) {
                            // When isOwnDriver is false, verBondNo comes from the cached driver
                            // info. If the cache, its data, driverVerBond or verBondNo is null, no
                            // callback is made. An own driver sends orderDetail's verBondNo, or ""
                            // when that is null.
                            if (!isOwnDriver) {
                                val driverInfo = DriverCache.getDriverInfo()
                                if (driverInfo != null) {
                                    driverInfo.data?.driverVerBond?.verBondNo?.let { verBondNo ->
                                        listener?.onAddressStartRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), verBondNo, "false", orderDetail.data.collectAddressInfoCode)
                                    }
                                }
                            } else {
                                listener?.onAddressStartRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), orderDetail.data.verBondNo ?: "", "false", orderDetail.data.collectAddressInfoCode)
                            }
                        } else {
                            // The other multi-send rows are send rows, and their address code is
                            // the tag written during status binding. If no tag was set, Kotlin's
                            // Any?.toString() passes the text "null".
                            if (!isOwnDriver) {
                                val driverInfo = DriverCache.getDriverInfo()
                                if (driverInfo != null) {
                                    driverInfo.data?.driverVerBond?.verBondNo?.let { verBondNo ->
                                        listener?.onAddressEndRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), verBondNo, "false", view.tag.toString())
                                    }
                                }
                            } else {
                                listener?.onAddressEndRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), orderDetail.data.verBondNo ?: "", "false", view.tag.toString())
                            }
                        }
                    } else {
                        // Row 0 of the receive layout is the source. Its address code is
                        // collectAddressInfoCode, or "" when that is null.
                        if (position == 0) {
                            if (!isOwnDriver) {
                                val driverInfo = DriverCache.getDriverInfo()
                                if (driverInfo != null) {
                                    driverInfo.data?.driverVerBond?.verBondNo?.let { verBondNo ->
                                        listener?.onAddressEndRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), verBondNo, "false", orderDetail.data.collectAddressInfoCode ?: "")
                                    }
                                }
                            } else {
                                listener?.onAddressEndRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), orderDetail.data.verBondNo ?: "", "false", orderDetail.data.collectAddressInfoCode ?: "")
                            }
                        } else {
                            // Receive rows of the receive layout send this row's tag, which holds
                            // the entry code set under "待卸货".
                            if (!isOwnDriver) {
                                val driverInfo = DriverCache.getDriverInfo()
                                if (driverInfo != null) {
                                    driverInfo.data?.driverVerBond?.verBondNo?.let { verBondNo ->
                                        listener?.onAddressStartRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), verBondNo, "false", view.tag.toString())
                                    }
                                }
                            } else {
                                listener?.onAddressStartRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), orderDetail.data.verBondNo ?: "", "false", view.tag.toString())
                            }
                        }
                    }
                } else {
                    // Reached when itemCount, re-read at tap time, is below three. Row 0 ends and
                    // any other row starts. The start call uses orderDetail's verBondNo whatever
                    // isOwnDriver is.
                    if (position == 0) {
                        if (!isOwnDriver) {
                            val driverInfo = DriverCache.getDriverInfo()
                            if (driverInfo != null) {
                                driverInfo.data?.driverVerBond?.verBondNo?.let { verBondNo ->
                                    listener?.onAddressEndRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), verBondNo, "false", orderDetail.data.collectAddressInfoCode ?: "")
                                }
                            }
                        } else {
                            listener?.onAddressEndRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), orderDetail.data.verBondNo ?: "", "false", orderDetail.data.collectAddressInfoCode ?: "")
                        }
                    } else {
                        listener?.onAddressStartRequested(orderDetail.data.code, MainActivity.longitude.toString(), MainActivity.latitude.toString(), orderDetail.data.verBondNo, "false", orderDetail.data.collectAddressInfoCode)
                    }
                }
            }
            // Handles the loading-done tap. It reports whether every collect entry has a leaveTime
            // that is not null, "" or the text "null". Example: with two entries where only the
            // first has left, anyAddress is false.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_done).setOnClickListener { view ->
                var isAllIsLeave = true
                var addressCode = ""
                for (info in orderDetail.data.collectAddressInfoList) {
                    if (info.leaveTime == null || info.leaveTime == "" || info.leaveTime == "null") {
                        isAllIsLeave = false
                    }
                }
                // Row index equals entry index only in the multi-send layout, so the other layouts
                // send "" as the address code.
                if (itemCount >= 3 && isMultiSend) {
                    addressCode = orderDetail.data.collectAddressInfoList[position]?.code ?: ""
                }
                // The two calls differ only in anyAddress, which carries isAllIsLeave.
                if (!isAllIsLeave) {
                    listener?.onAddressOpened(orderDetail.data.code, orderDetail.data.orderNo, orderDetail.data.cname, false, addressCode)
                } else {
                    listener?.onAddressOpened(orderDetail.data.code, orderDetail.data.orderNo, orderDetail.data.cname, true, addressCode)
                }
            }
            // Handles the unloading-done tap. In the receive layout the row's entry is
            // collectAddressInfoList[position - 1], and its edit request asks for fee entry only
            // when every other entry has left. Otherwise only the last row reacts, with a null
            // address code.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_unloading_done).setOnClickListener { view ->
                if (itemCount >= 3 && !isMultiSend) {
                    // Fees are entered only when every other unloading address has been left
                    var isAllIsLeave = true
                    // Skips the current entry by equality with collectAddressInfoList[position -
                    // 1], so any entry equal to it is skipped too. Example: with three entries,
                    // tapping row 2 (entry 1) checks entries 0 and 2.
                    for (info in orderDetail.data.collectAddressInfoList) {
                        if (info != orderDetail.data.collectAddressInfoList[position - 1] && (info.leaveTime == null || info.leaveTime == "null" || info.leaveTime == "")) {
                            isAllIsLeave = false
                        }
                    }
                    if (!isAllIsLeave) {
                        Logger.infoWithTag("sssss", "多个收货地址  列表中的第一个地址 不需要录入费用 isLastUnloadingAddress: false")
                        listener?.onAddressEditRequested(orderDetail, false, false, orderDetail.data.collectAddressInfoList[position - 1].code)
                    } else {
                        Logger.infoWithTag("sssss", "多个收货地址  列表中的第一个地址 需要录入费用 isLastUnloadingAddress: true")
                        listener?.onAddressEditRequested(orderDetail, true, true, orderDetail.data.collectAddressInfoList[position - 1].code)
                    }
                } else {
                    Logger.infoWithTag("sssss", "多个发货地址  只有一个收货地址 isLastUnloadingAddress: true")
                    // In the multi-send layout or with fewer rows, only the last row sends an edit
                    // request. checkOrderType is true only while verBondFeeDetailList is empty,
                    // and anyAddress is true in both calls.
                    if (position == itemCount - 1) {
                        if (orderDetail.data.verBondFeeDetailList.isEmpty()) {
                            listener?.onAddressEditRequested(orderDetail, true, true, null)
                        } else {
                            listener?.onAddressEditRequested(orderDetail, false, true, null)
                        }
                    }
                }
            }
        } else {
            // In the plain two-row layout every action view is hidden. Row 0 shows the source with
            // its goods count, and any other row shows the destination with goods info hidden.
            hideActionViews(holder, null)
            holder.itemView.findViewById<ImageView>(ResourceIds.iv_marker).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).visibility = View.VISIBLE
            if (position == 0) {
                holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text = AppUtils.getString(R.string.string_send)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).setBackgroundResource(R.drawable.bg_circle_orange)
                bindSourceAddress(holder)
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(ResourceIds.tv_nums).text = AppUtils.getString(R.string.string_nums_head) + AppUtils.parseInt(orderDetail.data.num)
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).text = AppUtils.getString(R.string.string_receive)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_send_receive).setBackgroundResource(R.drawable.bg_circle_blue)
                bindDestAddress(holder)
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.GONE
            }
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_extra_info).visibility = View.GONE
        }
    }

    /**
     * Wires tv_volume so a tap forwards isBeforeCamera and position to actionListener, read at tap
     * time. It also replaces any tv_nums click listener with one that does nothing. It is called
     * only from the "待装货" branches, with -1 for the first row and position - 1 for multi-send
     * middle rows.
     */
    fun bindStatusClicks(isBeforeCamera: Boolean, holder: AddressViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ResourceIds.tv_volume).setOnClickListener { view ->
            actionListener?.onItemAction(isBeforeCamera, position)
        }
        holder.itemView.findViewById<TextView>(ResourceIds.tv_nums).setOnClickListener { }
    }

    /**
     * Fills the row from the order's source fields. The building name falls back to sourceAddr
     * when TextUtils.isEmpty is true, that is, when it is null or "". The address goes through
     * AppUtils.removeProvincePrefix, and phone, contact and client name go through maskIfFinished.
     */
    fun bindSourceAddress(holder: AddressViewHolder) {
        holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text =
            if (TextUtils.isEmpty(orderDetail.data.sourceBuildingName)) orderDetail.data.sourceAddr else orderDetail.data.sourceBuildingName
        holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text =
            AppUtils.removeProvincePrefix(orderDetail.data.sourceAddr)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text = maskIfFinished(orderDetail.data.contractPhone)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_contact).text = maskIfFinished(orderDetail.data.contract)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_volume).text =
            AppUtils.getString(R.string.string_volume_head) + AppUtils.parseDouble(orderDetail.data.bulk)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_nums).text =
            AppUtils.getString(R.string.string_nums_head) + AppUtils.parseInt(orderDetail.data.num)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_client_name).text =
            AppUtils.getString(R.string.string_client_name_colon) + maskIfFinished(orderDetail.data.cname)
    }

    /**
     * In the receive layout this shows collectAddressInfoList.last(). That list cannot be empty
     * here because this path needs at least three rows. Multi-send shows the dest and reciver
     * fields, using the same fallback and masking as the source.
     */
    fun bindReceiveAddress(holder: AddressViewHolder, isMultiSend: Boolean) {
        if (!isMultiSend) {
            val lastAddress = orderDetail.data.collectAddressInfoList.last()
            holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text =
                if (TextUtils.isEmpty(lastAddress.buildingName)) lastAddress.collectAddress else lastAddress.buildingName
            holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text =
                AppUtils.removeProvincePrefix(lastAddress.collectAddress)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text = maskIfFinished(lastAddress.contractPhone)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact).text = maskIfFinished(lastAddress.contract)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_client_name).text =
                AppUtils.getString(R.string.string_client_name_colon) + maskIfFinished(lastAddress.cname)
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text =
                if (TextUtils.isEmpty(orderDetail.data.destBuildingName)) orderDetail.data.destAddr else orderDetail.data.destBuildingName
            holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text =
                AppUtils.removeProvincePrefix(orderDetail.data.destAddr)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text = maskIfFinished(orderDetail.data.reciverPhone)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact).text = maskIfFinished(orderDetail.data.reciverName)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_client_name).text =
                AppUtils.getString(R.string.string_client_name_colon) + maskIfFinished(orderDetail.data.reciverCustomerName)
        }
    }

    /**
     * Makes goods info visible and fills the first row from collectAddressInfoList[0] when
     * multi-send, else from the order source. The multi-send count shows num as stored, without
     * parseInt.
     */
    fun bindFirstAddress(holder: AddressViewHolder, isMultiSend: Boolean) {
        holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.VISIBLE
        if (isMultiSend) {
            val firstAddress = orderDetail.data.collectAddressInfoList[0]
            holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text =
                if (TextUtils.isEmpty(firstAddress.buildingName)) firstAddress.collectAddress else firstAddress.buildingName
            holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text =
                AppUtils.removeProvincePrefix(firstAddress.collectAddress)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text = maskIfFinished(firstAddress.contractPhone)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact).text = maskIfFinished(firstAddress.contract)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_client_name).text =
                AppUtils.getString(R.string.string_client_name_colon) + maskIfFinished(firstAddress.cname)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_nums).text =
                AppUtils.getString(R.string.string_nums_head) + firstAddress.num
            holder.itemView.findViewById<TextView>(ResourceIds.tv_volume).text =
                AppUtils.getString(R.string.string_volume_head) + AppUtils.parseDouble(firstAddress.bulk)
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text =
                if (TextUtils.isEmpty(orderDetail.data.sourceBuildingName)) orderDetail.data.sourceAddr else orderDetail.data.sourceBuildingName
            holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text =
                AppUtils.removeProvincePrefix(orderDetail.data.sourceAddr)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text = maskIfFinished(orderDetail.data.contractPhone)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact).text = maskIfFinished(orderDetail.data.contract)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_volume).text =
                AppUtils.getString(R.string.string_volume_head) + AppUtils.parseDouble(orderDetail.data.bulk)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_nums).text =
                AppUtils.getString(R.string.string_nums_head) + AppUtils.parseInt(orderDetail.data.num)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_client_name).text =
                AppUtils.getString(R.string.string_client_name_colon) + maskIfFinished(orderDetail.data.cname)
        }
    }

    /**
     * Destination row of the two-row layout. It reads the dest and reciver fields with the same
     * building-name fallback and masking as the other helpers.
     */
    fun bindDestAddress(holder: AddressViewHolder) {
        holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text =
            if (TextUtils.isEmpty(orderDetail.data.destBuildingName)) orderDetail.data.destAddr else orderDetail.data.destBuildingName
        holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text =
            AppUtils.removeProvincePrefix(orderDetail.data.destAddr)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text = maskIfFinished(orderDetail.data.reciverPhone)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_contact).text = maskIfFinished(orderDetail.data.reciverName)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_client_name).text =
            AppUtils.getString(R.string.string_client_name_colon) + maskIfFinished(orderDetail.data.reciverCustomerName)
    }

    /**
     * Middle rows read entry position - 1 in the receive layout, because row 0 is the source, and
     * entry position in multi-send. Example: with four rows in the receive layout, row 2 shows
     * collectAddressInfoList[1].
     */
    fun bindPositionAddress(holder: AddressViewHolder, position: Int, isMultiSend: Boolean) {
        if (!isMultiSend) {
            val address = orderDetail.data.collectAddressInfoList[position - 1]
            holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text =
                if (TextUtils.isEmpty(address.buildingName)) address.collectAddress else address.buildingName
            holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text =
                AppUtils.removeProvincePrefix(address.collectAddress)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text = maskIfFinished(address.contractPhone)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact).text = maskIfFinished(address.contract)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_client_name).text =
                AppUtils.getString(R.string.string_client_name_colon) + maskIfFinished(address.cname)
        } else {
            val address = orderDetail.data.collectAddressInfoList[position]
            holder.itemView.findViewById<TextView>(ResourceIds.tv_building_name).text =
                if (TextUtils.isEmpty(address.buildingName)) address.collectAddress else address.buildingName
            holder.itemView.findViewById<TextView>(ResourceIds.tv_address).text =
                AppUtils.removeProvincePrefix(address.collectAddress)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_phone).text = maskIfFinished(address.contractPhone)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact).text = maskIfFinished(address.contract)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_client_name).text =
                AppUtils.getString(R.string.string_client_name_colon) + maskIfFinished(address.cname)
        }
    }

    /**
     * downOrderType "2" gives one row per collect entry plus one for the source or destination;
     * any other value gives exactly two. Example: three entries give 4 rows. An empty list gives 1
     * row, which onBindViewHolder binds as the plain source row.
     */
    override fun getItemCount(): Int {
        return if (orderDetail.data.downOrderType == "2") orderDetail.data.collectAddressInfoList.size + 1 else 2
    }

    /**
     * Every row uses the same layout. Inflating with attachToRoot false leaves attaching the view
     * to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_multiaddress_item, parent, false)
        )
    }

    /**
     * Hides all four action views, then shows visibleButton if one is given. Passing null leaves
     * the row with no action. Because the hide runs first, passing one of the four still ends with
     * that view visible.
     */
    fun hideActionViews(holder: AddressViewHolder, visibleButton: View?) {
        holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_done).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_unloading_done).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_status_label).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrive).visibility = View.GONE
        visibleButton?.visibility = View.VISIBLE
    }

    fun setSendIconVisibility(holder: AddressViewHolder, visibility: Int) {
        holder.itemView.findViewById<ImageView>(ResourceIds.iv_send_icon).visibility = visibility
    }

    /**
     * Read with ?. inside every tap handler, so it can be set or replaced after binding. While it
     * is null, address, arrive and done taps do nothing.
     */
    var listener: AddressActionListener? = null

    /**
     * Callbacks for address taps. The start and end calls carry the order code, current longitude
     * and latitude, verBondNo, isCurrent and an address code. This adapter always passes "false"
     * as isCurrent.
     */
    interface AddressActionListener {
        fun onAddressStartRequested(orderCode: String, longitude: String, latitude: String, verBondNo: String, isCurrent: String, addressCode: String?)
        fun onAddressEndRequested(orderCode: String, longitude: String, latitude: String, verBondNo: String, isCurrent: String, addressCode: String?)
        fun onAddressSelected(latitude: String?, longitude: String?, destBuildingName: String?, collectAddress: String?)
        /**
         * anyAddress is true only when every collect entry has a leave time that is not null, ""
         * or "null".
         */
        fun onAddressOpened(itemCode: String, orderNo: String, cname: String, anyAddress: Boolean, addressCode: String?)
        /**
         * In the receive layout checkOrderType and anyAddress are both true or both false. On the
         * other path anyAddress is true and checkOrderType is true only while verBondFeeDetailList
         * is empty.
         */
        fun onAddressEditRequested(orderDetailBean: OrderDetailBean, checkOrderType: Boolean, anyAddress: Boolean, addressCode: String?)
    }

    /**
     * Receives the tv_volume tap wired by bindStatusClicks, together with the isBeforeCamera flag
     * and position given there.
     */
    interface ItemActionListener {
        fun onItemAction(beforeCamera: Boolean, position: Int)
    }
}
