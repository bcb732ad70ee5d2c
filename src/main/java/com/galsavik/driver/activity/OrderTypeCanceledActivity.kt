/*
 * Shows a static order-detail screen for a canceled order, with a white status bar, a back button
 * that finishes the activity and the order-detail title.
 */
package com.galsavik.driver.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import adapter.ResourceIds
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import ui.StatusBarHelper
import util.AppUtils

class OrderTypeCanceledActivity : KotlinBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_type_canceled)

        StatusBarHelper.setStatusBarColor(this, R.color.white)

        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(ResourceIds.tv_title).setText(AppUtils.getString(R.string.string_order_detail))
        // The status line reads the order-detail label, a hyphen, then the canceled label.
        findViewById<TextView>(ResourceIds.tv_order_status).setText(AppUtils.getString(R.string.string_order_detail)+"-"
        +AppUtils.getString(R.string.string_canceled))

    }
}
