/*
 * Shows the login entry screen, which opens phone login from its button and offers an environment
 * picker that switches the Retrofit base URL. It registers a non-exported broadcast receiver in
 * onCreate that finishes this screen when the close-login action arrives. It unregisters that
 * receiver in onDestroy, so the two calls must stay paired.
 */
package com.galsavik.driver.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.dialog.EnvSelectDialog
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.bralario.retrofit.GetRetrofitService
import kotlinx.android.synthetic.main.activity_login.*
import util.AppUtils
import ui.StatusBarHelper

class LoginActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Only a value below zero stops showUrlSwitchDialog from opening the dialog; it starts at 0.
     */
    private var loginState: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        StatusBarHelper.setStatusBarColor(this, R.color.white)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tvTitle.text = AppUtils.getString(R.string.string_login)

        findViewById<Button>(R.id.btn_phone_login).setOnClickListener(this)

        val filter = IntentFilter()
        filter.addAction("BROADCAST_ACTION_CLOSE_LOGIN_ACTIVITY")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. closeReceiver is a
        // property set up when the instance is constructed, so it already exists at this call even
        // though it is declared further down.
        ContextCompat.registerReceiver(this, closeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        findViewById<ImageView>(R.id.iv_url_switch).setOnClickListener {
            showUrlSwitchDialog()
        }
    }

    /**
     * true selects the online base URL and false the test one: EnvSelectDialog's online row calls
     * onSelectTest and its test row onSelectOnline.
     */
    class UrlSwitchListener : EnvSelectDialog.EnvListener {
        override fun onSelectTest() {
            GetRetrofitService.changeUrl(true)
        }

        override fun onSelectOnline() {
            GetRetrofitService.changeUrl(false)
        }
    }

    override fun onClick(v: View?) {
        // Matches by view identity against the synthetic layout references, so a click from any
        // other view does nothing.
        when (v) {
            btn_phone_login -> {
                startActivity(Intent(this, PhoneLoginActivity::class.java))
            }
            btn_wechat_login -> {

            }
        }
    }

    private fun showUrlSwitchDialog() {
        if (loginState < 0) {
            return
        }
        val dialog = EnvSelectDialog(this)
        // A new listener is made each time the dialog opens; it holds no state of its own.
        dialog.listener = UrlSwitchListener()
        dialog.show()

    }

    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "BROADCAST_ACTION_CLOSE_LOGIN_ACTIVITY" -> {
                    finish()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Must match the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(closeReceiver)
    }
}
