/*
 * Binds a list of fee entries, each with an amount editor and an image grid, and writes every
 * amount change back into feeInfos before handing the whole list to the OnFeesChangedListener.
 * onBindViewHolder labels the row and sets the AmountView's goods_storage by fee name, restores
 * the saved amount, wires the close control to OnItemClickListener, and gives each row its own
 * ImageSelectAdapter whose preview and delete callbacks act on that row's imagePaths.
 * updateImageVisibility decides whether the close control and image grid show; it runs after every
 * bind and every delete. onCreateViewHolder sets up the image grid and fires OnReadyListener once
 * for the adapter's lifetime.
 */
package app.adapter

import adapter.ResourceIds
import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import app.util.Logger
import com.galsavik.driver.R
import com.galsavik.driver.activity.BigImageActivity
import com.galsavik.driver.bean.FeeTypesBean
import com.galsavik.driver.bean.ParamsFeeInfoBean
import com.galsavik.driver.view.AmountView

class FeeInputAdapter2(
    feeInputInfoBeans: ArrayList<ParamsFeeInfoBean>,
    feeTypesBean: FeeTypesBean
) :
    RecyclerView.Adapter<FeeInputAdapter2.FeeInputViewHolder>() {

    /**
     * Holds the constructor list by reference, so amounts and image deletions written into these
     * ParamsFeeInfoBean objects are visible in the caller's list.
     */
    var feeInfos: ArrayList<ParamsFeeInfoBean> = feeInputInfoBeans
    private var changeListener: FeeChangeListener? = null
    private var emptyListener: OnReadyListener? = null
    private var feesChangedListener: OnFeesChangedListener? = null
    private var maxImageCount: Int = 9                           // 图片最大张数
    /**
     * Set on the first onCreateViewHolder so onReady fires only once; a listener registered after
     * that point is never called.
     */
    private var loaded = false

    // 回调接口定义
    interface OnFeesChangedListener {
        fun onFeesChanged(feeInfos: ArrayList<ParamsFeeInfoBean>)
    }

    interface FeeChangeListener {
    }

    class FeeInputViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: FeeInputViewHolder, position: Int) {
        Logger.infoWithTag("sssss", "posistion=${position}")
        // Initialize view data
        if (feeInfos?.get(position)?.verBondFeeName.equals("杂费")) {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_feetype_name).text = "杂费   "
            holder.itemView.findViewById<AmountView>(ResourceIds.amountview).goods_storage = 1000
        } else if (feeInfos?.get(position)?.verBondFeeName.equals("高速费")) {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_feetype_name).text =
                feeInfos?.get(position)?.verBondFeeName
            holder.itemView.findViewById<AmountView>(ResourceIds.amountview).goods_storage = 5000
        } else if (feeInfos?.get(position)?.verBondFeeName.equals("停车费")) {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_feetype_name).text =
                feeInfos?.get(position)?.verBondFeeName
            holder.itemView.findViewById<AmountView>(ResourceIds.amountview).goods_storage = 1000
        } else {
            holder.itemView.findViewById<TextView>(ResourceIds.tv_feetype_name).text =
                feeInfos?.get(position)?.verBondFeeName
        }
        /**
         * These holders are kept out of the recycle pool, so a row's view is not handed to another
         * position along with its listeners and image adapter.
         */
        holder.setIsRecyclable(false)

        // 图片
        if (feeInfos[position].imagePaths.size != 0) {
            holder.itemView.findViewById<RecyclerView>(ResourceIds.recyclerview_images).visibility = View.VISIBLE
        }

        // Amount change listener
        holder.itemView.findViewById<AmountView>(ResourceIds.amountview).setOnAmountChangeListener { view, d ->
            if (d > 0) {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.imageview_item_closev).visibility =
                    ImageView.VISIBLE
                feeInfos[position].amt =
                    holder.itemView.findViewById<AmountView>(ResourceIds.amountview).getDoubleAmount().toString()
                feesChangedListener?.onFeesChanged(feeInfos)
            } else {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.imageview_item_closev).visibility =
                    ImageView.GONE
                feeInfos[position].amt = "0"
                feesChangedListener?.onFeesChanged(feeInfos)
            }

        }
        try {
            holder.itemView.findViewById<AmountView>(ResourceIds.amountview)
                .setAmount(feeInfos[position].amt?.toDouble() ?: 0.0)
            if ((feeInfos[position].amt?.toDouble() ?: 0.0) > 0) {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.imageview_item_closev).visibility =
                    ImageView.VISIBLE
            } else {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.imageview_item_closev).visibility =
                    ImageView.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Button click is passed to the item click listener
        holder.itemView.findViewById<RelativeLayout>(ResourceIds.imageview_item_closev).setOnClickListener {
            itemClickListener?.onItemClick(position)
        }

        // 图片列表
        var adapter: ImageSelectAdapter? = ImageSelectAdapter(
            position,
            feeInfos[position].imagePaths,
            maxImageCount
        )
        holder.itemView.findViewById<RecyclerView>(ResourceIds.recyclerview_images).adapter = adapter
        adapter?.setListener(object : ImageSelectAdapter.ImageActionListener {
            override fun onPreview(groupPosition: Int, imageIndex: Int) {

                // 进入预览界面
                var intent = Intent(holder.itemView.context, BigImageActivity::class.java)
                // The preview path is the stored image path with AppConfig.wxState prefixed.
                intent.putExtra(
                    "TRANS_IMAGE_BIG",
                    AppConfig.wxState + feeInfos[groupPosition].imagePaths[imageIndex]
                )
                holder.itemView.context.startActivity(intent)

            }

            // The path is removed from feeInfos directly, then items from imageIndex to the end
            // are refreshed, e.g. deleting index 1 of 4 paths refreshes 2 items starting at 1.
            // Visibility is rechecked because the count may have dropped below the limit.
            override fun onDelete(groupPosition: Int, imageIndex: Int) {

                // 删除图片并更新适配器
                feeInfos[groupPosition].imagePaths.removeAt(imageIndex)
                adapter?.notifyItemRemoved(imageIndex)
                adapter?.notifyItemRangeChanged(
                    imageIndex,
                    feeInfos[groupPosition].imagePaths.size - imageIndex
                )
                updateImageVisibility(position, holder)
                adapter?.notifyDataSetChanged()
            }

        })

        updateImageVisibility(position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeInputViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.rv_fee_input_info_item2, parent, false)
        val holder = FeeInputViewHolder(view)
        if (!loaded) {
            loaded = true
            emptyListener?.onReady()

        }
        // Two-column grid that does not take part in nested scrolling with the outer list; fixed
        // size is off because its item count changes as images are deleted.
        holder.itemView.findViewById<RecyclerView>(ResourceIds.recyclerview_images).layoutManager =
            GridLayoutManager(holder.itemView.context, 2)
        holder.itemView.findViewById<RecyclerView>(ResourceIds.recyclerview_images).setNestedScrollingEnabled(false)
        holder.itemView.findViewById<RecyclerView>(ResourceIds.recyclerview_images).setHasFixedSize(false)
        return holder
    }

    override fun getItemCount(): Int = feeInfos.size

    fun setChangeListener(listener: FeeChangeListener?) {
        changeListener = listener
    }


    fun setFeesChangedListener(listener: OnFeesChangedListener?) {
        feesChangedListener = listener
    }

    interface OnReadyListener {
        fun onReady()
    }

    fun setEmptyListener(listener: OnReadyListener?) {
        emptyListener = listener
    }

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Row 0 is skipped entirely. Otherwise the close control shows when the row has fewer than
     * maxImageCount images and a positive amount, and hides once the count reaches the limit, e.g.
     * 9 images hides it whatever the amount. With fewer images and a zero amount, its visibility
     * is left unchanged.
     */
    fun updateImageVisibility(groupPosition: Int, holder: FeeInputViewHolder) {
        if (groupPosition == 0) return

        if (feeInfos[groupPosition].imagePaths.size < maxImageCount) {
            if (holder.itemView.findViewById<AmountView>(ResourceIds.amountview).getDoubleAmount() > 0) {
                holder.itemView.findViewById<RelativeLayout>(ResourceIds.imageview_item_closev).visibility =
                    ImageView.VISIBLE
            }

        } else {
            holder.itemView.findViewById<RelativeLayout>(ResourceIds.imageview_item_closev).visibility =
                ImageView.GONE
        }
        if (feeInfos[groupPosition].imagePaths.size != 0) {
            holder.itemView.findViewById<RecyclerView>(ResourceIds.recyclerview_images).visibility = View.VISIBLE
        }
    }
}
