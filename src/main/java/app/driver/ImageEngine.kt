/*
 * Adapts PictureSelector's image-engine interface to ImageLoader, sending every load variant to
 * one call with the same placeholder and error drawables, and shares a single instance through the
 * companion object.
 */
package app.driver

import android.content.Context
import android.widget.ImageView
import com.galsavik.driver.R
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import ui.ImageLoader

/**
 * PictureSelector's image engine over ImageLoader: every picker thumbnail and preview goes
 * through it.
 */
class ImageEngine private constructor() : com.luck.picture.lib.engine.ImageEngine {

    /**
     * Uses the same two drawables as every other override here, so picker screens look alike.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader.load(context, imageView, url, R.drawable.icon_placeholder, R.drawable.icon_error_image)
    }

    // The long-image view is not used; the picture goes to the plain ImageView.
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        ImageLoader.load(context, imageView, url, R.drawable.icon_placeholder, R.drawable.icon_error_image)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader.load(context, imageView, url, R.drawable.icon_placeholder, R.drawable.icon_error_image)
    }

    /**
     * Grid cells and folder covers get no size or crop handling of their own.
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader.load(context, imageView, url, R.drawable.icon_placeholder, R.drawable.icon_error_image)
    }

    companion object {
        /**
         * The private constructor keeps every caller on this one object.
         */
        private val engine = ImageEngine()

        /**
         * createEngine, getInstance and instance all return this same object; none creates a new
         * one.
         */
        fun createEngine() = engine

        fun getInstance() = engine

        fun instance() = engine
    }
}
