/*
 * Binds each grabbable order bean to one row, picking the start and end addresses, filling the
 * fee, truckage, remarks, pickup-time, distance and accept-button parts, and routing taps to an
 * OrderActionListener. The adapter keeps no state for each row. Every bind reads the bean at the
 * position and finds views by id again, so each branch sets visibility both ways to undo what a
 * recycled row showed before. Click handlers are attached again on every bind and read
 * actionListener only when tapped, so the listener can be set before or after binding. With mode 1
 * the distance label and accept button are shown; any other value hides both.
 */
package app.adapter

import adapter.ResourceIds
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import com.galsavik.driver.R
import com.galsavik.driver.bean.GrabbableOrederBean
import com.galsavik.driver.bean.OrderFeeInfo
import com.luck.picture.lib.tools.ToastUtils
import util.AppUtils

/**
 * The list reference is stored as given and never reassigned here, so a caller that changes its
 * contents must notify the adapter itself.
 */
class GrabbableOrderAdapter(
    private var grabbableOrders: List<GrabbableOrederBean>,
    private var context: Context,
    private var mode: Int // 模式：1=显示距离和接单按钮
) : RecyclerView.Adapter<GrabbableOrderAdapter.GrabbableOrderViewHolder>() {

    /**
     * Stays null until setActionListener is called; every tap handler checks it, so taps do
     * nothing while it is null.
     */
    private var actionListener: OrderActionListener? = null

    fun setActionListener(listener: OrderActionListener?) {
        this.actionListener = listener
    }

    override fun getItemCount(): Int {
        return grabbableOrders.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrabbableOrderViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_yunli_order_item, parent, false)
        return GrabbableOrderViewHolder(v)
    }

    override fun onBindViewHolder(holder: GrabbableOrderViewHolder, position: Int) {
        val bean = grabbableOrders[position]
        // A bean with no sub-orders (null or empty multiOrderList) takes start and end from its
        // own fields. When a building name is present it becomes the title and the full address
        // goes on the second line; otherwise the address becomes the title and the second line is
        // hidden.
        if (bean.multiOrderList == null || bean.multiOrderList.isEmpty()){
            if (bean.sourceBuildingName!=null && !(bean.sourceBuildingName.isEmpty())){
                holder.itemView.findViewById<TextView>(ResourceIds.tvSourceTitle).text = bean.sourceBuildingName
                holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).text = bean.sourceAddr
                holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvSourceTitle).text = bean.sourceAddr
                holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).visibility = View.GONE
            }
            if (bean.destBuildingName!=null && !(bean.destBuildingName.isEmpty())){
                holder.itemView.findViewById<TextView>(ResourceIds.tvDestTitle).text = bean.destBuildingName
                holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).text = bean.destAddr
                holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvDestTitle).text = bean.destAddr
                holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).text = ""
                holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).visibility = View.GONE
            }
        } else {// 有连单
            // 类型C：第一个子单地址作为始发地；否则最后一个子单地址作为目的地

            if (bean.multiOrderList[0].type.equals("C", true)) {

                // If the first sub-order's type is "C" (case-insensitive), the start comes from
                // that first sub-order and the end stays the bean's own destination. For example,
                // sub-orders [C1, C2, C3] show C1's building or collectAddress as the start.
                if (bean.multiOrderList[0].buildingName!=null && !(bean.multiOrderList[0].buildingName.isEmpty())){
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceTitle).text = bean.multiOrderList[0].buildingName
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).text = bean.multiOrderList[0].collectAddress
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceTitle).text = bean.multiOrderList[0].collectAddress
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).text = ""
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).visibility = View.GONE
                }
                if (bean.destBuildingName!=null && !(bean.destBuildingName.isEmpty())){
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestTitle).text = bean.destBuildingName
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).text = bean.destAddr
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestTitle).text = bean.destAddr
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).text = ""
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).visibility = View.GONE
                }
            } else {

                // For any other first type, the start is the bean's own source and the end is the
                // last sub-order. With [X1, X2, X3], X3's address becomes the destination.
                if (bean.sourceBuildingName!=null && !(bean.sourceBuildingName.isEmpty())){
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceTitle).text = bean.sourceBuildingName
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).text = bean.sourceAddr
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceTitle).text = bean.sourceAddr
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).text = ""
                    holder.itemView.findViewById<TextView>(ResourceIds.tvSourceAddress).visibility = View.GONE
                }

                // last() cannot throw here, because this branch runs only when the list is
                // non-empty.
                val multiOrderBean = bean.multiOrderList.last()
                if (multiOrderBean.buildingName!=null && !(multiOrderBean.buildingName.isEmpty())){
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestTitle).text = multiOrderBean.buildingName
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).text = multiOrderBean.collectAddress
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestTitle).text = multiOrderBean.collectAddress
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).text = ""
                    holder.itemView.findViewById<TextView>(ResourceIds.tvDestAddress).visibility = View.GONE
                }
            }
        }
        // Picks the same start address the title shows, so navigation goes to what the user sees.
        // Coordinates and names are passed through unchecked and may be null.
        holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlSource).setOnClickListener {//始发地
            if (bean.multiOrderList==null || bean.multiOrderList.isEmpty()){//单单
                if (actionListener != null) {
                     actionListener?.onNavigate(bean.sourceAddrLatitude, bean.sourceAddrLongitude,
                         bean.sourceBuildingName, bean.sourceAddr)
                }
            } else {
                if (bean.multiOrderList[0].type.equals("C", true)) {
                    val multiOrderBean = bean.multiOrderList[0]
                    if (actionListener != null) {
                        actionListener?.onNavigate(multiOrderBean.latitude, multiOrderBean.longitude,multiOrderBean.buildingName, multiOrderBean.collectAddress)
                    }
                }else {
                    if (actionListener != null) {
                        actionListener?.onNavigate(bean.sourceAddrLatitude, bean.sourceAddrLongitude,bean.sourceBuildingName, bean.sourceAddr)
                    }
                }
            }
        }
        // Mirrors the destination choice used for display: the bean's own destination unless
        // sub-orders exist and the first is not type "C", in which case the last sub-order is
        // used.
        holder.itemView.findViewById<LinearLayout>(ResourceIds.llDest).setOnClickListener {//目的地
            if (bean.multiOrderList==null || bean.multiOrderList.isEmpty()){//单单
                if (actionListener != null) {
                    actionListener?.onNavigate(bean.destAddrLatitude, bean.destAddrLongitude,
                        bean.destBuildingName, bean.destAddr)
                }
            } else {
                if (bean.multiOrderList[0].type.equals("C", true)) {
                    if (actionListener != null) {
                        actionListener?.onNavigate(bean.destAddrLatitude, bean.destAddrLongitude,bean.destBuildingName, bean.destAddr)
                    }
                } else {
                    val multiOrderBean = bean.multiOrderList.last()
                    if (actionListener != null) {
                        actionListener?.onNavigate(multiOrderBean.latitude, multiOrderBean.longitude,multiOrderBean.buildingName, multiOrderBean.collectAddress)
                    }
                }
            }
        }

        // Hands the whole bean to the listener, so the detail screen gets every field, not just
        // the order number.
        holder.itemView.findViewById<ImageView>(ResourceIds.ivOrderDetail).setOnClickListener {//查看详情
            if (actionListener != null)
                actionListener?.onOrderDetailClick(bean)
        }

        //是否带尾板
        val list: List<OrderFeeInfo> = bean.orderFeeInfos.filter { x -> x.basicFeeCode == "VBT917208244" }
        // A row counts as having a tail board when any entry in orderFeeInfos carries the fixed
        // fee code filtered above. " 带尾板" is then appended to verBondTypeName; with no match the
        // name is shown alone.
        holder.itemView.findViewById<TextView>(ResourceIds.tvVerBondType).text = bean.verBondTypeName + (if(list.isEmpty()) "" else " 带尾板")

        //获取一口价
        val customFee: List<OrderFeeInfo> = bean.orderFeeInfos.filter { x -> x.basicFeeCode == "VBT790701126" }
        // Only the first entry with the fixed-price code is used. A null amt counts as 0.00, and
        // any value not above zero hides the row. For example, amt 150 shows "一口价(name)" and
        // "150元", while amt 0 hides it.
        if(customFee.isEmpty()){
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlCustomFee).visibility = View.GONE
        }else if((customFee.first().amt?.toDouble() ?: 0.00) > 0){
            holder.itemView.findViewById<TextView>(ResourceIds.tvCustomFeeName).text = "一口价(${bean.merchantCustomFeeName})"
            holder.itemView.findViewById<TextView>(ResourceIds.tvCustomFeeAmt).text = "${customFee.first().amt}元"
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlCustomFee).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlCustomFee).visibility = View.GONE
        }

        // 是否需要搬运
        if (bean.truckageFee==null || bean.truckageFee.isEmpty()){
            // The truckage row is hidden when truckageFee is null or empty. Otherwise the exact
            // string "0" shows 需要搬运 and any other non-empty value shows 不需要搬运.
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlTruckage).visibility = View.GONE
        } else {
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlTruckage).visibility = View.VISIBLE
            if (bean.truckageFee=="0") {
                holder.itemView.findViewById<TextView>(ResourceIds.tvTruckage).text = "需要搬运"
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvTruckage).text = "不需要搬运"
            }
        }

        if (bean.remarks==null || bean.remarks.isEmpty()){//备注

            // Hidden remarks keep the previous text in tvRemarks, but the row is gone, so the
            // stale text is never seen.
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlRemarks).visibility = View.GONE
        } else {
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlRemarks).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.tvRemarks).text  = bean.remarks
        }
        // The listener is attached even when the remarks row is hidden and passes bean.remarks,
        // which may be null or empty.
        holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlRemarks).setOnClickListener {
            if (actionListener!=null) actionListener?.onRemarksClick(bean.remarks)
        }

        //预约时间
        if (bean.collectDate == null || bean.collectDate.isEmpty()) {
            // A missing pickup date resets both the background and the text, so a recycled row
            // never shows an earlier order's time.
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlCollectDate).setBackgroundColor(context.resources.getColor(R.color.teal_700))
            holder.itemView.findViewById<TextView>(ResourceIds.tvCollectDate).text = ""
        } else {
            // A non-empty date is parsed three ways: as a today check, as a date for the HH:mm
            // text, and as epoch millis for comparing with the current time.
            val isToday: Boolean = DateUtils.isToday(bean.collectDate)
            val orderDate = DateUtils.parseDate(bean.collectDate)
            val date = DateUtils.toTimeMillis(bean.collectDate)
            // Today gets the primary colour and "今天 HH:mm". Any other date before the current time
            // is labelled 昨天, and any date not before it is labelled 明天, both on teal_700.
            if (isToday) {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlCollectDate).setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
                holder.itemView.findViewById<TextView>(ResourceIds.tvCollectDate).text = "今天 " + DateUtils.formatDate(orderDate, "HH:mm")
            } else {
                if (date < System.currentTimeMillis()) {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvCollectDate).text = "昨天 " + DateUtils.formatDate(orderDate, "HH:mm")
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvCollectDate).text = "明天 " + DateUtils.formatDate(orderDate, "HH:mm")
                }
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rlCollectDate).setBackgroundColor(context.resources.getColor(R.color.teal_700))
            }
        }

        //距离我了
        if (mode == 1){
            // Distance is cut to whole kilometres by toInt, so 3.8 shows "距我3公里". The match rate
            // is added only when it is not exactly 0.00; for example, 85.6 appends ",85%匹配度".
            holder.itemView.findViewById<TextView>(ResourceIds.tvDistance).visibility = View.VISIBLE
            if (bean.matchingRate == 0.00){
                holder.itemView.findViewById<TextView>(ResourceIds.tvDistance).text = "距我" + bean.dist.toInt() + "公里"
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvDistance).text = "距我" + bean.dist.toInt() + "公里,"+bean.matchingRate.toInt()+"%匹配度"
            }
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.tvDistance).visibility = View.GONE
        }

        //价格
        holder.itemView.findViewById<TextView>(ResourceIds.tvTotalAmt).text = "¥"+bean.totalAmt?:""
        //操作
        holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).isClickable = true
        // The handler is set whatever the mode, though the button is visible only in mode 1.
        // robFlag 1 shows a toast instead of calling onAcceptOrder; any other value passes orderNo
        // and verBondType.
        holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).setOnClickListener {//操作
            if (bean.robFlag == 1){
                ToastUtils.s(context, "已接单，请等待调度确认");
            } else {
                if (actionListener!=null) actionListener?.onAcceptOrder(bean.orderNo, bean.verBondType)
            }
        }
        // The button's look follows the same robFlag test as the tap: 1 gives a grey "待确认",
        // anything else gives the orange-red "我要接单".
        if (mode ==1 ){
            holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).visibility = View.VISIBLE
            if (bean.robFlag == 1){
                holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).text = "待确认"
                holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).setTextColor(context.resources.getColor(R.color.design_text_hint_gray))
                holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).setBackgroundResource(R.drawable.bg_gray_radius)
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).text = "我要接单"
                holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).setTextColor(context.resources.getColor(R.color.white))
                holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).setBackgroundResource(R.drawable.cornor_orange_red_solid)
            }
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.tvOperation).visibility = View.GONE
        }

        // The sub-order badge is hidden when there are no sub-orders. Otherwise it shows a dot and
        // a count that opens onMultiOrderClick.
        if (grabbableOrders[position].multiOrderList == null || grabbableOrders[position].multiOrderList.size == 0){
            holder.itemView.findViewById<View>(ResourceIds.viewMultiOrderDot).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ResourceIds.tvMultiOrderCount).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(ResourceIds.viewMultiOrderDot).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.tvMultiOrderCount).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.tvMultiOrderCount).setOnClickListener {
                if (actionListener!=null) actionListener?.onMultiOrderClick(bean)
            }
            if (grabbableOrders[position].multiOrderList!=null && grabbableOrders[position].multiOrderList.size > 0) {
                // The count is size minus one, so 4 sub-orders show "3" plus a tail string. A
                // first type of "C" uses the orange dot and the send-tail string; any other type
                // uses the blue dot and the receive-tail string.
                if (grabbableOrders[position].multiOrderList[0].type.equals("C", true)) {
                    holder.itemView.findViewById<View>(ResourceIds.viewMultiOrderDot).setBackgroundResource(R.drawable.bg_circle_orange) //设置橙色
                    holder.itemView.findViewById<TextView>(ResourceIds.tvMultiOrderCount).text = ""+(grabbableOrders[position].multiOrderList.size -1)+ AppUtils.getString(R.string.string_address_multi_send_tail)
                } else {
                    holder.itemView.findViewById<View>(ResourceIds.viewMultiOrderDot).setBackgroundResource(R.drawable.bg_circle_blue) //蓝色
                    holder.itemView.findViewById<TextView>(ResourceIds.tvMultiOrderCount).text = ""+(grabbableOrders[position].multiOrderList.size - 1)+AppUtils.getString(R.string.string_address_multi_receive_tail)
                }
            }
        }
    }

    /**
     * Holds nothing beyond itemView; every child view is looked up in onBindViewHolder.
     */
    class GrabbableOrderViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * Every row tap goes through these callbacks; the adapter only chooses the arguments, and the
     * implementer decides what happens.
     */
    interface OrderActionListener {
        fun onNavigate(latitude: String?, longitude: String?, buildingName: String?, address: String?)
        fun onAcceptOrder(orderNo: String, verBondType: String)
        fun onRemarksClick(remarks: String?)
        fun onMultiOrderClick(bean: GrabbableOrederBean)
        fun onOrderDetailClick(bean: GrabbableOrederBean)
    }
}
