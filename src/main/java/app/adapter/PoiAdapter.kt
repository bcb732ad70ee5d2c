/*
 * Lists AMap PoiItem search results with their title and snippet, and marks one row as chosen with
 * a check icon. selectedPosition decides which row shows the icon. Tapping a row stores its
 * position and redraws every row, so only the tapped one stays checked.
 */
package app.adapter

import adapter.ResourceIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.galsavik.driver.R

class PoiAdapter(resultPois: ArrayList<PoiItem>) :
    RecyclerView.Adapter<PoiAdapter.PoiViewHolder>() {

    /**
     * -1 means nothing is chosen; any other value is an index into poiItems.
     */
    var selectedPosition = -1
    /**
     * Assigned from the constructor list in the init block at the end of the class and kept by
     * reference.
     */
    private var poiItems: ArrayList<PoiItem>

    class PoiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: PoiViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ResourceIds.tv_poi_title).text = poiItems.get(position).title
        holder.itemView.findViewById<TextView>(ResourceIds.tv_poi_snippet).text = poiItems.get(position).snippet
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(ResourceIds.iv_poi_check).visibility = ImageView.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(ResourceIds.iv_poi_check).visibility = ImageView.GONE
        }
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_rv_search_position_result_item, parent, false)
        return PoiViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this@PoiAdapter.poiItems.size
    }

    init {
        this@PoiAdapter.poiItems = resultPois
    }
}
