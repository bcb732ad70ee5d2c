package com.galsavik.driver.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.galsavik.driver.R
import ui.ImageLoader

/**
 * Shows the image at the "TRANS_IMAGE_BIG" extra full screen; a tap closes it.
 */
class BigImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image)
        val imageView = findViewById<ImageView>(R.id.iv_big_image)
        ImageLoader.load(this, imageView, intent.getStringExtra("TRANS_IMAGE_BIG"), R.drawable.icon_placeholder, R.drawable.icon_error_image)
        imageView.setOnClickListener { finish() }
    }
}
