/*
 * Fills grabbable-order rows in a RecyclerView from a list of beans, showing addresses, weight,
 * piece count, collect date, vehicle type, distance from the current location and a multi-order
 * badge. Each bind posts a message to the handler with the row's countdown TextView and collect
 * date. The handler redraws a five-minute countdown every second and reposts itself while bound is
 * true and the time has not run out. When the countdown goes negative, it asks the fragment to
 * reload its orders. Detaching from the RecyclerView clears bound and drops every pending message.
 */
package app.adapter

import adapter.ResourceIds
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.bean.GrabbableOrederBean
import app.driver.order.GrabbableOrderFragment
import app.util.Logger
import util.AppUtils
import java.text.SimpleDateFormat
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class GrabbableOrderAdapter2(private val grabbableOrederBeanItems: ArrayList<GrabbableOrederBean>,val grabbableOrderFragment: GrabbableOrderFragment):
    RecyclerView.Adapter<GrabbableOrderAdapter2.OrderViewHolder>() {

    /**
     * Set on every bind and cleared when the adapter is detached from its RecyclerView; while it
     * is set, each countdown message keeps rescheduling itself.
     */
    var bound = false
    /**
     * Receives grab and row clicks; while it is null, taps do nothing.
     */
    var listener: OrderClickListener? = null

    /**
     * Countdown driver: a what=1 message holds the row's TextView in obj and the collect date
     * under TIME in its data. Handling one redraws that view and posts a copy one second later.
     */
    val handler = object: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val sgt = msg.obj as TextView
                val timestamp = msg.data.getString("TIME")

                var hot = "00"
                var min = "00"
                var sec = "00"
                var expired = false

                if (timestamp != null) {
                    // Seconds left until five minutes after the collect date, which must match
                    // yyyy-MM-dd HH:mm:ss. Example: collect 10:00:00 and now 10:03:30 gives
                    // (10:05:00 − 10:03:30)/1000 = 90, shown as 00:01:30.
                    var second = (SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timestamp).time + (5 * 60L * 1000) - System.currentTimeMillis() ) / 1000
                    val hour = second / 3600          //小时
                    second %= 3600           //取余数
                    val minute = second / 60           //分
                    second %= 60             //取余数
                    // Kotlin division and remainder truncate toward zero, so once time is up each
                    // part is zero or negative. For -90 seconds: hour 0, minute -1, second -30.
                    // Only the first negative part reloads; the hour >= 0 and minute >= 0 checks
                    // stop a second reload in the same tick.
                    if (hour < 10) {
                        if (hour < 0) {
                            sgt.text = "时间已过"

                            // 时间到了
                            if (grabbableOrderFragment.currentOrder != null) {
                                // firstPage is set before the reload call, and the reload only
                                // happens while the fragment has a current order.
                                grabbableOrderFragment.firstPage = true
                                grabbableOrderFragment.showGrabbableOrders(grabbableOrderFragment.currentOrder)
                            }
                        }else {
                            hot = "0${hour.toInt()}"
                        }
                    } else {
                        hot = "${hour.toInt()}"
                    }
                    if (minute < 10) {
                        if (minute < 0) {
                            sgt.text = "时间已过"

                            // 时间到了
                            if (hour >= 0 && grabbableOrderFragment.currentOrder != null) {
                                grabbableOrderFragment.firstPage = true
                                grabbableOrderFragment.showGrabbableOrders(grabbableOrderFragment.currentOrder)
                            }
                        }else {
                            min = "0${minute.toInt()}"
                        }
                    } else {
                        min = "${minute.toInt()}"
                    }
                    if (second < 10) {
                        if (second < 0) {
                            sgt.text = "时间已过"

                            // 时间到了
                            if (hour >= 0 && minute >= 0 && grabbableOrderFragment.currentOrder != null) {
                                grabbableOrderFragment.firstPage = true
                                grabbableOrderFragment.showGrabbableOrders(grabbableOrderFragment.currentOrder)
                            }
                        }else {
                            sec = "0${second.toInt()}"
                        }
                    } else {
                        sec = "${second.toInt()}"
                    }

                    // Any negative part leaves the expired text in place and ends this row's chain
                    // below. A null collect date leaves expired false, so the label stays empty
                    // but keeps rescheduling.
                    expired = hour < 0 || minute < 0 || second < 0
                    if (!expired) {
                        sgt.text = "$hot:$min:$sec"
                    }
                }

                // A new Message is built because the handled one is recycled by the Looper after
                // handleMessage returns; the data Bundle is shared between them.
                val message = Message()
                message.what = 1
                message.obj = sgt
                message.data = msg.data

                // After onDetachedFromRecyclerView clears bound, the next tick posts nothing and
                // the chain stops.
                if (bound && !expired) {
                    sendMessageDelayed(message, 1000)
                }
            }
        }
    }

    /**
     * Haversine great-circle distance in metres between two points given in degrees, using 6378137
     * m as the earth radius. Example: two points one degree of latitude apart on one meridian give
     * 2R·asin(sin 0.5°) ≈ 111,319 m.
     */
    fun distanceMeters(lng1: Double, lat1: Double, lng2: Double, lat2: Double): Double {
        val R = 6378137.0
        val radLat1 = lat1 * Math.PI / 180.0
        val radLat2 = lat2 * Math.PI / 180.0
        val a = radLat1 - radLat2
        val b = (lng1 - lng2) * Math.PI / 180.0
        val s = 2 * R * asin(
            sqrt(
                sin(a / 2) * sin(a / 2)
                        + cos(radLat1) * cos(radLat2) * sin(b / 2) * sin(b / 2)
            )
        )
        return s
    }

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OrderClickListener {
        fun onGrabClick(order: String, verBondType: String)
        fun onItemClick(order: GrabbableOrederBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_grab_order_item, parent, false)
        return OrderViewHolder(view)
    }

    /**
     * Setting bound here restarts countdown rescheduling after a detach; every view is looked up
     * by id on each bind.
     */
    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        bound = true
        val gob = grabbableOrederBeanItems[position]

        // The building name is preferred, and a null or empty one falls back to the raw address;
        // the destination below follows the same rule.
        if (gob.sourceBuildingName != null && gob.sourceBuildingName != "") {
            holder.itemView.findViewById<TextView>(ResourceIds.sourceAddressText).text = gob.sourceBuildingName
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.sourceAddressText).text = gob.sourceAddr
        }
        if (gob.destBuildingName != null && gob.destBuildingName != "") {
            holder.itemView.findViewById<TextView>(ResourceIds.destAddressText).text = gob.destBuildingName
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.destAddressText).text = gob.destAddr
        }
        holder.itemView.findViewById<TextView>(ResourceIds.kiloMeterText).text = "${gob.kiloMeter}米"

        // The weight string is shown with two decimals, so "3.456" becomes 3.46kg; anything
        // unparsable shows 0.00kg.
        var weight = "0.00"
        try {
            weight = "%.2f".format(gob.weight.toDouble())
        } catch (e: Exception) {
            weight = "0.00"
        }
        holder.itemView.findViewById<TextView>(ResourceIds.weightText).text = weight + "kg"
        holder.itemView.findViewById<TextView>(ResourceIds.numText).text = "${gob.num}件"
        holder.itemView.findViewById<TextView>(ResourceIds.collectDateText).text = gob.collectDate
        holder.itemView.findViewById<TextView>(ResourceIds.vehicleTypeText).text = gob.vehicleTypeName

        // A latitude of exactly 0.0 is taken as no location fix. Coordinates that fail to parse
        // also show the unknown text. The distance is truncated to whole kilometres, so 2,900 m
        // shows 2.
        try{
            val sourceLatitude = gob.sourceAddrLatitude.toDouble()
            val sourceLongitude = gob.sourceAddrLongitude.toDouble()
            val location = MainActivity.LocationHolder
            if (location.latitude == 0.0){
                holder.itemView.findViewById<TextView>(ResourceIds.distanceText).text = "距您约(未知)公里"
            }else {
                val distance = distanceMeters(location.longitude, location.latitude, sourceLongitude, sourceLatitude)
                holder.itemView.findViewById<TextView>(ResourceIds.distanceText).text = "距您约" + (distance / 1000).toInt() + "公里"
            }
        } catch (e: Exception){
            holder.itemView.findViewById<TextView>(ResourceIds.distanceText).text = "距您约(未知)公里"
        }

        // Clears the label and removes any pending countdown for this TextView before starting a
        // new one at once. Without the removal, a recycled view would run two chains, one of them
        // with the previous order's date.
        holder.itemView.findViewById<TextView>(ResourceIds.countdownText).let {

            it.text = ""
            val msg = Message.obtain()
            msg.what = 1    // 1 更新计时器
            msg.obj = it    // object内是需要更新的TextView指针
            val bd = Bundle()
            bd.putString("TIME", gob.collectDate)
            msg.data = bd
            handler.removeMessages(1, it)
            handler.sendMessage(msg)
        }

        holder.itemView.findViewById<TextView>(ResourceIds.grabButton).isClickable = true
        holder.itemView.findViewById<TextView>(ResourceIds.grabButton).setOnClickListener {
            listener?.onGrabClick(gob.code,gob.verBondType)
        }

        holder.itemView.findViewById<LinearLayout>(ResourceIds.itemLayout).setOnClickListener {
            listener?.onItemClick(gob)
        }

        // The badge is hidden when there are no multi-orders. Otherwise the first entry's type
        // decides: "C" (any case) gives an orange badge with the send suffix, anything else a blue
        // badge with the receive suffix, each after the list size.
        if (grabbableOrederBeanItems[position].multiOrderList.size == 0){
            holder.itemView.findViewById<View>(ResourceIds.multiOrderBadge).visibility = View.GONE
        }else {
            holder.itemView.findViewById<View>(ResourceIds.multiOrderBadge).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.multiOrderCountText).visibility = View.VISIBLE
            
            // Serialises the whole bean to JSON for the debug log on every bind of a multi-order
            // row.
            Logger.debugWithTag("sdfjskdf", ":"+ Gson().toJson(grabbableOrederBeanItems[position]))
            if ( grabbableOrederBeanItems[position].multiOrderList != null &&  grabbableOrederBeanItems[position].multiOrderList.size > 0){
                if (grabbableOrederBeanItems[position].multiOrderList[0].type.equals("C", true)){
                    holder.itemView.findViewById<View>(ResourceIds.multiOrderBadge).setBackgroundResource(R.drawable.bg_circle_orange)
                    holder.itemView.findViewById<TextView>(ResourceIds.multiOrderCountText).text =  grabbableOrederBeanItems[position].multiOrderList.size.toString()+
                        AppUtils.getString(R.string.string_address_multi_send_tail)
                }else {
                    holder.itemView.findViewById<View>(ResourceIds.multiOrderBadge).setBackgroundResource(R.drawable.bg_circle_blue)
                    holder.itemView.findViewById<TextView>(ResourceIds.multiOrderCountText).text =  grabbableOrederBeanItems[position].multiOrderList.size.toString()+
                        AppUtils.getString(R.string.string_address_multi_receive_tail)
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return grabbableOrederBeanItems.size
    }

    /**
     * The null token removes all of the handler's messages, stopping every row's countdown at
     * once; clearing bound keeps one that is already running from reposting.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        bound = false
        handler.removeCallbacksAndMessages(null)
    }
}
