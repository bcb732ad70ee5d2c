package ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * Loads images from http(s) URLs, content:// or file:// URIs and file paths on one background
 * thread, so requests finish in the order they were made. The placeholder shows until the bitmap
 * arrives; the error drawable replaces it when nothing could be decoded.
 */
object ImageLoader {
    private const val MAX_SIDE = 1280
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    // The last URL asked for each view, so a recycled row never shows an older request's image.
    private val requests = WeakHashMap<ImageView, String?>()

    fun load(context: Context, imageView: ImageView, url: String?, placeholderId: Int, errorId: Int) {
        val appContext = context.applicationContext
        imageView.setImageResource(placeholderId)
        requests[imageView] = url
        executor.execute {
            val bitmap = decode(appContext, url)
            mainHandler.post {
                if (requests[imageView] == url) {
                    if (bitmap != null) imageView.setImageBitmap(bitmap) else imageView.setImageResource(errorId)
                }
            }
        }
    }

    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholderId: Int, errorId: Int) =
        load(context, imageView, url, placeholderId, errorId)

    fun showImg(context: Context, imageView: ImageView, url: String?, placeholderId: Int, errorId: Int) =
        load(context, imageView, url, placeholderId, errorId)

    fun loadUrl(context: Context, imageView: ImageView, url: String?, placeholderId: Int, errorId: Int) =
        load(context, imageView, url, placeholderId, errorId)

    fun loadBitmap(context: Context, imageView: ImageView, bitmap: Bitmap?, placeholderId: Int, errorId: Int) {
        requests.remove(imageView)
        if (bitmap != null) imageView.setImageBitmap(bitmap) else imageView.setImageResource(errorId)
    }

    /**
     * Writes watermarkInfo and driverId in the bottom-left corner of a local image file, in place,
     * before the image is shown or uploaded. Remote URLs are left as they are.
     */
    fun loadWatermarked(context: Context, url: String, watermarkInfo: String, driverId: String) {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("content://")) return
        val file = File(Uri.parse(url).path ?: url)
        run {
            val source = decode(context.applicationContext, url) ?: return@run
            val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.WHITE
            paint.textSize = bitmap.width / 24f
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK)
            val lines = listOf(watermarkInfo, driverId).filter { !TextUtils.isEmpty(it) }
            val canvas = Canvas(bitmap)
            var y = bitmap.height - paint.textSize * (lines.size - 1) - paint.textSize / 2
            lines.forEach {
                canvas.drawText(it, paint.textSize / 2, y, paint)
                y += paint.textSize
            }
            val tmp = File(file.path + ".tmp")
            try {
                val written = FileOutputStream(tmp).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                if (!written || !tmp.renameTo(file)) throw IOException("Could not write " + file.path)
            } catch (e: Exception) {
                tmp.delete()
                e.printStackTrace()
            }
        }
    }

    // Downsampled so the longer side stays within MAX_SIDE; null when the source can't be read.
    private fun decode(context: Context, url: String?): Bitmap? {
        if (TextUtils.isEmpty(url)) return null
        return try {
            val bytes = when {
                url!!.startsWith("http://") || url.startsWith("https://") -> URL(url).openStream().use { it.readBytes() }
                url.startsWith("content://") || url.startsWith("file://") ->
                    context.contentResolver.openInputStream(Uri.parse(url))?.use { it.readBytes() }
                else -> File(url).readBytes()
            } ?: return null
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            var sampleSize = 1
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
            options.inJustDecodeBounds = false
            options.inSampleSize = sampleSize
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        } catch (e: Exception) {
            null
        }
    }
}
