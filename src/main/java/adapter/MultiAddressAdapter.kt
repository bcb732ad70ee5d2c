/*
 * Shows one order's addresses as a list of pickup and delivery rows and passes the tapped address
 * to a BottomAddressDialog.AddressListener. Two values decide every row: getItemCount takes the
 * row count from the order's downOrderType, and the type of the first collect address picks the
 * mode. With type "C", the first rows are collect addresses titled as send points and the last row
 * is the order destination. Otherwise row 0 is the order source and later rows are collect
 * addresses titled as receive points. onAddressClick maps a tapped row back to its address by the
 * same rules that onBindViewHolder uses.
 */
package adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BottomAddressDialog
import com.galsavik.driver.R
import com.galsavik.driver.bean.DriverOrderBeanItem
import util.AppUtils

/**
 * The order is read on every count, bind and click, and collectAddressInfoList must hold at least
 * one entry because binding reads its first element.
 */
class MultiAddressAdapter(ctx: Context, itemData: DriverOrderBeanItem) :
        RecyclerView.Adapter<MultiAddressAdapter.AddressViewHolder>() {
    /**
     * Stays null until setListener runs, and until then address taps do nothing because of the
     * safe calls in onAddressClick.
     */
    private var listener: BottomAddressDialog.AddressListener? = null
    private var orderItem = itemData

    /**
     * Holds no view references, so each bind looks up the row's views again with findViewById.
     */
    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )
    /**
     * Joins the row's current address text and detail text with no separator and hands the result
     * to AppUtils.copyText, so it copies whatever the last bind wrote into those views.
     */
    private fun onCopyClick(holder: AddressViewHolder, view: View?) {
        AppUtils.instance.copyText(holder.itemView.context,
            (holder.itemView.findViewById<TextView>(R.id.multi_address).text.toString() + holder.itemView.findViewById<TextView>(
                R.id.multi_address_detail
            ).text.toString())
        )
    }
    /**
     * Turns a tapped row into latitude, longitude, building name and address for the listener,
     * with each null field replaced by an empty string. Its row mapping mirrors onBindViewHolder,
     * so a change to one must be made in both.
     */
    private fun onAddressClick(
        isMultiSend: Boolean,
        position: Int,
        adapter: MultiAddressAdapter,
        view: View?
    ) {
        when (isMultiSend) {
            true -> {
                // In send mode the last row is the order destination and any other row k is
                // collect address k; with three collect addresses there are 4 rows, and row 2
                // sends collectAddressInfoList[2].
                when (position) {
                    (adapter.itemCount - 1) -> {
                        adapter.listener?.onAddressSelected(
                            adapter.orderItem.destAddrLatitude ?: "",
                            adapter.orderItem.destAddrLongitude ?: "",
                            adapter.orderItem.destBuildingName ?: "",
                            adapter.orderItem.destAddr ?: ""
                        )
                    }
                    else -> {
                        adapter.listener?.onAddressSelected(
                            adapter.orderItem.collectAddressInfoList[position].latitude
                                ?: "",
                            adapter.orderItem.collectAddressInfoList[position].longitude
                                ?: "",
                            adapter.orderItem.collectAddressInfoList[position].buildingName
                                ?: "",
                            adapter.orderItem.collectAddressInfoList[position].collectAddress
                                ?: ""
                        )
                    }
                }
            }
            false -> {
                // The last row points at the final collect address and other rows point one entry
                // back. With three entries and 4 rows, row 3 gives 2 and row 1 gives 0. With only
                // 2 rows, row 1 still gives 2. Row 0 yields -1, but that branch never reads it.
                val index = if (position == adapter.itemCount - 1) adapter.orderItem.collectAddressInfoList.size - 1 else position - 1
                when (position) {
                    // Otherwise row 0 is the order source, row k is collect address k-1 and the
                    // last row is the last collect address.
                    0 -> {
                        adapter.listener?.onAddressSelected(
                            adapter.orderItem.sourceAddrLatitude ?: "",
                            adapter.orderItem.sourceAddrLongitude ?: "",
                            adapter.orderItem.sourceBuildingName ?: "",
                            adapter.orderItem.sourceAddr ?: ""
                        )
                    }
                    else -> {
                        adapter.listener?.onAddressSelected(
                            adapter.orderItem.collectAddressInfoList[index].latitude ?: "",
                            adapter.orderItem.collectAddressInfoList[index].longitude
                                ?: "",
                            adapter.orderItem.collectAddressInfoList[index].buildingName
                                ?: "",
                            adapter.orderItem.collectAddressInfoList[index].collectAddress
                                ?: ""
                        )
                    }
                }
            }
        }
    }
    /**
     * Replaces any earlier listener, and rows that are already bound see the new one because
     * onAddressClick reads the field at tap time.
     */
    fun setListener(listener: BottomAddressDialog.AddressListener) {
        this.listener = listener
    }
        /**
         * Only downOrderType "2" makes the count follow the list: three collect addresses give 4
         * rows, while any other value gives 2 rows whatever the list size.
         */
        override fun getItemCount(): Int {
        // 多地下单，显示地址总数为：n+1（n条地址 + 发货地址或目的地址）
        // 单次下单，应显示地址总数为：2（发货地址 + 目的地址）
        return when (orderItem.downOrderType == "2") { //down_order_type 2：多次
            true -> {
                orderItem.collectAddressInfoList.size + 1
            }
            false -> {
                2
            }
        }
    }

    /**
     * Every branch sets the title text, the title background, the address and the detail, so a
     * recycled row keeps nothing from its previous position.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val utils = AppUtils.instance
        // Throws if collectAddressInfoList is empty; the comparison ignores case, so "c" also
        // selects send mode.
        val isMultiSend = orderItem.collectAddressInfoList[0].type.equals("C", true)
        // Branches are tested in order, so row 0 never falls into the last-row case, and itemCount
        // is at least 2 here, which keeps the first and last rows distinct.
        when (position) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.multi_address_title).setBackgroundResource(
                    R.drawable.bg_circle_orange
                )
                when (isMultiSend) {
                    true -> {
                        val bean = orderItem.collectAddressInfoList[0]
                        holder.itemView.findViewById<TextView>(R.id.multi_address_title).text =
                            utils.getString(R.string.string_send) + "1"
                        // Shows the building name but falls back to the full address when the name
                        // is null or empty; the detail line always shows the full address through
                        // removeProvincePrefix.
                        holder.itemView.findViewById<TextView>(R.id.multi_address).text =
                            if (TextUtils.isEmpty(bean.buildingName)) bean.collectAddress else bean.buildingName
                        holder.itemView.findViewById<TextView>(R.id.multi_address_detail).text =
                            utils.removeProvincePrefix(bean.collectAddress)
                    }
                    false -> {
                        holder.itemView.findViewById<TextView>(R.id.multi_address_title).text =
                            utils.getString(R.string.string_send)
                        holder.itemView.findViewById<TextView>(R.id.multi_address).text =
                            if (TextUtils.isEmpty(orderItem.sourceBuildingName)) orderItem.sourceAddr else orderItem.sourceBuildingName
                        holder.itemView.findViewById<TextView>(R.id.multi_address_detail).text =
                            utils.removeProvincePrefix(orderItem.sourceAddr)
                        }
                }
            }
            itemCount - 1 -> {
                holder.itemView.findViewById<TextView>(R.id.multi_address_title).setBackgroundResource(
                    R.drawable.bg_circle_blue
                )
                when (isMultiSend) {
                    true -> {
                        holder.itemView.findViewById<TextView>(R.id.multi_address_title).text =
                            utils.getString(R.string.string_receive)
                        holder.itemView.findViewById<TextView>(R.id.multi_address).text =
                            if (TextUtils.isEmpty(orderItem.destBuildingName)) orderItem.destAddr else orderItem.destBuildingName
                        holder.itemView.findViewById<TextView>(R.id.multi_address_detail).text =
                            utils.removeProvincePrefix(orderItem.destAddr)
                    }
                    false -> {
                        // Non-send mode ends with the final collect address, titled with the list
                        // size, so with 3 entries the last row reads receive plus "3" even when
                        // only 2 rows are shown.
                        val bean = orderItem.collectAddressInfoList.last()
                        holder.itemView.findViewById<TextView>(R.id.multi_address_title).text =
                            utils.getString(R.string.string_receive) + "" + orderItem.collectAddressInfoList.size
                        holder.itemView.findViewById<TextView>(R.id.multi_address).text =
                            if (TextUtils.isEmpty(bean.buildingName)) bean.collectAddress else bean.buildingName
                        holder.itemView.findViewById<TextView>(R.id.multi_address_detail).text =
                            utils.removeProvincePrefix(bean.collectAddress)
                    }
                }
            }
            else -> {
                when (isMultiSend) {
                    true -> {
                        // Send rows are numbered from 1, so row 1 shows send plus "2" and collect
                        // address 1.
                        holder.itemView.findViewById<TextView>(R.id.multi_address_title).text =
                            utils.getString(R.string.string_send) + "" + (position + 1)
                        holder.itemView.findViewById<TextView>(R.id.multi_address_title).setBackgroundResource(
                            R.drawable.bg_circle_orange
                        )
                        val bean = orderItem.collectAddressInfoList[position]
                        holder.itemView.findViewById<TextView>(R.id.multi_address).text =
                            if (TextUtils.isEmpty(bean.buildingName)) bean.collectAddress else bean.buildingName
                        holder.itemView.findViewById<TextView>(R.id.multi_address_detail).text =
                            utils.removeProvincePrefix(bean.collectAddress)
                    }
                    false -> {
                        // Receive rows are numbered by position because row 0 is the source, so
                        // row 1 shows receive plus "1" and collect address 0.
                        holder.itemView.findViewById<TextView>(R.id.multi_address_title).text =
                            utils.getString(R.string.string_receive) + "" + position
                        holder.itemView.findViewById<TextView>(R.id.multi_address_title).setBackgroundResource(
                            R.drawable.bg_circle_blue
                        )
                        val bean = orderItem.collectAddressInfoList[position - 1]
                        holder.itemView.findViewById<TextView>(R.id.multi_address).text =
                            if (TextUtils.isEmpty(bean.buildingName)) bean.collectAddress else bean.buildingName
                        holder.itemView.findViewById<TextView>(R.id.multi_address_detail).text =
                            utils.removeProvincePrefix(bean.collectAddress)
                    }
                }
            }
        }
        // Listeners are set again on every bind and replace those left by the view's previous
        // position; each lambda captures this bind's position and mode.
        holder.itemView.findViewById<ImageView>(R.id.multi_address_detail_copy).setOnClickListener { view: View? ->
            onCopyClick(
                holder,
                view
            )
        }
        // Only the detail text line selects an address, while the copy icon only copies.
        holder.itemView.findViewById<TextView>(R.id.multi_address_detail).setOnClickListener { view: View? ->
            onAddressClick(
                isMultiSend,
                position,
                this,
                view
            )
        }
    }

    /**
     * Inflates with the parent for layout params but with attachToRoot false, because RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_bottom_multiaddress_item, parent, false)
        )
    }
}
