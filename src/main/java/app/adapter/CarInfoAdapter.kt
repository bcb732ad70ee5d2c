/*
 * Fills one RecyclerView row per TodaysCarContentItemBean in the list it is given.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder copies fields of the bean at
 * that position into the row: plate number, a vehicle-type label from a fixed code table, start
 * and finish times formatted by DateUtils, and start and end kilometer readings.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import com.galsavik.driver.R
import com.galsavik.driver.bean.TodaysCarContentItemBean
import util.AppUtils

/**
 * Both the row count and every bind read this list, so assigning a new list does not refresh the
 * rows on its own; callers must also call one of RecyclerView.Adapter's notify methods.
 */
class CarInfoAdapter(var todaysCarContentItemBeans: List<TodaysCarContentItemBean>) :
    RecyclerView.Adapter<CarInfoAdapter.CarInfoViewHolder>() {
    class CarInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: CarInfoViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.rv_today_carinfo_car_plate_num).text =
            todaysCarContentItemBeans[position].verBondNo
        /**
         * The code-to-label table is rebuilt on every bind. A verBondType that is not in the table
         * gives null, which a TextView shows as empty text.
         */
        val dixing = mapOf(
            "VBT001963172" to "小面包车",
            "VBT186800194" to "中面包车",
            "VBT755133666" to "小厢货",
            "VBT036506171" to "4米2",
            "VBT836219401" to "5米2",
            "VBT755133240" to "6米8",
            "VBT186800444" to "7米6",
            "VBT755133777" to "9米6"
        )
        holder.itemView.findViewById<TextView>(R.id.rv_today_carinfo_car_plate_ing).text =
            dixing[todaysCarContentItemBeans[position].verBondType]

        holder.itemView.findViewById<TextView>(R.id.rv_today_carinfo_start_time).text =
            AppUtils.getString(R.string.string_start_time)+ "${DateUtils.toMonthDayTime(todaysCarContentItemBeans[position].createTime)}"
        /**
         * Unlike createTime, finishTime goes through AppUtils.emptyIfNull before it is formatted.
         */
        holder.itemView.findViewById<TextView>(R.id.rv_today_carinfo_end_time).text = AppUtils.getString(R.string.string_finish_time)+
            "${
                DateUtils.toMonthDayTime(
                    AppUtils.emptyIfNull(todaysCarContentItemBeans[position].finishTime)
                )
            }"

        /**
         * Each reading gets the short kilometer label in front and a literal km after it, e.g. a
         * startKilometer of 1200 shows as the label followed by 1200km.
         */
        holder.itemView.findViewById<TextView>(R.id.rv_today_carinfo_before_kilo).text =
            AppUtils.getString(R.string.string_kms_short)+ "${AppUtils.emptyIfNull(todaysCarContentItemBeans[position].startKilometer)}km"
        holder.itemView.findViewById<TextView>(R.id.rv_today_carinfo_after_kilo).text =
            AppUtils.getString(R.string.string_kms_short)+ "${AppUtils.emptyIfNull(todaysCarContentItemBeans[position].endKilometer)}km"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarInfoViewHolder {
        val itemViewLayout =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_todays_carinfo_item, parent, false)

        return CarInfoViewHolder(itemViewLayout)
    }

    override fun getItemCount(): Int {
        return todaysCarContentItemBeans.size
    }
}
