/*
 * Shows the selected images, one row per image code, each loaded by ImageLoader from a URL built
 * from that code. Taps on an image or on its delete icon go to an ImageActionListener together
 * with the adapter's group id and the row position, and the listener decides what previewing or
 * deleting does.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import com.galsavik.driver.R
import ui.ImageLoader

/**
 * groupId is only passed back in callbacks, so one listener can tell several of these adapters
 * apart.
 */
class ImageSelectAdapter(
    private val groupId: Int,
    private val imageCodes: ArrayList<String>,
    showMode: Int,
) : RecyclerView.Adapter<ImageSelectAdapter.ImageViewHolder>() {

    private var listener: ImageActionListener? = null

    fun setListener(listener: ImageActionListener?) {
        this.listener = listener
    }

    interface ImageActionListener {
        fun onPreview(groupId: Int, index: Int)
        fun onDelete(groupId: Int, index: Int)
    }

    class ImageViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * Both handlers capture the position at bind time, so after imageCodes changes the adapter
     * must be notified, or rows will report old indices. With no listener set, taps do nothing.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_img)
            .setOnClickListener { view ->
                listener?.onPreview(groupId, position)
            }
        holder.itemView.findViewById<ImageView>(R.id.iv_select_images_delete)
            .setOnClickListener { view ->
                listener?.onDelete(groupId, position)
            }
        val context = holder.itemView.context
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_img)
        /**
         * The URL is AppConfig.wxState followed by the image code, and the same placeholder
         * drawable shows while loading and when loading fails.
         */
        ImageLoader.load(
            context,
            imageView,
            "${AppConfig.wxState}${imageCodes[position]}",
            placeholderId = R.drawable.icon_placeholder,
            errorId = R.drawable.icon_placeholder
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_item_select_images, parent, false)
        )
    }

    override fun getItemCount(): Int = imageCodes.size
}
