/*
 * Drives an image picker grid where each string is a stored image code and an empty entry is the
 * add-image slot. Binding chooses between the camera icon and a loaded image, and wires tapping
 * the image to either onAddClick or onDeleteClick and the ivTest view to onPreviewClick, all
 * through an optional ImageActionListener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import app.util.AppConfig
import ui.ImageLoader

class SelectImagesAdapter(var imageCodes: List<String>, mode: Int) : RecyclerView.Adapter<SelectImagesAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var listener: ImageActionListener? = null

    fun setListener(listener: ImageActionListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_item_select_add_images, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty entry stands for the slot that adds a new image.
        holder.itemView.findViewById<ImageView>(R.id.iv_img).setOnClickListener { v ->
            if (imageCodes[position] == null || imageCodes[position] == "") {
                // Only the empty slot asks the listener to add an image.
                listener?.onAddClick()
            } else {
                // Tapping a filled image requests deletion, not preview.
                listener?.onDeleteClick(position)
            }
        }
        // Preview goes through ivTest, which is hidden on the empty slot, so only filled images
        // can be previewed.
        holder.itemView.findViewById<ImageView>(R.id.ivTest).setOnClickListener { v -> listener?.onPreviewClick(position) }

        // Both branches set ivTest visibility because recycled rows keep the last state.
        if (imageCodes[position] == null || imageCodes[position] == "") {
            holder.itemView.findViewById<ImageView>(R.id.iv_img).setImageResource(R.drawable.picture_icon_camera)
            holder.itemView.findViewById<ImageView>(R.id.ivTest).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivTest).visibility = View.VISIBLE
            // The load address is AppConfig.wxState followed by the stored code.
            ImageLoader.load(holder.itemView.context, holder.itemView.findViewById<ImageView>(R.id.iv_img), AppConfig.wxState + imageCodes[position],
                R.drawable.icon_placeholder, R.drawable.icon_placeholder
            )
        }
    }

    /**
     * The count includes the add slot when the list holds an empty entry.
     */
    override fun getItemCount(): Int {
        return imageCodes.size
    }

    interface ImageActionListener {
        fun onAddClick()
        fun onDeleteClick(imagePosition: Int)
        fun onPreviewClick(imagePosition: Int)
    }
}
