/*
 * Lists addresses, and each row nests a three-column grid of that address's images plus a trailing
 * empty entry. The add action passes the row's index and position to listener, so the host can
 * obtain an image and then call addImage, which appends the URL and rebinds. The other two nested
 * actions either remove an image from the row's model or open BigImageActivity with the prefixed
 * path. imageList is exposed to callers, and the images field of each model in it is replaced in
 * place.
 */
package app.adapter

import adapter.ResourceIds
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import com.galsavik.driver.R
import com.galsavik.driver.activity.BigImageActivity
import com.galsavik.driver.model.ImagesAddressModel

class ImageAddressAdapter(
    ctx: Context,
    imageCodes: List<ImagesAddressModel>,
) : RecyclerView.Adapter<ImageAddressAdapter.ImageViewHolder>() {
    private val context = ctx
    val imageList = imageCodes

    var listener: OnImageActionListener? = null

    interface OnImageActionListener {
        fun onItemAction(
            index: Int,
            position: Int,
        )
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ImageViewHolder {
        val viewHolder =
            ImageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.address_image_adapter, parent, false),
            )
        return viewHolder
    }

    override fun getItemCount(): Int = imageList.size

    override fun onBindViewHolder(
        holder: ImageViewHolder,
        position: Int,
    ) {
        val c = imageList[position]
        // An index of 1 marks a loading address (装, orange); any other value is treated as
        // unloading (卸, blue).
        when (c.index) {
            1 -> {
                holder.itemView.findViewById<TextView>(ResourceIds.loadTypeText).setBackgroundResource(R.drawable.bg_circle_orange)
                holder.itemView.findViewById<TextView>(ResourceIds.loadTypeText).text = "装"
            }

            else -> {
                holder.itemView.findViewById<TextView>(ResourceIds.loadTypeText).setBackgroundResource(R.drawable.bg_circle_blue)
                holder.itemView.findViewById<TextView>(ResourceIds.loadTypeText).text = "卸"
            }
        }
        holder.itemView.findViewById<TextView>(ResourceIds.addressText).text = c.address
        // A new layout manager and a new nested adapter are created on every bind, so the grid
        // always reflects the model's current images.
        holder.itemView.findViewById<RecyclerView>(ResourceIds.imageRecyclerView).layoutManager = GridLayoutManager(context, 3)
        val images = arrayListOf<String>()
        if (c.images.isNotEmpty()) {
            images.addAll(c.images)
        }
        // The blank entry is always last and is never stored back into the model; for example, two
        // images give a three-entry list.
        images.add("")

        val imageAdapter = SelectImagesAdapter(images, 9)
        holder.itemView.findViewById<RecyclerView>(ResourceIds.imageRecyclerView).adapter = imageAdapter
        imageAdapter.setListener(object : SelectImagesAdapter.ImageActionListener {
            override fun onPreviewClick(position: Int) {
                // position indexes the local list, which includes the blank entry; the rebuilt
                // list drops blanks so c.images holds only real paths, while images keeps the
                // blank for the nested adapter.
                images.removeAt(position)
                val list = arrayListOf<String>()
                images.forEach {
                    if (it.isNotEmpty())
                        list.add(it)
                }
                c.images = list
                imageAdapter.notifyDataSetChanged()
            }

            override fun onAddClick() {

                // position is the value captured when this row was bound; the host is expected to
                // pass it back as i to addImage.
                listener?.onItemAction(c.index, position)
            }

            override fun onDeleteClick(index: Int) {
                val intent = Intent(holder.itemView.context, BigImageActivity::class.java)
                intent.putExtra(
                    "TRANS_IMAGE_BIG",
                    AppConfig.wxState + images[index],
                )
                holder.itemView.context.startActivity(intent)
            }
        })
    }

    /**
     * Copies row i's images, appends url and assigns the new list before rebinding, so the nested
     * grid is rebuilt with the new image; an out-of-range i throws IndexOutOfBoundsException.
     */
    fun addImage(
        url: String,
        i: Int,
    ) {
        val images = arrayListOf<String>()
        images.addAll(imageList[i].images)
        images.add(url)
        imageList[i].images = images
        notifyDataSetChanged()
    }
}
