/*
 * Shows the static recommendation layout under a primary-coloured status bar. Its transparent
 * toolbar has a white back icon that closes the screen, and its title view is hidden, so only the
 * layout's own content appears below the back icon.
 */
package com.galsavik.driver.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity

import adapter.ResourceIds

import ui.StatusBarHelper

class RecommandActivity : KotlinBaseActivity() {

    private fun onBackClick(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommand)
        StatusBarHelper.setStatusBarColor(this, R.color.colorPrimary)
        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        toolbar.setNavigationIcon(R.drawable.icon_back_white)
        toolbar.setNavigationOnClickListener { this.onBackClick(it) }
        // Hiding the title leaves the toolbar with only its navigation icon.
        findViewById<TextView>(ResourceIds.tv_title).visibility = View.GONE
    }
}
