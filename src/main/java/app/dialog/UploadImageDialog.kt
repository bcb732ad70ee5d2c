/*
 * Shows the images attached to an order before it is submitted. A single URL goes into a plain
 * ImageView, and any other count goes into a horizontal UltraViewPager with a dot indicator. When
 * watermarkInfo is given, each URL is also passed to ImageLoader.loadWatermarked together with the
 * driver id. The two action buttons only report to an optional ImageActionListener and leave the
 * dialog open, and the close icon dismisses it. A Handler created with the dialog accepts messages
 * with what 0 that carry a Bitmap and shows that bitmap in the single-image view.
 */
package app.dialog

import adapter.ResourceIds
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import app.adapter.BannerPagerAdapter
import com.galsavik.driver.R
import com.tmall.ultraviewpager.UltraViewPager
import ui.DisplayUtils
import ui.ImageLoader
import util.AppUtils

/**
 * 提交订单时上传图片的提示对话框
 */
class UploadImageDialog(
    context: Context,
    imageUrls: List<String>,
    themeResId: Int,
    watermarkInfo: String?,
    driverId : String?
) : NonCancelableDialog(context, themeResId), View.OnClickListener {

    private var actionListener: ImageActionListener? = null

    constructor(context: Context, imageUrls: List<String>,watermarkInfo: String?,driverId : String?) :
            this(context, imageUrls, R.style.normal_dialog_theme, watermarkInfo, driverId)

    init {
        setContentView(R.layout.layout_upload_order_img_dialog)
        window?.setLayout(DisplayUtils.dpToPx(context, 327.0f), WindowManager.LayoutParams.WRAP_CONTENT)
        // Exactly one URL uses the ImageView. Zero URLs or several URLs take the pager branch.
        if (imageUrls.size == 1) {
            this@UploadImageDialog.findViewById<ImageView>(ResourceIds.iv_img).visibility = View.VISIBLE
            watermarkInfo?.let {
                ImageLoader.loadWatermarked(context, imageUrls[0], it, driverId?:"")
            }
            ImageLoader.loadUrl(
                context,
                this@UploadImageDialog.findViewById<ImageView>(ResourceIds.iv_img),
                imageUrls[0],
                R.drawable.icon_placeholder,
                R.drawable.icon_placeholder
            )
        } else {
            this@UploadImageDialog.findViewById<ImageView>(ResourceIds.iv_img).visibility = View.GONE
            this@UploadImageDialog.findViewById<UltraViewPager>(ResourceIds.view_pager).visibility = View.VISIBLE
            watermarkInfo?.let {
                imageUrls.forEach{s ->  ImageLoader.loadWatermarked(context, s,it, driverId?:"") }
            }
            this@UploadImageDialog.findViewById<UltraViewPager>(ResourceIds.view_pager)?.adapter = BannerPagerAdapter(imageUrls)
            this@UploadImageDialog.findViewById<UltraViewPager>(ResourceIds.view_pager)?.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
            // The pager scrolls horizontally without looping, so swiping stops at the first and
            // last image.
            this@UploadImageDialog.findViewById<UltraViewPager>(ResourceIds.view_pager)?.setInfiniteLoop(false)
            // The indicator is created here, configured by the calls below, and built last.
            this@UploadImageDialog.findViewById<UltraViewPager>(ResourceIds.view_pager).initIndicator()
            // The current page's dot uses the primary color and the other dots are white. The
            // radius is 3.5dp converted to pixels, which is 7px at density 2.
            this@UploadImageDialog.findViewById<UltraViewPager>(ResourceIds.view_pager).indicator
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(AppUtils.getColor(R.color.colorPrimary))
                .setNormalColor(Color.WHITE)
                .setMargin(0,0,0,5)
                .setRadius(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, context.resources.displayMetrics)
                        .toInt()
                )
            this@UploadImageDialog.findViewById<UltraViewPager>(ResourceIds.view_pager).indicator.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)

            this@UploadImageDialog.findViewById<UltraViewPager>(ResourceIds.view_pager).indicator.build()
        }
        // The primary and secondary taps only notify the listener. The dialog stays open until the
        // caller dismisses it or the close icon is tapped.
        this@UploadImageDialog.findViewById<Button>(ResourceIds.btn_primary).setOnClickListener {
            actionListener?.onPrimary()
        }
        this@UploadImageDialog.findViewById<Button>(ResourceIds.btn_secondary).setOnClickListener {
            actionListener?.onSecondary()
        }
        this@UploadImageDialog.findViewById<ImageView>(ResourceIds.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setActionListener(listener: ImageActionListener) {
        this.actionListener = listener
    }

    interface ImageActionListener {
        fun onPrimary()
        fun onSecondary()
    }

    /**
     * Shows a Bitmap sent as msg.obj with what 0 in the single-image view. Returning false leaves
     * the message for the Handler's own handleMessage as well.
     */
    private val m_handler = Handler(
        Handler.Callback { msg ->
            when( msg.what){
                0 ->{

                    ImageLoader.loadBitmap(
                        context,
                        this@UploadImageDialog.findViewById<ImageView>(ResourceIds.iv_img),
                        msg.obj as Bitmap,
                        R.drawable.icon_placeholder,
                        R.drawable.icon_placeholder
                    )
                }
            }
            false
        })

    override fun onClick(v: View?) {
    }
}
