/*
 * Binds one shared row layout for driver order lists, choosing which sections, texts and action
 * buttons appear from the orderType and orderStatusType fixed at construction. Collect and
 * point-to-point rows read from pointOrders, return rows read from returnOrders, and getItemCount
 * picks the list that matches orderType. Each bind hides every action button through showOnlyViews
 * and then reveals only the buttons the status allows. It also wires clicks to private handlers
 * that look the order up by position and forward it to whichever of the four optional listeners
 * has been set. Some handlers first check the cached driver type and car binding, and may show the
 * owning fragment's dialog instead of forwarding.
 */
package app.adapter

import adapter.ResourceIds
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import util.AppUtils
import app.util.DriverCache
import app.util.Logger
import app.driver.order.DriverOrderFragment2
import ui.DisplayUtils
import app.listener.ItemClickListener
import com.galsavik.driver.R
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.DriverReturnOrderItemBean
import com.lihang.ShadowLayout
import java.text.DecimalFormat

/**
 * orderType and orderStatusType are read-only, so one adapter instance always shows one kind of
 * order in one status. The two lists are kept by reference and not copied, so changes the caller
 * makes to them appear only after the usual RecyclerView notify calls. The list that orderType
 * does not use is never read.
 */
class OrderListAdapter2(
    private val orderType: String,
    private val orderStatusType: String,
    private val pointOrders: ArrayList<DriverOrderBeanItem>,
    private val returnOrders: ArrayList<DriverReturnOrderItemBean>,
    private val orderTypeFragment : DriverOrderFragment2
) : RecyclerView.Adapter<OrderListAdapter2.OrderViewHolder>() {

    /**
     * All four listeners start as null. Every forwarding call goes through ?., so a tap made
     * before the matching setter has run does nothing.
     */
    private var itemClickListener: ItemClickListener? = null
    private var operationListener: OrderOperationListener? = null
    private var addressListener: OrderAddressListener? = null
    private var returnOrderListener: ReturnOrderListener? = null

    /**
     * The holder caches no child views. Every bind and every handler looks children up again with
     * findViewById on itemView.
     */
    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives point-order actions. Depending on the method, the implementer gets either the whole
     * DriverOrderBeanItem, its code and names, or only the adapter position.
     */
    interface OrderOperationListener {
        fun onItemDetail(order: DriverOrderBeanItem)
        /**
         * Only a position is passed, so the implementer must resolve the order itself. In this
         * adapter it is called from the point-to-point "待卸货" button when downOrderType is "2".
         */
        fun onGoToUnload(position: Int)
        fun onCancelItem(order: DriverOrderBeanItem)
        /**
         * onCancelOrderClick calls this variant with the position added. The point-to-point
         * receipt button uses onUploadReceiptByCode instead, which has no position.
         */
        fun onUploadReceiptWithPosition(orderCode: String, customerName: String, orderNo: String, position: Int)
        fun onUploadReceiptByCode(orderCode: String, customerName: String, orderNo: String)
        /**
         * The view argument is a TextView from the same row: tv_to_loaded when coming from
         * onLoadingClick, and tv_arrived when coming from onArrivedClick.
         */
        fun onLoadingView(order: DriverOrderBeanItem, tvArrived: View)
    }

    /**
     * Besides address taps, this interface also receives phone, remarks, evaluation, loading,
     * unloading and receipt events. Most of the step methods get only the position.
     */
    interface OrderAddressListener {
        /**
         * Coordinates are passed as strings. Every caller replaces a null field with an empty
         * string before calling.
         */
        fun onAddressSelected(latitude: String, longitude: String, buildingName: String, address: String)
        fun onOrderCodeClick(orderCode: String)
        /**
         * Nullable because the remarks value is passed straight from the bean without a fallback.
         */
        fun onRemarksClick(remarks: String?)
        fun onLoadingFinished(position: Int)
        fun onGoToLoad(position: Int)
        fun onPhoneCall(phone: String)
        /**
         * Called by onArrivedLoadingClick only after the driver-type and car-binding guard lets
         * the tap through.
         */
        fun onArrivedLoading(position: Int)
        fun onUnloadConfirm(position: Int)
        /**
         * Both callers in this adapter, onReceiptUploadClick and onUploadRetryClick, pass true for
         * isPrinting.
         */
        fun onUploadReceipt(position: Int, isPrinting: Boolean)
    }

    /**
     * Used only by return-order rows. Each method is keyed by the order code rather than the
     * position.
     */
    interface ReturnOrderListener {
        fun onCancelReturnOrder(orderCode: String)
        fun onReturnLoaded(orderCode: String)
        /**
         * The argument order is code, order number, then customer name. This differs from the
         * code, customer name, order number order used by OrderOperationListener.
         */
        fun onReturnUploadReceipt(orderCode: String, orderNo: String, customerName: String)
    }

    /**
     * Every row inflates the same layout whatever the view type. So the sections for all three
     * order kinds exist in every row, and binding must set each one's visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_order_lanshou_item, parent, false)
        return OrderViewHolder(view)
    }

    /**
     * Works in four stages: the remarks background by status, then the sections and status buttons
     * for the order type, then the remarks visibility and click, then the shadow and the whole-row
     * click. Rows are recycled, so any view a branch may change must be set again on each bind.
     * That is why showOnlyViews resets all the action buttons before revealing some.
     */
    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // 初始化状态背景
        when (orderStatusType) {
            "已取消" -> holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).setBackgroundResource(R.drawable.bg_gray_bottom_left_top_right_radius)
            "已完成" -> holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).setBackgroundResource(R.drawable.bg_green_bottom_left_top_right_radius)
            else -> holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).setBackgroundResource(R.drawable.bg_orange_bottom_left_top_right_radius)
        }

        // 根据订单类型初始化基本布局
        when (orderType) {
            "ORDER_TYPE_COLLECT" -> {
                // 揽收类型
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_info).visibility = View.VISIBLE
                // Collect rows take their data from pointOrders. The lines just above show
                // rl_order_info and hide the return-order block.
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_return_order_info).visibility = View.GONE

                // Tapping the source address sends the order's source coordinates, building name
                // and address to onAddressSelected, with empty strings standing in for nulls.
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_source_address).setOnClickListener {
                    onSourceAddressClick(position, it)
                }

                // Collect rows hide the point-to-point address strip, the org name and the total
                // amount. They show the customer name, the source address and the logistics
                // company. The other two order types set these same views the other way.
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_point_to_point_address).visibility=View.GONE
                holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).visibility=View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_source_address).visibility=View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_org_name).visibility=View.GONE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_source_address).visibility=View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_logistics_company).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(ResourceIds.tv_total_amount).visibility=View.GONE
                holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).text = pointOrders[position].cname ?: ""
                holder.itemView.findViewById<TextView>(ResourceIds.tv_source_address).text = pointOrders[position].sourceAddr

                // The phone number is shown as text, and tapping it passes the same contractPhone
                // value to onPhoneCall.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_contact_phone).apply {
                    text = pointOrders[position].contractPhone
                    setOnClickListener { onContractPhoneClick(position, it) }
                }

                holder.itemView.findViewById<TextView>(ResourceIds.tv_collect_date).text = pointOrders[position].collectDate
                holder.itemView.findViewById<TextView>(ResourceIds.tv_logistics_company_name).text =
                    pointOrders[position].logisticsCompanyName

                // 根据状态设置操作按钮
                when (orderStatusType) {
                    "已取消" -> {
                        // "已取消" shows no action buttons. Calling showOnlyViews with nothing to
                        // reveal just hides all twelve.
                        showOnlyViews(holder)
                    }

                    "已完成" -> {
                        // 显示评价按钮（如果有）
                        if (pointOrders[position].orderEvals == "4") {
                            // tv_to_evaluate is revealed only when orderEvals equals "4". Any
                            // other value, including null, leaves the button bar empty.
                            showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate))
                        } else {
                            showOnlyViews(holder)
                        }
                        // Collect rows give tv_to_evaluate the solid orange-red background and
                        // white text. Point-to-point rows restyle the same view, so the style is
                        // set on every bind rather than left to the layout. A tap sends the order
                        // code to onOrderCodeClick.
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).apply {
                            setBackgroundResource(R.drawable.cornor_orange_red_solid)
                            setTextColor(AppUtils.getColor(R.color.white))
                            setOnClickListener { onEvaluateReturnClick(position, it) }
                        }
                    }

                    "传回单" -> {
                        // "传回单" shows only the receipt button. Its tap calls onUploadReceipt with
                        // the position and true.
                        showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt))
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener { onUploadRetryClick(position, it) }
                    }

                    "待装货" -> {
                        // The click is attached before the branch below, so it holds whether or
                        // not the arrive button is also shown.
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code).setOnClickListener { onGoToLoadClick(position, it) }
                        // 显示到货装货按钮（如果未到货）
                        if (TextUtils.isEmpty(pointOrders[position].shipmentArriveDate)) {
                            // When shipmentArriveDate is null or empty, both tv_arrived and the
                            // load-and-scan button show. Once a date is present, only the
                            // load-and-scan button remains. The tv_arrived click is attached
                            // inline here, so it is only set while that button can be seen.
                            showOnlyViews(holder,
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived).apply { setOnClickListener { onArrivedLoadingClick(position, it) } },
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code)
                            )
                        } else {
                            showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code))
                        }
                    }

                    "待卸货" -> {
                        // 显示卸货相关按钮
                        if (TextUtils.isEmpty(pointOrders[position].unloadArriveDate)) {
                            // When unloadArriveDate is null or empty, the arrive-at-unload button
                            // shows along with scan and receipt. Once the date is set, only scan
                            // and receipt remain.
                            showOnlyViews(holder,
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place),
                                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_scan_code),
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt)
                            )
                            // onConfirmUnloadClick may stop at the bind-car dialog. Otherwise it
                            // hides this button at once and calls onUnloadConfirm with the
                            // position.
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).setOnClickListener { onConfirmUnloadClick(position, it) }
                        } else {
                            showOnlyViews(holder,
                                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_scan_code),
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt)
                            )
                        }
                        // Both of these clicks are attached after the if/else, so they apply
                        // whichever branch ran. Scan forwards to onLoadingFinished, and receipt
                        // forwards to onUploadReceipt with true.
                        holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_scan_code).setOnClickListener { onLoadingFinishedClick(position, it) }
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener { onReceiptUploadClick(position, it) }
                    }
                }
            }

            "ORDER_TYPE_RETURN_ORDER" -> {
                // 退货类型
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_point_to_point_address).visibility = View.GONE
                // Return rows show the org name and order number, and hide the logistics company
                // and the total amount. They also swap rl_order_info for rl_return_order_info.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_source_address).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_org_name).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_source_address).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_logistics_company).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_return_order_info).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_info).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ResourceIds.tv_total_amount).visibility = View.GONE
                // Every field in this branch is read from returnOrders at the same position.
                // pointOrders is never read here.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_order_date).text = returnOrders[position].orderDate
                holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).text = returnOrders[position].cname ?: ""
                holder.itemView.findViewById<TextView>(ResourceIds.tv_source_address).text = returnOrders[position].sourceAddr

                // The phone tap goes through onReturnContractPhoneClick, which reads returnOrders
                // rather than pointOrders.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_contact_phone).apply {
                    text = returnOrders[position].contractPhone
                    setOnClickListener { onReturnContractPhoneClick(position, it) }
                }

                holder.itemView.findViewById<TextView>(ResourceIds.tv_org_name).text = returnOrders[position].orgName
                holder.itemView.findViewById<TextView>(ResourceIds.tv_order_no).text = returnOrders[position].orderNo
                // Only return rows touch rl_order_no. Because orderType is fixed per adapter, rows
                // of other types never reach this line.
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_no).visibility = View.VISIBLE
                // The source-address tap sends the return order's source coordinates, building
                // name and address, with nulls turned into empty strings.
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_source_address).setOnClickListener { onReturnSourceAddressClick(position, it) }

                // 根据状态设置操作按钮
                when (orderStatusType) {
                    "已取消" -> {
                        // A cancelled return row shows no action buttons.
                        showOnlyViews(holder)
                    }

                    "已完成" -> {
                        // Completed return rows show only the receipt button. Its tap resends
                        // code, order number and customer name to onReturnUploadReceipt.
                        showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt))
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener { onReturnUploadRetryClick(position, it) }
                    }

                    "待装货" -> {
                        // "待装货" shows cancel and loaded side by side. Each tap sends only the
                        // order code to ReturnOrderListener.
                        showOnlyViews(holder,
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_cancel_order),
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded)
                        )
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_cancel_order).setOnClickListener { onReturnCancelClick(position, it) }
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded).setOnClickListener { onReturnLoadedClick(position, it) }
                    }

                    "派送中" -> {
                        // "派送中" is matched only in the return branch. It shows the receipt button,
                        // which calls onReturnUploadReceipt.
                        showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt))
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener { onReturnUploadReceiptClick(position, it) }
                    }
                }
            }

            "ORDER_TYPE_POINT_TO_POINT" -> {
                // 点到点类型
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_point_to_point_address).visibility = View.VISIBLE
                // Point-to-point rows hide the customer name and the single source-address block.
                // They show the from/to address strip and the total amount.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_source_address).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_info).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_return_order_info).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ResourceIds.tv_total_amount).visibility = View.VISIBLE

                // Org name comes from pointOrders, since point-to-point rows share that list with
                // collect rows.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_org_name).text = pointOrders[position].orgName

                // The from and to taps resolve their addresses with the same rules that choose the
                // texts below. So what the driver taps matches what is shown.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).setOnClickListener { onCollectAddressClick(position, it) }
                holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).setOnClickListener { onDestAddressClick(position, it) }

                // 设置地址文本
                if (pointOrders[position].downOrderType != "2") {
                    // For any downOrderType other than "2", each end shows its building name when
                    // it has a character other than a plain space, and otherwise falls back to the
                    // full address. For example, a sourceBuildingName of "  " becomes "" after
                    // spaces are removed, so sourceAddr is shown. Only the space character is
                    // removed.
                    if (pointOrders[position].sourceBuildingName != null &&
                        pointOrders[position].sourceBuildingName.replace(" ", "") != "") {
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).text = pointOrders[position].sourceBuildingName
                    } else {
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).text = pointOrders[position].sourceAddr
                    }

                    // The destination end follows the same rule: destBuildingName if it has any
                    // non-space character, otherwise destAddr.
                    if (pointOrders[position].destBuildingName != null &&
                        pointOrders[position].destBuildingName.replace(" ", "") != "") {
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).text = pointOrders[position].destBuildingName
                    } else {
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).text = pointOrders[position].destAddr
                    }
                } else {
                    // For downOrderType "2" the texts depend on collectAddressInfoList. If the
                    // first entry's type is exactly "C", the from text comes from that entry and
                    // the to text from the order's dest fields. Otherwise the to text comes from
                    // the last entry and the from text from the order's source fields. An empty
                    // list sets neither text.
                    var collectAddressInfoList = pointOrders[position].collectAddressInfoList
                    if (collectAddressInfoList.size > 0) {
                        // This comparison is case-sensitive.
                        if (collectAddressInfoList[0].type == "C") {
                            if (collectAddressInfoList[0].buildingName != null &&
                                collectAddressInfoList[0].buildingName.replace(" ", "") != "") {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).text = collectAddressInfoList[0].buildingName
                            } else {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).text = collectAddressInfoList[0].collectAddress
                            }

                            if (pointOrders[position].destBuildingName != null &&
                                pointOrders[position].destBuildingName.replace(" ", "") != "") {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).text = pointOrders[position].destBuildingName
                            } else {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).text = pointOrders[position].destAddr
                            }
                        } else {
                            // For a one-entry list, last() is the same entry as [0].
                            if (collectAddressInfoList.last().buildingName != null &&
                                collectAddressInfoList.last().buildingName.replace(" ", "") != "") {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).text = collectAddressInfoList.last().buildingName
                            } else {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).text = collectAddressInfoList.last().collectAddress
                            }

                            if (pointOrders[position].sourceBuildingName != null &&
                                pointOrders[position].sourceBuildingName.replace(" ", "") != "") {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).text = pointOrders[position].sourceBuildingName
                            } else {
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).text = pointOrders[position].sourceAddr
                            }
                        }
                    }
                }

                holder.itemView.findViewById<TextView>(ResourceIds.tv_collect_date).text = pointOrders[position].collectDate

                // 设置价格
                var isMine = (DriverCache.loginBean?.driver?.type == "0" || DriverCache.loginBean?.driver?.type == "1" || DriverCache.loginBean?.driver?.type == "5")

                // The "#.00" pattern always gives two decimals but no integer digit for values
                // below one. So 12.3 formats as "12.30", while 0.5 formats as ".50" and the next
                // step turns it into "0.50".
                var formatPrice = DecimalFormat("#.00").format(pointOrders[position].totalAmt * 1.0)
                if (formatPrice.startsWith(".")) {
                    formatPrice = "0$formatPrice"
                }
                // The formatted amount is prefixed with the full-width sign "￥".
                holder.itemView.findViewById<TextView>(ResourceIds.tv_total_amount).text = "￥$formatPrice"

                // 设置上传凭证按钮显示
                var mParams = holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_address_info).layoutParams as LinearLayout.LayoutParams

                // downOrderType "1" gets the single-address look. The address line, the
                // multi-address dot and its connecting line are hidden, the line image and
                // ll_multi_address heights are set to 10dp, and tv_single_address is shown. Every
                // other value takes the multi-address look in the else branch.
                if (pointOrders[position].downOrderType == "1") {
                    // The receipt click is attached only for downOrderType "1". The "待卸货" branch
                    // below also shows tv_upload_receipt only for that same type.
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener {
                        onUploadReceiptClick(position, it)
                    }

                    // The existing params objects are changed in place rather than replaced. The
                    // new heights take effect when the row is next laid out, which the visibility
                    // changes just below request.
                    var imageLP = holder.itemView.findViewById<ImageView>(ResourceIds.iv_address_line).layoutParams as LinearLayout.LayoutParams
                    imageLP.height = DisplayUtils.dpToPx(holder.itemView.context, 10f)
                    var layoutLP = holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_multi_address).layoutParams as LinearLayout.LayoutParams
                    layoutLP.height = DisplayUtils.dpToPx(holder.itemView.context, 10f)
                    holder.itemView.findViewById<ImageView>(ResourceIds.iv_address_line).visibility = View.GONE
                    holder.itemView.findViewById<View>(ResourceIds.view_multi_address_dot).visibility = View.GONE
                    holder.itemView.findViewById<View>(ResourceIds.view_address_line).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_single_address).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_multi_address_count).visibility = View.INVISIBLE
                } else {
                    // Sets the bottom margin of ll_address_info using 0dp through dpToPx. The next
                    // lines put both heights back to WRAP_CONTENT, undoing the 10dp a previous "1"
                    // bind may have left on a recycled row.
                    mParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(holder.itemView.context, 0f))
                    // ll_multi_address is made visible only in this branch. The "1" branch changes
                    // its height but not its visibility.
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_multi_address).visibility = View.VISIBLE
                    (holder.itemView.findViewById<ImageView>(ResourceIds.iv_address_line).layoutParams as LinearLayout.LayoutParams).height = LinearLayout.LayoutParams.WRAP_CONTENT
                    (holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_multi_address).layoutParams as LinearLayout.LayoutParams).height = LinearLayout.LayoutParams.WRAP_CONTENT
                    holder.itemView.findViewById<ImageView>(ResourceIds.iv_address_line).visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(ResourceIds.view_multi_address_dot).visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(ResourceIds.view_address_line).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_multi_address_count).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_single_address).visibility = View.GONE

                    Logger.debugWithTag("sdfjskdf", ":${com.google.gson.Gson().toJson(pointOrders[position])}")

                    // 设置多地址数量
                    if (pointOrders[position].collectAddressInfoList != null &&
                        pointOrders[position].collectAddressInfoList.size > 0) {

                        // Here the first entry's type is compared to "C" ignoring case. On a
                        // match, the dot is orange and the count uses the multi-send tail text;
                        // otherwise the dot is blue with the multi-receive tail. The count is size
                        // minus one, so three entries show "2" followed by the tail. A null or
                        // empty list leaves both the dot and the count untouched.
                        if (pointOrders[position].collectAddressInfoList[0].type.equals("C", true)) {
                            holder.itemView.findViewById<View>(ResourceIds.view_multi_address_dot).setBackgroundResource(R.drawable.bg_circle_orange)
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_multi_address_count).text =
                                "${pointOrders[position].collectAddressInfoList.size - 1}${AppUtils.getString(R.string.string_address_multi_send_tail)}"
                        } else {
                            holder.itemView.findViewById<View>(ResourceIds.view_multi_address_dot).setBackgroundResource(R.drawable.bg_circle_blue)
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_multi_address_count).text =
                                "${pointOrders[position].collectAddressInfoList.size - 1}${AppUtils.getString(R.string.string_address_multi_receive_tail)}"
                        }
                    }
                }

                // 设置费用录入按钮
                holder.itemView.findViewById<TextView>(ResourceIds.tv_entry_expense).setOnClickListener { onOrderDetailClick(position, it) }

                // These overwrite the rl_* sections for point-to-point rows: org name shown,
                // source address and logistics company hidden.
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_org_name).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_source_address).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_logistics_company).visibility = View.GONE
                // 根据状态设置操作按钮
                when (orderStatusType) {
                    "已取消" -> {
                        // Cancelled point-to-point rows still keep tv_entry_expense. Its click,
                        // attached above, passes the whole order to onItemDetail.
                        showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_entry_expense))
                    }

                    "已完成" -> {
                        // The outline style and colorPrimary text are set before the visibility
                        // check, so the look is correct whenever the button is revealed. The tap
                        // sends the order code to onOrderCodeClick.
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).apply {
                            setBackgroundResource(R.drawable.cornor_orange_yellow_stock)
                            setTextColor(AppUtils.getColor(R.color.colorPrimary))
                            setOnClickListener { onEvaluateClick(position, it) }
                        }
                        // 显示评价按钮（如果有）
                        if (pointOrders[position].orderEvals == "4") {
                            // The evaluate button appears only when orderEvals is "4". Otherwise
                            // the bar is left empty.
                            showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate))
                        } else {
                            showOnlyViews(holder)
                        }

                    }

                    "待卸货" -> {
                        // For downOrderType "2", only tv_go_to_unloading shows, and its tap
                        // forwards the position to onGoToUnload.
                        if (pointOrders[position].downOrderType == "2") {
                            showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_go_to_unloading))
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_go_to_unloading).setOnClickListener { onGoToUnloadClick(position, it) }
                        } else if (pointOrders[position].downOrderType == "1") {
                            // For type "1", the arrive-at-unload button shows until
                            // unloadArriveDate is set; after that only the receipt button shows.
                            // The receipt click was attached earlier in this branch for type "1".
                            if (TextUtils.isEmpty(pointOrders[position].unloadArriveDate)) {
                                // 显示到货卸货按钮
                                showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place))
                                // onArrivedUnloadClick applies the bind-car guard, then calls
                                // onUnloadConfirm before hiding the button.
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).setOnClickListener { onArrivedUnloadClick(position, it) }
                            } else {
                                // 显示传回单按钮
                                showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt))
                            }
                        }
                    }

                    "待装货" -> {
                        // 显示装货相关按钮
                        if (pointOrders[position].downOrderType == "2") {
                            showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded))
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded).setText("出发")
                            if (TextUtils.isEmpty(pointOrders[position].goTime ?: "")) {
                                showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_onway))
                            } else {
                                showOnlyViews(holder)
                            }
                        } else if (pointOrders[position].downOrderType == "1") {
                            // For type "1", the buttons follow the loading steps. With no goTime,
                            // tv_onway shows. With goTime but no shipmentDate, tv_arrived shows.
                            // With shipmentDate, tv_loaded shows. Any shipmentArriveDate goes
                            // straight to tv_loaded. For example, goTime set, shipmentDate null
                            // and shipmentArriveDate null shows tv_arrived.
                            if (pointOrders[position].shipmentArriveDate.isNullOrEmpty()) {
                                if (pointOrders[position].goTime.isNullOrEmpty()) {
                                    // 点击出发按钮
                                    showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_onway))
                                } else {
                                    if (pointOrders[position].shipmentDate.isNullOrEmpty()) {
                                        showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived))
                                    } else {
                                        // 显示已装货按钮
                                        showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded))
                                    }
                                }
                            } else {
                                // 显示已装货按钮
                                showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded))
                            }
                        }

                        // 设置各种点击事件
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded).setOnClickListener { onLoadingClick(position, holder, it) }
                        // tv_onway runs onArrivedClick. Unless blocked, it hides tv_onway, shows
                        // tv_arrived for types other than "2", and passes tv_arrived to
                        // onLoadingView.
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_onway).setOnClickListener { onArrivedClick(position, holder, it) }
                        // tv_arrived runs onDepartClick. After the guard, it passes the whole
                        // order to onCancelItem and hides the tapped view.
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived).setOnClickListener { onDepartClick(position, it) }
                        // tv_loaded runs onCancelOrderClick, which sends code, customer name,
                        // order number and position to onUploadReceiptWithPosition.
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded).setOnClickListener { onCancelOrderClick(position, it) }
                    }
                }
            }
        }

        // 处理退货订单类型的特殊逻辑
        if (orderType == "ORDER_TYPE_RETURN_ORDER") {
            // Return rows show the remarks block only when remarks is non-null and non-empty. A
            // tap passes the remarks string to onRemarksClick. The size check makes an empty list
            // hide the block instead of indexing into it.
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).setOnClickListener { onReturnRemarksClick(position, it) }
            if (returnOrders.size != 0) {
                if (returnOrders[position].remarks != null && returnOrders[position].remarks.isNotEmpty()) {
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).visibility = View.GONE
                }
            } else {
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).visibility = View.GONE
            }
        } else {
            // The same remarks rule applies to collect and point-to-point rows, reading
            // pointOrders instead.
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).setOnClickListener { onRemarksClick(position, it) }
            if (pointOrders.size != 0) {
                if (pointOrders[position].remarks != null && pointOrders[position].remarks.isNotEmpty()) {
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).visibility = View.GONE
                }
            } else {
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_remarks).visibility = View.GONE
            }
        }

        // 更新阴影布局
        updateShadowLayout(holder, true)

        // 设置整体点击事件
        holder.itemView.setOnClickListener { onItemClick(position, it) }
    }

    /**
     * Any orderType other than the three handled strings gives zero rows, so onBindViewHolder is
     * never reached. For example, a return adapter holding 3 returnOrders and 10 pointOrders shows
     * 3 rows.
     */
    override fun getItemCount(): Int {
        return if (orderType == "ORDER_TYPE_RETURN_ORDER") {
            returnOrders.size
        } else if (orderType == "ORDER_TYPE_COLLECT" || orderType == "ORDER_TYPE_POINT_TO_POINT") {
            pointOrders.size
        } else {
            0
        }
    }

    /**
     * Sends the order's source fields with nulls replaced by empty strings. This is the
     * collect-row counterpart of onReturnSourceAddressClick.
     */
    private fun onSourceAddressClick(position: Int, view: View) {
        addressListener?.onAddressSelected(
            latitude = pointOrders[position].sourceAddrLatitude ?: "",
            longitude = pointOrders[position].sourceAddrLongitude ?: "",
            buildingName = pointOrders[position].sourceBuildingName ?: "",
            address = pointOrders[position].sourceAddr ?: ""
        )
    }

    /**
     * Passes contractPhone unchanged, without a null fallback.
     */
    private fun onContractPhoneClick(position: Int, view: View) {
        addressListener?.onPhoneCall(pointOrders[position].contractPhone)
    }

    /**
     * Matches the to-address text chosen in onBindViewHolder. The dest fields are sent unless
     * downOrderType is "2" with a first entry whose type is not "C"; then the last entry's
     * coordinates, building name and address are sent. For type "2" with an empty list, nothing is
     * sent.
     */
    private fun onDestAddressClick(position: Int, view: View) {
        if (pointOrders[position].downOrderType != "2") {
            addressListener?.onAddressSelected(
                latitude = pointOrders[position].destAddrLatitude ?: "",
                longitude = pointOrders[position].destAddrLongitude ?: "",
                buildingName = pointOrders[position].destBuildingName ?: "",
                address = pointOrders[position].destAddr ?: ""
            )
        } else {
            if (pointOrders[position].collectAddressInfoList.isNotEmpty()) {
                if (pointOrders[position].collectAddressInfoList[0].type == "C") {
                    addressListener?.onAddressSelected(
                        latitude = pointOrders[position].destAddrLatitude ?: "",
                        longitude = pointOrders[position].destAddrLongitude ?: "",
                        buildingName = pointOrders[position].destBuildingName ?: "",
                        address = pointOrders[position].destAddr ?: ""
                    )
                } else {
                    addressListener?.onAddressSelected(
                        latitude = pointOrders[position].collectAddressInfoList.last().latitude ?: "",
                        longitude = pointOrders[position].collectAddressInfoList.last().longitude ?: "",
                        buildingName = pointOrders[position].collectAddressInfoList.last().buildingName ?: "",
                        address = pointOrders[position].collectAddressInfoList.last().collectAddress ?: ""
                    )
                }
            }
        }
    }

    /**
     * Sends code, customer name (empty if null) and order number, with no position. This is the
     * receipt path for point-to-point rows of downOrderType "1".
     */
    private fun onUploadReceiptClick(position: Int, view: View) {
        Logger.infoWithTag("sssss", "tv_upload_receipt click")
        operationListener?.onUploadReceiptByCode(
            pointOrders[position].code,
            pointOrders[position].cname ?: "",
            pointOrders[position].orderNo
        )
    }

    /**
     * Passes the whole bean, so the listener gets every field rather than just the position.
     */
    private fun onOrderDetailClick(position: Int, view: View) {
        operationListener?.onItemDetail(pointOrders[position])
    }

    /**
     * Hands over tv_to_loaded from this row, not the tapped view, together with the order.
     */
    private fun onLoadingClick(position: Int, holder: OrderViewHolder, view: View) {
        operationListener?.onLoadingView(pointOrders[position], holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded))
    }

    /**
     * This guard is shared by the arrive, depart and unload handlers. For driver types "0", "1"
     * and "5" with isBindCar true, the fragment shows its message dialog and the click stops. Any
     * other type, a missing login, or isBindCar false lets the tap through.
     */
    private fun onArrivedClick(position: Int, holder: OrderViewHolder, view: View) {
        if (DriverCache.loginBean?.driver?.type == "0" ||
            DriverCache.loginBean?.driver?.type == "1" ||
            DriverCache.loginBean?.driver?.type == "5") {

            if (DriverCache.isBindCar) {
                orderTypeFragment.showMessageDialog()
                return
            }
        }

        // The tapped view is hidden before the listener runs, so the row changes at once without
        // waiting for a rebind. tv_arrived is made visible only when downOrderType is not "2".
        view.visibility = View.GONE
        if (pointOrders[position].downOrderType != "2") {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived).visibility = View.VISIBLE
        }
        // tv_arrived is passed even when it was left hidden for type "2".
        operationListener?.onLoadingView(pointOrders[position], holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived))
    }

    /**
     * Uses the same driver-type and bind-car guard as onArrivedClick. When the tap passes, the
     * whole order goes to onCancelItem, and the tapped view is hidden afterwards.
     */
    private fun onDepartClick(position: Int, view: View) {

        if (DriverCache.loginBean?.driver?.type == "0" ||
            DriverCache.loginBean?.driver?.type == "1" ||
            DriverCache.loginBean?.driver?.type == "5") {

            if (DriverCache.isBindCar) {
                orderTypeFragment.showMessageDialog()
                return
            }
        }

        operationListener?.onCancelItem(pointOrders[position])

        view.visibility = View.GONE

    }

    /**
     * Forwards code, customer name (empty if null), order number and the position to
     * onUploadReceiptWithPosition.
     */
    private fun onCancelOrderClick(position: Int, view: View) {
        operationListener?.onUploadReceiptWithPosition(
            pointOrders[position].code,
            pointOrders[position].cname ?: "",
            pointOrders[position].orderNo,
            position
        )
    }

    /**
     * Only the position is forwarded; the listener resolves the order.
     */
    private fun onGoToUnloadClick(position: Int, view: View) {
        operationListener?.onGoToUnload(position)
    }

    //到货卸货
    private fun onArrivedUnloadClick(position: Int, view: View) {
        // Uses the same guard. Here onUnloadConfirm is called before the tapped view is hidden,
        // the reverse of the order in onConfirmUnloadClick.
        if (DriverCache.loginBean?.driver?.type == "0" ||
            DriverCache.loginBean?.driver?.type == "1" ||
            DriverCache.loginBean?.driver?.type == "5") {

            if (DriverCache.isBindCar) {
                orderTypeFragment.showMessageDialog()
                return
            }
        }

        addressListener?.onUnloadConfirm(position)
        view.visibility = View.GONE
    }

    /**
     * Sends only the order code. onEvaluateReturnClick does the same for collect rows.
     */
    private fun onEvaluateClick(position: Int, view: View) {
        addressListener?.onOrderCodeClick(pointOrders[position].code)
    }

    /**
     * Forwards the position so the listener can start loading for that row.
     */
    private fun onGoToLoadClick(position: Int, view: View) {
        addressListener?.onGoToLoad(position)
    }

    /**
     * Return-row counterpart of onContractPhoneClick, reading contractPhone from returnOrders.
     */
    private fun onReturnContractPhoneClick(position: Int, view: View) {
        addressListener?.onPhoneCall(returnOrders[position].contractPhone)
    }

    /**
     * Sends the return order's source fields, with empty strings standing in for nulls.
     */
    private fun onReturnSourceAddressClick(position: Int, view: View) {
        addressListener?.onAddressSelected(
            latitude = returnOrders[position].sourceAddrLatitude ?: "",
            longitude = returnOrders[position].sourceAddrLongitude ?: "",
            buildingName = returnOrders[position].sourceBuildingName ?: "",
            address = returnOrders[position].sourceAddr ?: ""
        )
    }

    /**
     * Sends only the return order's code to onCancelReturnOrder.
     */
    private fun onReturnCancelClick(position: Int, view: View) {
        returnOrderListener?.onCancelReturnOrder(returnOrders[position].code)
    }

    /**
     * Sends only the return order's code to onReturnLoaded.
     */
    private fun onReturnLoadedClick(position: Int, view: View) {
        returnOrderListener?.onReturnLoaded(returnOrders[position].code)
    }

    /**
     * Arguments follow ReturnOrderListener's order: code, order number, then customer name.
     */
    private fun onReturnUploadReceiptClick(position: Int, view: View) {
        Logger.infoWithTag("sssss", "tv_upload_receipt click  code=" + returnOrders[position].code)
        returnOrderListener?.onReturnUploadReceipt(
            returnOrders[position].code,
            returnOrders[position].orderNo,
            returnOrders[position].cname
        )
    }

    /**
     * Makes the same listener call as onReturnUploadReceiptClick, but is used for the "已完成" status
     * instead of "派送中".
     */
    private fun onReturnUploadRetryClick(position: Int, view: View) {
        Logger.infoWithTag("sssss", "tv_upload_receipt clicktv_upload_receipt click  code=" + returnOrders[position].code)
        returnOrderListener?.onReturnUploadReceipt(
            returnOrders[position].code,
            returnOrders[position].orderNo,
            returnOrders[position].cname
        )
    }

    /**
     * Passes the return order's remarks, which may be null.
     */
    private fun onReturnRemarksClick(position: Int, view: View) {
        addressListener?.onRemarksClick(returnOrders[position].remarks)
    }

    /**
     * Passes the point order's remarks, which may be null.
     */
    private fun onRemarksClick(position: Int, view: View) {
        addressListener?.onRemarksClick(pointOrders[position].remarks)
    }

    /**
     * Reports only the position to the generic ItemClickListener, not the order itself.
     */
    private fun onItemClick(position: Int, view: View) {
        itemClickListener?.onItemClick(position)
    }

    /**
     * Uses the same guard. If it passes, the tapped tv_arrived is hidden and the position goes to
     * onArrivedLoading.
     */
    private fun onArrivedLoadingClick(position: Int, view: View) {
        if (DriverCache.loginBean?.driver?.type == "0" ||
            DriverCache.loginBean?.driver?.type == "1" ||
            DriverCache.loginBean?.driver?.type == "5") {

            if (DriverCache.isBindCar) {
                orderTypeFragment.showMessageDialog()
                return
            }
        }

        view.visibility = View.GONE

        addressListener?.onArrivedLoading(position)
    }

    /**
     * Uses the same guard. If it passes, the tapped button is hidden first and then
     * onUnloadConfirm gets the position.
     */
    private fun onConfirmUnloadClick(position: Int, view: View) {
        if (DriverCache.loginBean?.driver?.type == "0" ||
            DriverCache.loginBean?.driver?.type == "1" ||
            DriverCache.loginBean?.driver?.type == "5") {

            if (DriverCache.isBindCar) {
                orderTypeFragment.showMessageDialog()
                return
            }
        }

        view.visibility = View.GONE

        addressListener?.onUnloadConfirm(position)

    }

    /**
     * Forwards the position so the listener can finish loading for that row.
     */
    private fun onLoadingFinishedClick(position: Int, view: View) {
        addressListener?.onLoadingFinished(position)
    }

    /**
     * Always requests printing by passing true.
     */
    private fun onReceiptUploadClick(position: Int, view: View) {
        Logger.infoWithTag("sssss", " tv_upload_receipt click")
        addressListener?.onUploadReceipt(position, true)
    }

    /**
     * Makes the same call as onReceiptUploadClick, used for the "传回单" status of collect rows.
     */
    private fun onUploadRetryClick(position: Int, view: View) {
        Logger.infoWithTag("sssss", "tv_upload_receipt click")
        addressListener?.onUploadReceipt(position, true)
    }

    /**
     * Sends the collect order's code to onOrderCodeClick, the same as onEvaluateClick does for
     * point-to-point rows.
     */
    private fun onEvaluateReturnClick(position: Int, view: View) {
        addressListener?.onOrderCodeClick(pointOrders[position].code)
    }

    /**
     * Matches the from-address text chosen in onBindViewHolder. For type "2" with a first entry of
     * type "C", that entry's coordinates and address are sent; otherwise the order's source fields
     * are sent. For type "2" with an empty list, nothing is sent.
     */
    private fun onCollectAddressClick(position: Int, view: View) {
        if (pointOrders[position].downOrderType != "2") {
            addressListener?.onAddressSelected(
                latitude = pointOrders[position].sourceAddrLatitude ?: "",
                longitude = pointOrders[position].sourceAddrLongitude ?: "",
                buildingName = pointOrders[position].sourceBuildingName ?: "",
                address = pointOrders[position].sourceAddr ?: ""
            )
        } else {
            if (pointOrders[position].collectAddressInfoList.isNotEmpty()) {
                if (pointOrders[position].collectAddressInfoList[0].type == "C") {
                    addressListener?.onAddressSelected(
                        latitude = pointOrders[position].collectAddressInfoList[0].latitude ?: "",
                        longitude = pointOrders[position].collectAddressInfoList[0].longitude ?: "",
                        buildingName = pointOrders[position].collectAddressInfoList[0].buildingName ?: "",
                        address = pointOrders[position].collectAddressInfoList[0].collectAddress ?: ""
                    )
                } else {
                    addressListener?.onAddressSelected(
                        latitude = pointOrders[position].sourceAddrLatitude ?: "",
                        longitude = pointOrders[position].sourceAddrLongitude ?: "",
                        buildingName = pointOrders[position].sourceBuildingName ?: "",
                        address = pointOrders[position].sourceAddr ?: ""
                    )
                }
            }
        }
    }

    // Helper Functions
    fun showOnlyViews(holder: OrderViewHolder, vararg visibleViews: View) {
        // Hides all twelve action views in the bottom bar, then makes only the passed ones
        // visible. Calling it with no views leaves the bar with no buttons. Callers pass views
        // found on the same holder.
        holder.itemView.findViewById<TextView>(ResourceIds.tv_go_to_unloading).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_cancel_order).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_scan_code).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_entry_expense).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded).visibility = View.GONE
        holder.itemView.findViewById<TextView>(ResourceIds.tv_onway).visibility = View.GONE

        // Runs after the hides, so any view listed here ends up visible even though it was just
        // hidden.
        visibleViews.forEach { it.visibility = View.VISIBLE }
    }

    /**
     * Passing true shows the bottom bar with all four corners at 20dp. Passing false hides the bar
     * and sets the last corner argument to 0dp. onBindViewHolder in this adapter always passes
     * true.
     */
    fun updateShadowLayout(holder: OrderViewHolder, visible: Boolean) {
        if (visible) {
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_bottom_operation).visibility = View.VISIBLE
            holder.itemView.findViewById<ShadowLayout>(ResourceIds.shadow_layout).setSpecialCorner(
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f)
            )
        } else {
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_bottom_operation).visibility = View.GONE
            holder.itemView.findViewById<ShadowLayout>(ResourceIds.shadow_layout).setSpecialCorner(
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 0f)
            )
        }
    }

    // 添加监听器设置方法
    fun setAddressListener(listener: OrderAddressListener?) {
        // Replaces any earlier listener, and passing null turns off every callback it serves. The
        // same holds for the three setters below.
        this.addressListener = listener
    }

    fun setOperationListener(listener: OrderOperationListener?) {
        // Call this before rows are tapped; until then, operation taps are dropped.
        this.operationListener = listener
    }

    fun setReturnOrderListener(listener: ReturnOrderListener?) {
        // Return-row buttons do nothing until this listener is set.
        this.returnOrderListener = listener
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        // Until this is set, taps on the whole row are dropped.
        this.itemClickListener = listener
    }
}
