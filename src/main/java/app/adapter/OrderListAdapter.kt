/*
 * Binds one order-card layout for a driver's order list in one of three modes chosen by orderType.
 * Collect and point-to-point cards read from totalCollectPointToPointOrderBeanItems, and return
 * cards read from totalReturnOrderBeanItems. Within each mode, orderStatusType decides which
 * action buttons stay visible. showOnlyViews first hides the whole set of action views, so a
 * recycled card does not keep another order's buttons. Clicks are forwarded to whichever of the
 * three listener interfaces is set, with the bound position or the order's fields; an unset
 * listener turns the click into a no-op. Several arrival buttons first pass a driver-type and
 * bound-car check, which can show the fragment's dialog instead.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.MyApp
import com.galsavik.driver.R
import com.galsavik.driver.activity.InputExpenseActivity1
import com.galsavik.driver.bean.CollectAddressInfoBean
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.DriverReturnOrderItemBean
import com.lihang.ShadowLayout
import app.util.DateUtils
import app.driver.order.DriverOrderFragment2
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import adapter.ResourceIds
import com.google.gson.Gson
import util.AppUtils
import ui.DisplayUtils
import app.listener.ItemClickListener
import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * orderType and orderStatusType are vars read on every bind, so changing them only affects cards
 * bound afterwards, until the adapter is notified to rebind. "ORDER_TYPE_COLLECT" and
 * "ORDER_TYPE_POINT_TO_POINT" index the collect/point-to-point list, and "ORDER_TYPE_RETURN_ORDER"
 * indexes the return list. When ignoreLoginCheck is true, the bound-car check on the arrival
 * buttons is skipped. orderTypeFragement supplies the dialog shown when that check stops a click.
 * context starts the expense screen and resolves header colours.
 */
class OrderListAdapter(
    var orderType: String,
    var orderStatusType: String,
    var totalCollectPointToPointOrderBeanItems: ArrayList<DriverOrderBeanItem>,
    var totalReturnOrderBeanItems: ArrayList<DriverReturnOrderItemBean>,
    var orderTypeFragement: DriverOrderFragment2,
    var context : Context,
    var ignoreLoginCheck: Boolean,
) : RecyclerView.Adapter<OrderListAdapter.ViewHolder>() {

    /**
     * Receives whole-card taps with the bound position; while null, tapping the card body does
     * nothing.
     */
    private var itemClickListener : ItemClickListener? = null
    /**
     * Only the point-to-point branch calls this listener (dispatch, unloading, status, cancel and
     * receipt buttons). Every call goes through ?., so while it is unset those taps are silently
     * dropped.
     */
    private var itemActionListener: ItemActionListener? = null
    /**
     * All three modes share this listener for navigation, phone, remarks, scan, arrival and
     * receipt clicks; it may stay null like the others.
     */
    private var orderActionListener: OrderActionListener? = null
    /**
     * Only the return-order branch calls this listener.
     */
    private var returnActionListener: ReturnActionListener? = null


    /**
     * Callbacks fired from point-to-point cards. finishLoading, cancelOrder, dispatchOrder and
     * updateStatus receive the DriverOrderBeanItem itself, read from the list when the tap
     * happens. goToUnloading and uploadReceiptByCode receive the bound position.
     */
    interface ItemActionListener {
        fun finishLoading(item: DriverOrderBeanItem)
        fun goToUnloading(position: Int)
        fun cancelOrder(item: DriverOrderBeanItem)
        fun uploadReceiptByCode(code: String, cname: String, orderNo: String, position: Int)
        fun uploadVerBondReceipt(code: String, cname: String, orderNo: String, verBondNo: String?)
        fun dispatchOrder(item: DriverOrderBeanItem)
        /**
         * view is the button the receiver is handed to update: tv_to_loaded from the departure
         * tap, tv_arrived from the on-the-way tap. isCollect is true for the departure tap and for
         * downOrderType "2" on-the-way taps, and false for other on-the-way taps.
         * confirmArrivalView is the tapped tv_onway, or null from the departure tap.
         */
        fun updateStatus(
            item: DriverOrderBeanItem,
            view: View,
            isCollect: Boolean,
            confirmArrivalView: View?
        )
    }

    /**
     * Callbacks shared by every mode. Methods taking a position pass only the bound index, not the
     * order, so the receiver has to resolve it against the same list. navigateTo is always given
     * non-null strings, because every caller maps null coordinates, names and addresses to an
     * empty string.
     */
    interface OrderActionListener {
        fun navigateTo(latitude: String, longitude: String, buildingName: String, sourceAddr: String)
        fun viewDetail(orderCode: String)
        fun showRemarks(remarks: String?)
        fun scanCode(position: Int)
        fun dispatch(position: Int)
        fun callPhone(phone: String)
        fun uploadReceipt(position: Int)
        fun confirmArrival(position: Int)
        fun uploadReceiptAt(position: Int, isSelectImageClick: Boolean)
        fun evaluate(item: DriverOrderBeanItem)
    }

    /**
     * Callbacks for return-order cards; each gets the order's code, read from
     * totalReturnOrderBeanItems when the tap happens.
     */
    interface ReturnActionListener {
        fun cancelReturnOrder(code: String)
        fun uploadReturnReceipt(code: String, orderNo: String, cname: String)
        fun departReturnOrder(code: String)
    }

    /**
     * Click handlers read the listener field when tapped, not when bound, so a listener set after
     * binding still takes effect for cards already on screen.
     */
    fun setOrderActionListener(listener: OrderActionListener?) {
        this.orderActionListener = listener
    }

    /**
     * Passing null detaches the listener; the point-to-point buttons routed here then do nothing
     * when tapped.
     */
    fun setItemActionListener(listener: ItemActionListener?) {
        this.itemActionListener = listener
    }

    /**
     * With no listener, the cancel, loaded and receipt buttons on return cards do nothing.
     */
    fun setReturnActionListener(listener: ReturnActionListener?) {
        this.returnActionListener = listener
    }

    /**
     * Replaces the target of the whole-card tap set in onBindViewHolder.
     */
    fun setItemClickListener(listener: ItemClickListener?) {
        this.itemClickListener = listener
    }

    /**
     * Keeps no view references; every bind looks each child up again with findViewById on
     * itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Rebuilds the whole card for position on every call, because holders are reused. Each mode
     * branch sets the visibility of the sections it uses. The shared tail then handles remarks,
     * truckage, the vehicle-type row, the footer and the card click. Click listeners capture
     * position from this bind and read the list only when tapped, so they act on whatever entry
     * sits at that index at that moment.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        /**
         * Collect cards show the order header and the contact block and hide the price and the
         * route block. The navigation button targets the order's own source address.
         */
        if (orderType == "ORDER_TYPE_COLLECT") {
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_header).setVisibility(View.VISIBLE)
            // The return header is hidden explicitly, because a holder last bound as a return card
            // may still show it.
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_return_header).setVisibility(View.GONE)
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_navigation).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Null coordinates, building name or address become empty strings before
                    // navigateTo is called.
                    orderActionListener?.navigateTo(totalCollectPointToPointOrderBeanItems[position].sourceAddrLatitude ?: "", totalCollectPointToPointOrderBeanItems[position].sourceAddrLongitude ?: "", totalCollectPointToPointOrderBeanItems[position].sourceBuildingName ?: "", totalCollectPointToPointOrderBeanItems[position].sourceAddr ?: "")
                }
            })
            // Each section a mode uses is set explicitly in both directions, since the same layout
            // serves all three modes.
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_route_address).setVisibility(View.GONE)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_navigation).setVisibility(View.VISIBLE)
            // rl_extra_info is only touched in this branch.
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_extra_info).setVisibility(View.GONE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_info).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_contact_info).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_price).setVisibility(View.GONE)
            // A null customer name shows as empty text; sourceAddr and contractPhone are passed to
            // setText as they are.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).setText(totalCollectPointToPointOrderBeanItems[position].cname ?: "")
            holder.itemView.findViewById<TextView>(ResourceIds.tv_source_address).setText(totalCollectPointToPointOrderBeanItems[position].sourceAddr)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact_phone).setText(totalCollectPointToPointOrderBeanItems[position].contractPhone)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact_phone).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The phone number is read again when tapped, not copied at bind time.
                    orderActionListener?.callPhone(totalCollectPointToPointOrderBeanItems[position].contractPhone)
                }
            })
            // SimpleDateFormat without a locale or zone argument formats with the device's default
            // locale and time zone. Any exception, including one thrown by DateUtils.parseDate, is
            // swallowed here.
            try {
                val formatter =
                    SimpleDateFormat("yyyy年MM月dd日 HH时mm分")
                // If parsing or formatting throws, tv_collect_date keeps the text it already had,
                // because the catch block does nothing.
                val dateString = formatter.format(DateUtils.parseDate(totalCollectPointToPointOrderBeanItems[position].collectDate))
                holder.itemView.findViewById<TextView>(ResourceIds.tv_collect_date).setText(dateString);
            } catch (e: Exception) {
                // the date text is left unchanged when it can't be parsed
            }

            // The logistics company name is set on every collect bind, outside the date try block,
            // so a bad date does not skip it.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_logistics_company).setText(totalCollectPointToPointOrderBeanItems[position].logisticsCompanyName);

            // Chooses the action buttons by list status. Each case ends in a showOnlyViews call
            // that decides what stays visible, and listeners are attached whether or not their
            // view ends up shown.
            when(orderStatusType) {
                "待卸货"->{
                    // TextUtils.isEmpty treats null and "" alike. With an empty unloadArriveDate,
                    // the arrival button is offered along with scan and upload. Once it is set,
                    // only scan and upload remain.
                    val cheShiShouHuoShiJian1 = totalCollectPointToPointOrderBeanItems[position].unloadArriveDate
                    if (TextUtils.isEmpty(cheShiShouHuoShiJian1)) {
                        showOnlyViews(holder, holder.itemView.findViewById(ResourceIds.rl_scan_code), holder.itemView.findViewById(ResourceIds.tv_arrived_unloading_place), holder.itemView.findViewById(ResourceIds.tv_upload_receipt));
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // Bound-car gate. For driver type "0", "1" or "5", when
                                // DriverCache.isBindCar is true and ignoreLoginCheck is false, the
                                // fragment's dialog is shown and the click stops with the button
                                // still visible. Any other type skips the gate, including a null
                                // loginBean or driver, because String?.equals returns false when
                                // the receiver is null.
                                if (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1")
                                    || DriverCache.loginBean?.driver?.type.equals("5")
                                ) {
                                    if (DriverCache.isBindCar && !ignoreLoginCheck) {
                                        orderTypeFragement.showMessageDialog()
                                        return
                                    }
                                }

                                // The button is hidden before the callback. A GONE view receives
                                // no further taps, so confirmArrival fires once per bind; the next
                                // bind recomputes visibility from unloadArriveDate.
                                view.setVisibility(View.GONE)
                                orderActionListener?.confirmArrival(position)
                            }
                        })
                    } else {
                        // Scan and upload stay available after arrival has a date; only the
                        // arrival button drops out.
                        showOnlyViews(holder, holder.itemView.findViewById(ResourceIds.rl_scan_code), holder.itemView.findViewById(ResourceIds.tv_upload_receipt));
                    }
                    // 扫码
                    holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_scan_code).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // scanCode receives only the position; the order is not read here.
                            orderActionListener?.scanCode(position)
                        }
                    })

                    holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            Logger.infoWithTag("sssss", " tv_upload_receipt click")
                            // Every uploadReceiptAt call in this adapter passes true as
                            // isSelectImageClick.
                            orderActionListener?.uploadReceiptAt(position, true)
                        }
                    });
                }
                "待装货"->{
                    // The loading/scan button is wired to dispatch(position) and stays visible in
                    // both outcomes below; tv_arrived is added only while shipmentArriveDate is
                    // empty.
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            orderActionListener?.dispatch(position)
                        }
                    });
                    val cheShiCheFaShiJian1 = totalCollectPointToPointOrderBeanItems[position].shipmentArriveDate
                    if (TextUtils.isEmpty(cheShiCheFaShiJian1)) {
                        showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived), holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code));
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    // Same bound-car gate as the unloading arrival button; a
                                    // blocked tap leaves tv_arrived visible and calls no listener.
                                    if (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1")
                                        || DriverCache.loginBean?.driver?.type.equals("5")
                                    ) {
                                        if (DriverCache.isBindCar && !ignoreLoginCheck) {
                                            orderTypeFragement.showMessageDialog()
                                            return
                                        }
                                    }

                                    // On this arrival tap, the button is hidden first and the
                                    // click is then reported through uploadReceipt(position).
                                    view.setVisibility(View.GONE)
                                    orderActionListener?.uploadReceipt(position)
                                }
                            })
                    } else {
                        // With shipmentArriveDate set, the loading/scan button is the only action
                        // left.
                        showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code));
                    }

                }
                "已完成"->{
                    // Only orderEvals equal to the string "4" shows the evaluate button. Any other
                    // value, including null, leaves the card with no action view.
                    if (totalCollectPointToPointOrderBeanItems[position].orderEvals == "4") {
                        val tvHuoQuXianJin =
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate)
                        showOnlyViews(holder, tvHuoQuXianJin)
                    } else {
                        showOnlyViews(holder)
                    }

                    // This style is applied on every collect completed bind, visible or not. It
                    // overwrites the outlined style that the point-to-point completed case puts on
                    // the same view id.
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).setBackgroundResource(R.drawable.cornor_orange_red_solid);
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).setTextColor(AppUtils.getColor(R.color.white));
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The tap opens the order detail by code through viewDetail.
                                orderActionListener?.viewDetail(totalCollectPointToPointOrderBeanItems[position].code)

                            }
                        })
                }
                "已取消"->{
                    // Cancelled collect orders show no action view.
                    showOnlyViews(holder);
                }
                "传回单"->{
                    // The "传回单" status offers only the upload button, with the same callback as
                    // the unloading case.
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            Logger.infoWithTag("sssss", "tv_upload_receipt click")
                            orderActionListener?.uploadReceiptAt(position, true)
                        }
                    })
                    showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt));

                }
            }

        } else if (orderType == "ORDER_TYPE_RETURN_ORDER") {

            // Return cards swap the order header for the return header and show the order-number
            // row. The contact block is hidden, although the phone text and its click are still
            // filled in below.
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_route_address).setVisibility(View.GONE)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_navigation).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_info).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_contact_info).setVisibility(View.GONE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_return_header).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_header).setVisibility(View.GONE)
            // Price stays hidden for return cards; only point-to-point cards show it.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_price).setVisibility(View.GONE)
            // orderDate is shown as the raw string, unlike the collect date, which is parsed and
            // reformatted.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_order_date).setText(totalReturnOrderBeanItems[position].orderDate)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).setText(totalReturnOrderBeanItems[position].cname ?: "")
            holder.itemView.findViewById<TextView>(ResourceIds.tv_source_address).setText(totalReturnOrderBeanItems[position].sourceAddr)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact_phone).setText(totalReturnOrderBeanItems[position].contractPhone)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_contact_phone).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    orderActionListener?.callPhone(totalReturnOrderBeanItems[position].contractPhone)
                }
            })
            // Organisation name and order number appear only in the return header and order-number
            // row.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_org_name).setText(totalReturnOrderBeanItems[position].orgName)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_order_no).setText(totalReturnOrderBeanItems[position].orderNo);
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_no).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_navigation).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Return navigation uses the return order's source address, with the same
                    // null-to-empty mapping as the collect branch.
                    orderActionListener?.navigateTo(totalReturnOrderBeanItems[position].sourceAddrLatitude ?: "", totalReturnOrderBeanItems[position].sourceAddrLongitude ?: "", totalReturnOrderBeanItems[position].sourceBuildingName ?: "", totalReturnOrderBeanItems[position].sourceAddr ?: "")
                }
            })

            // Return statuses: "已取消" shows nothing, "待装货" offers cancel and loaded, and both "派送中"
            // and "已完成" offer only the receipt upload.
            when(orderStatusType) {
                "已取消"->{
                    showOnlyViews(holder);
                }
                "待装货"->{
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_cancel_order).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // cancelReturnOrder gets only the code; the card itself is not changed
                            // by the tap.
                            returnActionListener?.cancelReturnOrder(totalReturnOrderBeanItems[position].code)
                        }
                    })
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The loaded button reports departReturnOrder with the code; no view
                            // is hidden on tap.
                            returnActionListener?.departReturnOrder(totalReturnOrderBeanItems[position].code)
                        }
                    })

                    showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_cancel_order), holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded));

                }
                "派送中"->{
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            Logger.infoWithTag("sssss", "tv_upload_receipt click  code=" + totalReturnOrderBeanItems[position].code)
                            // Arguments go as code, orderNo, cname, which differs from the code,
                            // cname, orderNo order of ItemActionListener's upload methods.
                            returnActionListener?.uploadReturnReceipt(totalReturnOrderBeanItems[position].code, totalReturnOrderBeanItems[position].orderNo, totalReturnOrderBeanItems[position].cname)
                        }
                    })

                    showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt));

                }
                "已完成"->{

                    holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            Logger.infoWithTag("sssss", "tv_upload_receipt clicktv_upload_receipt click  code=" + totalReturnOrderBeanItems[position].code)
                            returnActionListener?.uploadReturnReceipt(totalReturnOrderBeanItems[position].code, totalReturnOrderBeanItems[position].orderNo, totalReturnOrderBeanItems[position].cname)

                        }
                    })
                    // Completed return orders keep the upload button, with the same callback as
                    // "派送中".
                    showOnlyViews(holder, holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt));

                }
            }



        } else if (orderType == "ORDER_TYPE_POINT_TO_POINT") {

            // On point-to-point cards, the expense and rate buttons are visible only for "已完成",
            // but their listeners are attached for every status.
            if (orderStatusType == "已完成") {
                holder.itemView.findViewById<TextView>(ResourceIds.tv_input_expense).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_rate_order).setVisibility(View.VISIBLE)
            } else {
                holder.itemView.findViewById<TextView>(ResourceIds.tv_input_expense).setVisibility(View.GONE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_rate_order).setVisibility(View.GONE)
            }
            holder.itemView.findViewById<TextView>(ResourceIds.tv_rate_order).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // evaluate receives the item itself, read from the list when tapped.
                    orderActionListener?.evaluate(totalCollectPointToPointOrderBeanItems[position])
                }
            })
            holder.itemView.findViewById<TextView>(ResourceIds.tv_input_expense).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    //超过3天不能再填写
                    val finishTime = totalCollectPointToPointOrderBeanItems[position].finishTime
                    val overTimeLong = DateUtils.parseMillis(finishTime ?: "")
                    // 3 * 24 * 3600 * 1000 is 259,200,000 ms, which fits in Int, and the
                    // subtraction runs in Long. Example: a finishTime four days back gives
                    // 345,600,000 ms elapsed, which is over the limit, so only the toast appears.
                    // One day back gives 86,400,000 ms and the expense screen opens.
                    if (System.currentTimeMillis() - overTimeLong > 3 * 24 * 3600 * 1000) {
                        ToastUtils2.showToast(
                            MyApp.getInstance()!!.getApplicationContext()!!,
                            "请联系调度"
                        )
                        return
                    }

                    // The extras carry the order's code, number and client name, the fixed
                    // point-to-point type and IS_MODIFY = true. The activity is started from the
                    // adapter's context, not from the card's view.
                    val intent = Intent(context, InputExpenseActivity1::class.java)
                    intent.putExtra("TRANS_ORDER_CODE", totalCollectPointToPointOrderBeanItems[position].code)
                    intent.putExtra("TRANS_ORDER_NUMBER", totalCollectPointToPointOrderBeanItems[position].orderNo)
                    intent.putExtra("TRANS_CLIENT_NAME", totalCollectPointToPointOrderBeanItems[position].cname)
                    intent.putExtra("TRANS_ORDER_TYPE", "ORDER_TYPE_POINT_TO_POINT")
                    intent.putExtra("IS_MODIFY", true)
                    context.startActivity(intent)
                }
            })

            // Point-to-point cards show the route block and the price instead of the customer name
            // and navigation button; rl_order_info and rl_contact_info are hidden further down.
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_route_address).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_customer_name).setVisibility(View.GONE)
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_navigation).setVisibility(View.GONE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_header).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_return_header).setVisibility(View.GONE)
            holder.itemView.findViewById<TextView>(ResourceIds.tv_price).setVisibility(View.VISIBLE)
                // The organisation name is set here for point-to-point cards; the collect branch
                // does not set it.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_org_name).setText(totalCollectPointToPointOrderBeanItems[position].orgName)

            // Source navigation: for downOrderType other than "2", the order's own source address.
            // For "2", the first entry of collectAddressInfoList when its type is "C", otherwise
            // the order's source. An empty list makes the tap do nothing.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val useAddressList = totalCollectPointToPointOrderBeanItems[position].downOrderType == "2"
                    if (!useAddressList) {
                        orderActionListener?.navigateTo(totalCollectPointToPointOrderBeanItems[position].sourceAddrLatitude ?: "", totalCollectPointToPointOrderBeanItems[position].sourceAddrLongitude ?: "", totalCollectPointToPointOrderBeanItems[position].sourceBuildingName ?: "", totalCollectPointToPointOrderBeanItems[position].sourceAddr ?: "")
                    } else {
                        val addresses: List<CollectAddressInfoBean> =
                            totalCollectPointToPointOrderBeanItems[position].collectAddressInfoList
                        if (addresses.isNotEmpty()) {
                            if (addresses[0].type == "C") {
                                orderActionListener?.navigateTo(addresses.get(0).latitude ?: "", addresses.get(0).longitude ?: "", addresses.get(0).buildingName ?: "", addresses.get(0).collectAddress ?: "")
                            } else {
                                orderActionListener?.navigateTo(totalCollectPointToPointOrderBeanItems[position].sourceAddrLatitude ?: "", totalCollectPointToPointOrderBeanItems[position].sourceAddrLongitude ?: "", totalCollectPointToPointOrderBeanItems[position].sourceBuildingName ?: "", totalCollectPointToPointOrderBeanItems[position].sourceAddr ?: "")
                            }

                        }
                    }
                }
            })
            // Destination navigation mirrors the source side. For "2" orders, a first entry of
            // type "C" means the order's own destination is used; otherwise the last list entry is
            // used. Example: three entries whose first type is not "C" navigate to the third
            // entry.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val useAddressList = totalCollectPointToPointOrderBeanItems[position].downOrderType == "2"
                    if (!useAddressList) {
                        orderActionListener?.navigateTo(totalCollectPointToPointOrderBeanItems[position].destAddrLatitude ?: "", totalCollectPointToPointOrderBeanItems[position].destAddrLongitude ?: "", totalCollectPointToPointOrderBeanItems[position].destBuildingName ?: "", totalCollectPointToPointOrderBeanItems[position].destAddr ?: "")
                    } else {
                        val addresses: List<CollectAddressInfoBean> =
                            totalCollectPointToPointOrderBeanItems[position].collectAddressInfoList
                        if (addresses.isNotEmpty()) {
                            if (addresses[0].type == "C") {
                                orderActionListener?.navigateTo(totalCollectPointToPointOrderBeanItems[position].destAddrLatitude ?: "", totalCollectPointToPointOrderBeanItems[position].destAddrLongitude ?: "", totalCollectPointToPointOrderBeanItems[position].destBuildingName ?: "", totalCollectPointToPointOrderBeanItems[position].destAddr ?: "")
                            } else {
                                orderActionListener?.navigateTo(
                                    addresses.last().latitude ?: "",
                                    addresses.last().longitude ?: "",
                                    addresses.last().buildingName ?: "",
                                    addresses.last().collectAddress ?: ""
                                )
                            }

                        }
                    }
                }
            })

            // Each label prefers a building name that still has characters after spaces are
            // removed, and falls back to the street address. Example: a building name of "   "
            // becomes "" and the address is shown instead. Only spaces are stripped, so a tab-only
            // name would still be shown.
            if (totalCollectPointToPointOrderBeanItems[position].downOrderType != "2") {
                if (totalCollectPointToPointOrderBeanItems[position].sourceBuildingName != null && totalCollectPointToPointOrderBeanItems[position].sourceBuildingName.replace(" ", "") != "") {
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).setText(totalCollectPointToPointOrderBeanItems[position].sourceBuildingName)
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).setText(totalCollectPointToPointOrderBeanItems[position].sourceAddr)
                }

                if (totalCollectPointToPointOrderBeanItems[position].destBuildingName != null && totalCollectPointToPointOrderBeanItems[position].destBuildingName.replace(" ", "") != "") {
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).setText(totalCollectPointToPointOrderBeanItems[position].destBuildingName)
                } else {
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).setText(totalCollectPointToPointOrderBeanItems[position].destAddr)
                }
            } else {
                // For "2" orders the address list replaces one end of the route. If the first
                // entry has type "C", it supplies the from label and the order's destination
                // supplies the to label. Otherwise the last entry supplies the to label and the
                // order's source supplies the from label. An empty list leaves both labels
                // unchanged.
                val addresses: List<CollectAddressInfoBean> =
                    totalCollectPointToPointOrderBeanItems[position].collectAddressInfoList
                if (addresses.size > 0) {
                    if (addresses[0].type == "C") {
                        if (addresses[0].buildingName != null && addresses[0].buildingName.replace(
                                " ",
                                ""
                            ) != ""
                        ) {
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).setText(addresses[0].buildingName)
                        } else {
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).setText(addresses[0].collectAddress)
                        }

                        if (totalCollectPointToPointOrderBeanItems[position].destBuildingName != null && totalCollectPointToPointOrderBeanItems[position].destBuildingName.replace(
                                " ",
                                ""
                            ) != ""
                        ) {
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).setText(totalCollectPointToPointOrderBeanItems[position].destBuildingName)
                        } else {
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).setText(totalCollectPointToPointOrderBeanItems[position].destAddr)
                        }
                    } else {
                        // With a single entry, last() and the first entry are the same, so that
                        // entry supplies the to label.
                        val addressChanged = addresses.last()
                        if (addressChanged.buildingName != null && addressChanged.buildingName.replace(
                                " ",
                                ""
                            ) != ""
                        ) {
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).setText(addressChanged.buildingName)
                        } else {
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_to_address).setText(addressChanged.collectAddress);
                        }

                        if (totalCollectPointToPointOrderBeanItems[position].sourceBuildingName != null && totalCollectPointToPointOrderBeanItems[position].sourceBuildingName.replace(
                                " ",
                                ""
                            ) != ""
                        ) {
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).setText(totalCollectPointToPointOrderBeanItems[position].sourceBuildingName)
                        } else {
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_from_address).setText(totalCollectPointToPointOrderBeanItems[position].sourceAddr)
                        }
                    }

                }
            }


            try {
                val formatter =
                    SimpleDateFormat("yyyy年MM月dd日 HH时mm分")
                // Same formatting as the collect branch; a failure here also leaves the previous
                // date text in place.
                val dateString = formatter.format(DateUtils.parseDate(totalCollectPointToPointOrderBeanItems[position].collectDate))
                holder.itemView.findViewById<TextView>(ResourceIds.tv_collect_date).setText(dateString);
            } catch (e: Exception) {
                // the date text is left unchanged when it can't be parsed
            }

            if (DriverCache.loginBean?.driver?.type == "0"
                || DriverCache.loginBean?.driver?.type == "1"
                || DriverCache.loginBean?.driver?.type == "5"
            ) {
                // nothing differs for these driver types
            }
            // 1.0 * makes the amount a Double before formatting. "#.00" always prints two decimals
            // but no leading zero, so 0.5 becomes ".50" and is patched to "0.50", and 12.3 becomes
            // "12.30". DecimalFormat rounds half-even by default, so 0.125 prints as "0.12".
            val f1 = 1.0 * totalCollectPointToPointOrderBeanItems[position].totalAmt
            val s = DecimalFormat("#.00").format(f1)
            val mail: String
            if (s.startsWith(".")) {
                mail = "0$s"
            } else {
                mail = s
            }
            // The currency sign is prepended to the formatted amount.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_price).setText("￥" + mail)


            // Fetched for every point-to-point card; only the multi-address branch changes it,
            // setting its bottom margin to 0 dp.
            val llAddressLabelLp =
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_address_label).getLayoutParams() as LinearLayout.LayoutParams

            // downOrderType "1" is laid out as a single-address card. The icon and multi-address
            // row shrink to 10 dp and their decorations hide, and the single-address text shows.
            // The count and dispatch button become INVISIBLE and keep their space. The upload
            // button reports through uploadVerBondReceipt with the order's verBondNo.
            if (totalCollectPointToPointOrderBeanItems[position].downOrderType == "1") {
                holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Logger.infoWithTag("sssss", "tv_upload_receipt click")
                        itemActionListener?.uploadVerBondReceipt(totalCollectPointToPointOrderBeanItems[position].code, totalCollectPointToPointOrderBeanItems[position].cname ?: "", totalCollectPointToPointOrderBeanItems[position].orderNo, totalCollectPointToPointOrderBeanItems[position].verBondNo)
                    }
                })
                (holder.itemView.findViewById<ImageView>(ResourceIds.iv_address_icon).getLayoutParams() as LinearLayout.LayoutParams).height = DisplayUtils.dpToPx(holder.itemView.context, 10f);
                (holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_multi_address).getLayoutParams() as LinearLayout.LayoutParams).height = DisplayUtils.dpToPx(holder.itemView.context, 10f)
                holder.itemView.findViewById<ImageView>(ResourceIds.iv_address_icon).setVisibility(View.GONE)
                holder.itemView.findViewById<View>(ResourceIds.view_address_dot).setVisibility(View.GONE)
                holder.itemView.findViewById<View>(ResourceIds.view_address_line).setVisibility(View.GONE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_single_address).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_multi_address_count).setVisibility(View.INVISIBLE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_dispatch).setVisibility(View.INVISIBLE)
            } else {
                // Any other downOrderType is a multi-address card. The sizes the "1" branch
                // changed are set back to WRAP_CONTENT, and the decorations, count and dispatch
                // button are made visible again, which a holder last bound as a single-address
                // card needs.
                llAddressLabelLp.setMargins(0, 0, 0, DisplayUtils.dpToPx(holder.itemView.context, 0f))
                (holder.itemView.findViewById<ImageView>(ResourceIds.iv_address_icon).getLayoutParams() as LinearLayout.LayoutParams).height = LinearLayout.LayoutParams.WRAP_CONTENT
                (holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_multi_address).getLayoutParams() as LinearLayout.LayoutParams).height = LinearLayout.LayoutParams.WRAP_CONTENT
                holder.itemView.findViewById<ImageView>(ResourceIds.iv_address_icon).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<View>(ResourceIds.view_address_dot).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<View>(ResourceIds.view_address_line).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_multi_address).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_multi_address_count).setVisibility(View.VISIBLE)

                // dispatchOrder gets the whole item; this button exists only on multi-address
                // cards.
                holder.itemView.findViewById<TextView>(ResourceIds.tv_dispatch).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemActionListener?.dispatchOrder(totalCollectPointToPointOrderBeanItems[position])
                    }
                })
                holder.itemView.findViewById<TextView>(ResourceIds.tv_dispatch).setVisibility(View.VISIBLE)

                holder.itemView.findViewById<TextView>(ResourceIds.tv_single_address).setVisibility(View.GONE)
                // Serialises the whole order with Gson on every bind of a multi-address card, only
                // for this debug log.
                Logger.debugWithTag("sdfjskdf", ":" + Gson().toJson(totalCollectPointToPointOrderBeanItems[position]))

                // The count shows size - 1 followed by a tail string, so three entries show "2"
                // plus the tail. This check uses equals("C", true), which ignores case, unlike the
                // == "C" checks above, so a lower-case "c" counts here but not there.
                if ((totalCollectPointToPointOrderBeanItems[position].collectAddressInfoList != null
                            ) && (totalCollectPointToPointOrderBeanItems[position].collectAddressInfoList.size > 0)
                ) {
                    // C marks a list of sending addresses, anything else a list of receiving addresses
                    if (totalCollectPointToPointOrderBeanItems[position].collectAddressInfoList.get(0).type.equals(
                            "C", true
                        )
                    ) {
                        holder.itemView.findViewById<View>(ResourceIds.view_address_dot)
                            .setBackgroundResource(R.drawable.bg_circle_orange)
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_multi_address_count)
                            .setText((totalCollectPointToPointOrderBeanItems[position].collectAddressInfoList.size - 1).toString() + AppUtils.getString(R.string.string_address_multi_send_tail))
                    } else {
                        holder.itemView.findViewById<View>(ResourceIds.view_address_dot)
                            .setBackgroundResource(R.drawable.bg_circle_blue)
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_multi_address_count)
                            .setText((totalCollectPointToPointOrderBeanItems[position].collectAddressInfoList.size - 1).toString() + AppUtils.getString(R.string.string_address_multi_receive_tail))
                    }
                }
            }

            // tv_entry_expense taps call finishLoading with the item; the button is visible only
            // in the "已取消" case below.
            holder.itemView.findViewById<TextView>(ResourceIds.tv_entry_expense).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemActionListener?.finishLoading(totalCollectPointToPointOrderBeanItems[position])
                }
            })
            // Order info and contact blocks are hidden for every point-to-point card, whatever its
            // status.
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_info).setVisibility(View.GONE)
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_contact_info).setVisibility(View.GONE)

            // Point-to-point statuses also colour the header: gray for "已取消", colorPrimary for the
            // other three cases.
            when (orderStatusType) {
                "已取消" -> {

                    // Cancelled point-to-point cards keep exactly one action, tv_entry_expense.
                    showOnlyViews(holder, holder.itemView.findViewById(ResourceIds.tv_entry_expense));
                    holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_header).setBackgroundColor(
                        context.resources
                            .getColor(R.color.design_text_gray)
                    )
                }
                "已完成" -> {


                    // viewDetail with the order code is wired to tv_to_evaluate, which is then
                    // styled with an outlined orange-yellow background and primary-colour text.
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            orderActionListener?.viewDetail(totalCollectPointToPointOrderBeanItems[position].code)

                        }
                    })
                    holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_header).setBackgroundColor(
                        context.resources
                            .getColor(R.color.colorPrimary)
                    )
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).setBackgroundResource(R.drawable.cornor_orange_yellow_stock);
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).setTextColor(AppUtils.getColor(R.color.colorPrimary));

                    showOnlyViews(holder)
                }
                "待卸货" -> {
                    holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_header).setBackgroundColor(
                        context.resources
                            .getColor(R.color.colorPrimary)
                    )
                    // downOrderType "2" offers only the go-to-unloading button. For "1", the
                    // arrival button is offered while unloadArriveDate is empty, and the upload
                    // button once it is set.
                    if (totalCollectPointToPointOrderBeanItems[position].downOrderType == "2") {
                        // 去卸货
                        showOnlyViews(holder, holder.itemView.findViewById(ResourceIds.tv_go_to_unloading));

                        holder.itemView.findViewById<TextView>(ResourceIds.tv_go_to_unloading).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // goToUnloading receives the bound position, not the item.
                                itemActionListener?.goToUnloading(position)
                            }
                        })
                    } else if (totalCollectPointToPointOrderBeanItems[position].downOrderType == "1") {
                        val cheShiShouHuoShiJian = totalCollectPointToPointOrderBeanItems[position].unloadArriveDate
                        if (TextUtils.isEmpty(cheShiShouHuoShiJian)) {
                            showOnlyViews(
                                holder,
                                holder.itemView.findViewById(ResourceIds.tv_arrived_unloading_place)
                            )
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    if (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1")
                                        || DriverCache.loginBean?.driver?.type.equals("5")
                                    ) {
                                        if (DriverCache.isBindCar && !ignoreLoginCheck) {
                                            orderTypeFragement.showMessageDialog()
                                            return
                                        }
                                    }

                                    // Here the callback runs before the button is hidden, the
                                    // reverse of the collect branch; both happen in the same tap
                                    // and only after the bound-car gate passes.
                                    orderActionListener?.confirmArrival(position)
                                    view.setVisibility(View.GONE)
                                }
                            })
                        } else {
                            // The upload button is shown without a listener being attached in this
                            // case; a tap runs whatever listener the view already carries.
                            showOnlyViews(
                                holder,
                                holder.itemView.findViewById(ResourceIds.tv_upload_receipt)

                            )
                        }
                    }
                }
                "待装货" -> {
                    holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_order_header).setBackgroundColor(
                        context.resources
                            .getColor(R.color.colorPrimary)
                    )

                    // Status values "2", "11" and "12" send a "待装货" card to the same unloading
                    // actions as "待卸货" (the else branch below). Any other status shows the
                    // loading-side actions and gets the four listeners attached after the
                    // downOrderType checks.
                    if (totalCollectPointToPointOrderBeanItems[position].status != "2"
                        && totalCollectPointToPointOrderBeanItems[position].status != "11"
                        && totalCollectPointToPointOrderBeanItems[position].status != "12"
                    ) {

                        if (totalCollectPointToPointOrderBeanItems[position].downOrderType == "2") {
                            showOnlyViews(
                                holder,
                                holder.itemView.findViewById(ResourceIds.tv_to_loaded)
                            )
                            // The departure button's text is set in code on every bind of a "2"
                            // order.
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded).setText("出发")
                            val goTime = totalCollectPointToPointOrderBeanItems[position].goTime
                            if (TextUtils.isEmpty(goTime)) {
                                showOnlyViews(
                                    holder,
                                    holder.itemView.findViewById(ResourceIds.tv_onway)
                                )
                            } else {
                                showOnlyViews(holder)
                            }
                        } else if (totalCollectPointToPointOrderBeanItems[position].downOrderType == "1") {
                            // For "1" orders the timestamps are checked in order. With
                            // shipmentArriveDate empty, an empty goTime shows tv_onway, then an
                            // empty shipmentDate shows tv_arrived, and with both set tv_loaded is
                            // shown. A non-empty shipmentArriveDate shows tv_loaded directly.
                            val cheShiCheFaShiJian =
                                totalCollectPointToPointOrderBeanItems[position].shipmentArriveDate
                            if (TextUtils.isEmpty(cheShiCheFaShiJian)) {
                                val goTime =
                                    totalCollectPointToPointOrderBeanItems[position].goTime
                                if (TextUtils.isEmpty(goTime)) {

                                    showOnlyViews(
                                        holder,
                                        holder.itemView.findViewById(ResourceIds.tv_onway)
                                    )
                                } else {
                                    val cheShiCheHuoShiJian =
                                        totalCollectPointToPointOrderBeanItems[position].shipmentDate
                                    if (TextUtils.isEmpty(cheShiCheHuoShiJian)) {
                                        showOnlyViews(
                                            holder,
                                            holder.itemView.findViewById(ResourceIds.tv_arrived)
                                        )
                                    } else {
                                        showOnlyViews(
                                            holder,
                                            holder.itemView.findViewById(ResourceIds.tv_loaded)
                                        )
                                    }
                                }
                            } else {
                                showOnlyViews(
                                    holder,
                                    holder.itemView.findViewById(ResourceIds.tv_loaded)
                                )
                            }
                        }

                        // 出发
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The departure tap has no bound-car gate; it always passes
                                // isCollect true and no confirmation view.
                                itemActionListener?.updateStatus(totalCollectPointToPointOrderBeanItems[position], holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded), true, null)
                            }
                        })
                        // On-the-way tap: after the bound-car gate, it passes tv_arrived as the
                        // view to update and the tapped tv_onway as confirmArrivalView. isCollect
                        // is true only for downOrderType "2".
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_onway).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1")
                                    || DriverCache.loginBean?.driver?.type.equals("5")
                                ) {
                                    if (DriverCache.isBindCar && !ignoreLoginCheck) {
                                        orderTypeFragement.showMessageDialog()
                                        return
                                    }
                                }
                                if (totalCollectPointToPointOrderBeanItems[position].downOrderType == "2") {
                                    itemActionListener?.updateStatus(
                                        totalCollectPointToPointOrderBeanItems[position],
                                        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived),
                                        true,
                                        view
                                    )
                                } else {
                                    itemActionListener?.updateStatus(
                                        totalCollectPointToPointOrderBeanItems[position],
                                        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived),
                                        false,
                                        view
                                    )

                                }
                            }
                        })
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1")
                                    || DriverCache.loginBean?.driver?.type.equals("5")
                                ) {
                                    if (DriverCache.isBindCar && !ignoreLoginCheck) {
                                        orderTypeFragement.showMessageDialog()
                                        return
                                    }
                                }
                                // After the gate, the arrival tap reports through cancelOrder with
                                // the item and then hides itself.
                                itemActionListener?.cancelOrder(totalCollectPointToPointOrderBeanItems[position])
                                view.setVisibility(View.GONE)
                            }
                        })
                        holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // cname falls back to an empty string; code, orderNo and the bound
                                // position are passed as they are.
                                itemActionListener?.uploadReceiptByCode(totalCollectPointToPointOrderBeanItems[position].code, totalCollectPointToPointOrderBeanItems[position].cname ?: "", totalCollectPointToPointOrderBeanItems[position].orderNo, position)
                            }
                        })
                    } else {
                        // Same unloading actions as the "待卸货" case; the header colour set above
                        // stays colorPrimary.
                        if (totalCollectPointToPointOrderBeanItems[position].downOrderType == "2") {

                            showOnlyViews(
                                holder,
                                holder.itemView.findViewById(ResourceIds.tv_go_to_unloading)
                            )
                            // Like the "待卸货" case, goToUnloading receives the bound position.
                            holder.itemView.findViewById<TextView>(ResourceIds.tv_go_to_unloading).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    itemActionListener?.goToUnloading(position)
                                }
                            })
                        } else if (totalCollectPointToPointOrderBeanItems[position].downOrderType == "1") {
                            val cheShiShouHuoShiJian = totalCollectPointToPointOrderBeanItems[position].unloadArriveDate
                            if (TextUtils.isEmpty(cheShiShouHuoShiJian)) {
                                showOnlyViews(
                                    holder,
                                    holder.itemView.findViewById(ResourceIds.tv_arrived_unloading_place)
                                )
                                // Same gated arrival button as in "待卸货": the callback first, then
                                // the button hides.
                                holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        if (DriverCache.loginBean?.driver?.type.equals("0") || DriverCache.loginBean?.driver?.type.equals("1")
                                            || DriverCache.loginBean?.driver?.type.equals("5")
                                        ) {
                                            if (DriverCache.isBindCar && !ignoreLoginCheck) {
                                                orderTypeFragement.showMessageDialog()
                                                return
                                            }
                                        }

                                        orderActionListener?.confirmArrival(position)
                                        v.setVisibility(View.GONE)

                                    }

                                })
                            } else {
                                // Again only the upload button is made visible, and no listener is
                                // attached to it in this case.
                                showOnlyViews(
                                    holder,
                                    holder.itemView.findViewById(ResourceIds.tv_upload_receipt)
                                )
                            }
                        }
                    }
                }

            }

        }
        /**
         * Shared tail. Remarks and truckage rows are filled from the list matching orderType and
         * hidden when the field is null or empty. The vehicle-type row shows only for non-return
         * cards.
         */
        if (orderType == "ORDER_TYPE_RETURN_ORDER") {
            // 备注
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_remarks).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Remarks are read when tapped, so the dialog shows the list's current text.
                    orderActionListener?.showRemarks(totalReturnOrderBeanItems[position].remarks)
                }
            })

            if (totalReturnOrderBeanItems.size != 0 && !totalReturnOrderBeanItems[position].remarks.isNullOrEmpty()) {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_remarks).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_remarks).setText(totalReturnOrderBeanItems[position].remarks)
            } else {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_remarks).setVisibility(View.GONE)
            }

            if (totalReturnOrderBeanItems.size != 0 && !totalReturnOrderBeanItems[position].truckageFee.isNullOrEmpty()) {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_truckage).setVisibility(View.VISIBLE)
                // A truckageFee of "0" selects "需要搬运"; any other non-empty value selects "不需要搬运".
                holder.itemView.findViewById<TextView>(ResourceIds.tv_truckage).setText(if (totalReturnOrderBeanItems[position].truckageFee == "0") "需要搬运" else "不需要搬运")
            } else {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_truckage).setVisibility(View.GONE)
            }

            // Return cards never show the vehicle-type row.
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_ver_bond_type).setVisibility(View.GONE)
        } else {
            // 备注
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_remarks).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    orderActionListener?.showRemarks(totalCollectPointToPointOrderBeanItems[position].remarks)
                }
            })

            // Same remarks handling as the return branch, reading the collect/point-to-point list.
            if (totalCollectPointToPointOrderBeanItems.size != 0 && !totalCollectPointToPointOrderBeanItems[position].remarks.isNullOrEmpty()) {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_remarks).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_remarks).setText(totalCollectPointToPointOrderBeanItems[position].remarks)
            } else {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_remarks).setVisibility(View.GONE)
            }

            if (totalCollectPointToPointOrderBeanItems.size != 0 && !totalCollectPointToPointOrderBeanItems[position].truckageFee.isNullOrEmpty()) {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_truckage).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(ResourceIds.tv_truckage).setText(if (totalCollectPointToPointOrderBeanItems[position].truckageFee == "0") "需要搬运" else "不需要搬运")
            } else {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_truckage).setVisibility(View.GONE)
            }

            // The vehicle-type row is visible for both collect and point-to-point cards.
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_ver_bond_type).setVisibility(View.VISIBLE)
            // Appends " 带尾板" when any fee entry has basicFeeCode "VBT917208244"; with no match,
            // the vehicle type name is shown alone.
            val list = totalCollectPointToPointOrderBeanItems[position].orderFeeInfos
                .filter { t -> t.basicFeeCode == "VBT917208244" }
            val verBond = if (list.isEmpty()) "" else " 带尾板"
            holder.itemView.findViewById<TextView>(ResourceIds.tv_ver_bond_type).setText(
                totalCollectPointToPointOrderBeanItems[position].verBondTypeName + verBond
            )
        }


      /**
       * Always called with true from here, so the footer is visible and all four corners get 20
       * dp.
       */
      updateCardStyle(holder, true)

        //item click listener
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Whole-card taps report the bound position; the listener is replaced on every
                // bind.
                itemClickListener?.onItemClick(position)
            }
        })
    }

    // hides all action views, then shows only the given ones
    fun showOnlyViews(
        holder: ViewHolder,
        vararg visibleViews: View
    ) {
        // The set of action views is hidden first, so after the loop exactly the passed views in
        // that set are visible. A passed view outside the set is made visible without being hidden
        // first. With no arguments the action area is left empty, and a later call in the same
        // bind overrides an earlier one.
        holder.itemView.findViewById<TextView>(ResourceIds.tv_go_to_unloading).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_cancel_order).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_loaded).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code).setVisibility(View.GONE)
        holder.itemView.findViewById<RelativeLayout>(ResourceIds.rl_scan_code).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_upload_receipt).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_evaluate).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_entry_expense).setVisibility(View.GONE)

        holder.itemView.findViewById<TextView>(ResourceIds.tv_to_loaded).setVisibility(View.GONE)
        holder.itemView.findViewById<TextView>(ResourceIds.tv_onway).setVisibility(View.GONE)
        for (view in visibleViews) {
            view.visibility = View.VISIBLE
        }
    }

    fun updateCardStyle(
        holder: ViewHolder,
        showFooterViewWhenCollapse: Boolean
    ) {
        // false hides the footer and sets the fourth corner to 0 dp, while the other three stay at
        // 20 dp; true shows the footer with 20 dp on all four. dpToPx converts using the card's
        // own context.
        if (!showFooterViewWhenCollapse) {
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_footer).setVisibility(View.GONE)
            holder.itemView.findViewById<ShadowLayout>(ResourceIds.shadow_card).setSpecialCorner(
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 0f)
            )

        } else {
            holder.itemView.findViewById<LinearLayout>(ResourceIds.ll_footer).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<ShadowLayout>(ResourceIds.shadow_card).setSpecialCorner(
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f),
                DisplayUtils.dpToPx(holder.itemView.context, 20f)
            )

        }
    }


    override fun getItemCount(): Int {
        // Unknown orderType values give 0 rows, so onBindViewHolder never runs for them. The count
        // is the list's current size, so after a list changes the adapter has to be notified
        // before RecyclerView sees the new count.
        when (orderType) {
            "ORDER_TYPE_COLLECT", "ORDER_TYPE_POINT_TO_POINT" -> {
                return totalCollectPointToPointOrderBeanItems.size
            }
            "ORDER_TYPE_RETURN_ORDER" -> {
                return totalReturnOrderBeanItems.size
            }
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false lets the card take the parent's layout params
        // without being added to it; RecyclerView attaches the view itself.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_order_item, parent, false)
        return ViewHolder(rootView)
    }
}
