/*
 * Shows an identity-verification status taken from the int extra "statue", where 0 means under
 * review and any other value means verification failed. The title is fixed, while the status text
 * and tip follow that value. The single button closes the screen in the review case and otherwise
 * opens PeopleAuthenticationActivity to verify again.
 */
package com.galsavik.driver.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity

import adapter.ResourceIds

import ui.StatusBarHelper

class ReviewActivity : KotlinBaseActivity() {

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onActionButtonClick(statue: Int, view: View?) {
        if (statue == 0) {
            finish()
        } else{
            // This screen does not finish here, so it stays on the back stack under
            // PeopleAuthenticationActivity.
            startActivity(Intent(this,PeopleAuthenticationActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.review_activity)

        StatusBarHelper.setStatusBarColor(this, R.color.white)
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener { this.onBackClick(it) }
        findViewById<TextView>(ResourceIds.tv_title).text = "认证"
        // A missing extra defaults to 0, so the screen then shows the under-review state.
        val statue = intent.getIntExtra("statue", 0)
        findViewById<TextView>(ResourceIds.tv_review_status).setText(
            if (statue == 0) "审核中" else "认证失败"
        )
        findViewById<TextView>(ResourceIds.tv_review_tip).text = if (statue == 0) "24小时内通知审核结果，请耐心等待" else "请重新认证"

        findViewById<Button>(ResourceIds.btn_review).setOnClickListener { this.onActionButtonClick(statue,it) }
    }
}
