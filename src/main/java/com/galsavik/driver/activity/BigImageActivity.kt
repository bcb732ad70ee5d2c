/*
 * The image fills a plain ImageView used as the whole screen. A placeholder shows while it loads
 * and an error image if loading fails.
 */
package com.galsavik.driver.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.galsavik.driver.R
import ui.ImageLoader

/**
 * Shows the image at the "TRANS_IMAGE_BIG" extra full screen on black; a tap closes it.
 */
class BigImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this)
        imageView.setBackgroundColor(Color.BLACK)
        // FIT_CENTER keeps the aspect ratio and shows the whole image, with black bars at the
        // sides or ends.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        setContentView(imageView)
        ImageLoader.load(this, imageView, intent.getStringExtra("TRANS_IMAGE_BIG"), R.drawable.icon_placeholder, R.drawable.icon_error_image)
        imageView.setOnClickListener { finish() }
    }
}
