/*
 * Shows an order's stops as a list of rows, each with a numbered send or receive badge, a building
 * name, an address, a copy icon and a tappable address area. The row count comes from the order's
 * multi-order list. The type of that list's first entry decides the layout: either the list holds
 * the sends and the order's own destination is the last row, or the order's own source is the
 * first row and the list holds the receives. Tapping a row either copies its text or passes its
 * coordinates and address to the listener.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.GrabbableOrederBean
import app.dialog.BottomAddressDialog
import kotlinx.android.synthetic.main.layout_bottom_multiaddress_item.view.*
import util.AppUtils

class MultiAddressAdapter2(ctx: Context,var  itemData: GrabbableOrederBean) :
    RecyclerView.Adapter<MultiAddressAdapter2.AddressViewHolder>() {
    /**
     * Receives the chosen stop when an address area is tapped; while it is null, taps do nothing
     * because every call goes through a safe call.
     */
    var listener: BottomAddressDialog.AddressListener? = null

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * With a list of three type C entries there are four rows: send1, send2 and send3 from the
     * list at the same index, then receive from the order's destination. With any other type, the
     * rows are send from the order's source, then receive1, receive2 and receive3 from the list at
     * position minus one.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // Type "C": several pickup points in the list, followed by one destination
        var isMultiSend = itemData.multiOrderList[0].type.equals("C",true)
        if (position == 0) {
            holder.itemView.tvIndex.setBackgroundResource(R.drawable.bg_circle_orange)
            if (isMultiSend==true) {
                val mulit = itemData.multiOrderList[0]
                holder.itemView.tvIndex.text =
                    AppUtils.getString(R.string.string_send) + 1
                holder.itemView.tvBuildingName.text = mulit.buildingName
                holder.itemView.tvAddress.text = mulit.collectAddress
            } else {
                holder.itemView.tvIndex.text = AppUtils.getString(R.string.string_send)
                holder.itemView.tvBuildingName.text = itemData.sourceBuildingName
                holder.itemView.tvAddress.text = itemData.sourceAddr
            }
        } else if (position == itemCount - 1) {
            holder.itemView.tvIndex.setBackgroundResource(R.drawable.bg_circle_blue)
            if (isMultiSend==true) {
                holder.itemView.tvIndex.text =
                    AppUtils.getString(R.string.string_receive)
                holder.itemView.tvBuildingName.text = itemData.destBuildingName
                holder.itemView.tvAddress.text = itemData.destAddr
            } else {
                // In this layout the last position equals the list size, so last() and the size
                // suffix agree with the position minus one used for the middle rows.
                val multi = itemData.multiOrderList.last()
                holder.itemView.tvIndex.text = AppUtils.getString(R.string.string_receive)+itemData.multiOrderList.size
                holder.itemView.tvBuildingName.text = multi.buildingName
                holder.itemView.tvAddress.text = multi.collectAddress
            }
        } else {
            // The badge background is set in every branch because recycled views keep the drawable
            // of the row they showed before.
            if (isMultiSend==true) {
                holder.itemView.tvIndex.text =
                    AppUtils.getString(R.string.string_send) + (position + 1)
                holder.itemView.tvIndex.setBackgroundResource(R.drawable.bg_circle_orange)
                val mulit = itemData.multiOrderList[position]
                holder.itemView.tvBuildingName.text = mulit.buildingName
                holder.itemView.tvAddress.text = mulit.collectAddress
            } else {
                holder.itemView.tvIndex.text =
                    AppUtils.getString(R.string.string_receive) + (position)
                holder.itemView.tvIndex.setBackgroundResource(R.drawable.bg_circle_blue)
                val mulit = itemData.multiOrderList[position-1]
                holder.itemView.tvBuildingName.text = mulit.buildingName
                holder.itemView.tvAddress.text = mulit.collectAddress
            }
        }
        // Copies the building name directly followed by the address, with no separator, as read
        // back from the bound views.
        holder.itemView.ivCopy.setOnClickListener {
            AppUtils.copyToClipboard(
                holder.itemView.context, "" + holder.itemView.tvBuildingName.text +
                        holder.itemView.tvAddress.text
            )
        }



        // The handler uses the position given to this bind. Missing coordinates or names are sent
        // as empty strings, so the listener always gets four non-null values.
        holder.itemView.llAddress.setOnClickListener {
            if (isMultiSend==true) {
                if (position == itemCount - 1) {
                    listener?.onAddressSelected(itemData.destAddrLatitude?:"",itemData.destAddrLongitude?:"",itemData.destBuildingName?:"",itemData.destAddr?:"")
                } else {
                    listener?.onAddressSelected(itemData.multiOrderList[position].latitude?:"",itemData.multiOrderList[position].longitude?:"",itemData.multiOrderList[position].buildingName?:"",itemData.multiOrderList[position].collectAddress?:"")
                }
            } else {
                if (position == 0) {
                    listener?.onAddressSelected(itemData.sourceAddrLatitude?:"",itemData.sourceAddrLongitude?:"",itemData.sourceBuildingName?:"",itemData.sourceAddr?:"")
                } else {
                    listener?.onAddressSelected(itemData.multiOrderList[position- 1 ].latitude?:"",itemData.multiOrderList[position- 1].longitude?:"",itemData.multiOrderList[position- 1].buildingName?:"",itemData.multiOrderList[position- 1].collectAddress?:"")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_bottom_multiaddress_item, parent, false)
        return AddressViewHolder(view)
    }
    /**
     * One row per list entry plus one for the order's own source or destination; an empty list
     * gives two rows, first and last.
     */
    override fun getItemCount(): Int =if(itemData.multiOrderList.isNotEmpty()){
        itemData.multiOrderList.size+1
    }else 2


}
