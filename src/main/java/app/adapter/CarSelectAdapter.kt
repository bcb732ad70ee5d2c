/*
 * Shows a list of unbound-car entries as selectable cards in a grid and keeps at most one row
 * selected. onBindViewHolder fills in the plate number, type and image, then paints the row as
 * checked or unchecked by comparing its position with selectedPosition. A tap stores the position,
 * reports it through listener and rebinds every row so the old highlight is cleared. Margins
 * alternate by position parity, and the layout-params cast requires the RecyclerView to use a
 * GridLayoutManager.
 */
package app.adapter

import adapter.ResourceIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.DisplayUtils
import ui.ImageLoader
import app.listener.ItemClickListener
import app.util.AppConfig
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.bean.UnBindCarsContentBean

class CarSelectAdapter(
    private val cars: List<UnBindCarsContentBean>,
) : RecyclerView.Adapter<CarSelectAdapter.CarViewHolder>() {
    /**
     * Receives the tapped position after selectedPosition has already been updated; when it is
     * null a tap only moves the highlight.
     */
    var listener: ItemClickListener? = null
    /**
     * -1 matches no row, so nothing is highlighted until the first tap; only the click handler
     * writes it.
     */
    var selectedPosition = -1 // 记录当前选中的位置
        private set

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CarViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_car_select_item, parent, false)
        return CarViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: CarViewHolder,
        position: Int,
    ) {
        // Null bean fields are shown as empty text rather than the word null.
        holder.itemView.findViewById<TextView>(ResourceIds.carNumberText).text = cars[position].verBondNo ?: ""
        holder.itemView.findViewById<TextView>(ResourceIds.carTypeText).text = cars[position].typeName ?: ""
        // The image address is AppConfig.wxState followed by the bean's img, and the same
        // placeholder drawable is passed for both drawable arguments.
        ImageLoader.load(
            holder.itemView.context,
            holder.itemView.findViewById<ImageView>(ResourceIds.carImage),
            AppConfig.wxState + cars[position].img,
            R.drawable.icon_placeholder,
            R.drawable.icon_placeholder,
        )
        Logger.debugWithTag("bindcars", AppConfig.wxState + cars[position].img)
        // 设置选中状态
        if (position == selectedPosition) {
            holder.itemView.findViewById<CheckBox>(ResourceIds.selectCheckBox).isChecked = true
            // 选中时的背景
            holder.itemView.setBackgroundResource(R.drawable.bg_alpha_red_radius_10)
        } else {
            holder.itemView.findViewById<CheckBox>(ResourceIds.selectCheckBox).isChecked = false
            holder.itemView.setBackgroundResource(R.drawable.bg_white_radius_10)
        }

        // 点击事件处理
        holder.itemView.setOnClickListener {
            selectedPosition = position
            listener?.onItemClick(position)
            // A full rebind is needed because the previously selected row must lose its highlight
            // and its index is not kept anywhere.
            notifyDataSetChanged()
        }

        // The checkbox only displays state; disabling it leaves every tap to the item view's
        // listener.
        holder.itemView.findViewById<CheckBox>(ResourceIds.selectCheckBox).isClickable = false
        holder.itemView.findViewById<CheckBox>(ResourceIds.selectCheckBox).isEnabled = false

        val view = holder.itemView
        // 使用GridLayoutManager.LayoutParams时需要调整参数
        val params =
            view.layoutParams as GridLayoutManager.LayoutParams

        // 设置外边距（dp转px）
        if (position % 2 == 0) {
            params.setMargins(
                0,
                0,
                DisplayUtils.DpConverter.dpToPx(holder.itemView.context, 7.5f),
                DisplayUtils.DpConverter.dpToPx(holder.itemView.context, 20f),
            )
        } else {
            params.setMargins(
                DisplayUtils.DpConverter.dpToPx(holder.itemView.context, 7.5f),
                0,
                0,
                DisplayUtils.DpConverter.dpToPx(holder.itemView.context, 20f),
            )
        }

        view.layoutParams = params
    }

    override fun getItemCount(): Int = cars.size

    class CarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
