/*
 * The driver fills in three fields, and the button sends their trimmed text with the cached driver
 * code to the view model. Loading status and error text go to the base activity's handlers. Any
 * result the view model posts is shown as a toast of its msg, and then the screen closes.
 */
package com.galsavik.driver.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.util.DriverCache
import app.util.ToastUtils2
import adapter.ResourceIds
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.AddBankCardNumBean
import com.galsavik.driver.viewmodel.AddBankCardViewModel
import ui.StatusBarHelper
import util.AppUtils

/**
 * Adds a bank card for the signed-in driver: bank name, card number and holder name go to
 * app/bankCard/addBankCard, which checks them; on success the screen closes.
 */
class AddBankcardActivity : KotlinBaseActivity() {
    lateinit var addBankCardViewModel: AddBankCardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bankcard)
        StatusBarHelper.setStatusBarColor(this, R.color.white)
        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar)
        toolbar.setNavigationIcon(R.drawable.icon_back_black)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<TextView>(ResourceIds.tvTitle).setText(AppUtils.getString(R.string.withdrawal_add_bankcard))

        addBankCardViewModel = ViewModelProviders.of(this).get(AddBankCardViewModel::class.java)
        // Registers the view model on this activity's lifecycle.
        lifecycle.addObserver(addBankCardViewModel)
        addBankCardViewModel.queryStatus.observe(this, statusHandler)
        addBankCardViewModel.errorMsg.observe(this, tokenHandler)
        // Runs for every posted result and shows its msg whatever it says, then finishes the
        // activity.
        addBankCardViewModel.resultData.observe(this, Observer { bean: AddBankCardNumBean? ->
            ToastUtils2.showToast(this, bean?.msg)
            finish()
        })

        findViewById<Button>(R.id.btnAddBankcard).setOnClickListener {
            // Trimming turns input of spaces alone into an empty string. With no cached login, the
            // driver code is sent as "".
            addBankCardViewModel.addBankCard(
                findViewById<EditText>(R.id.etBankName).text.toString().trim(),
                findViewById<EditText>(R.id.etBankNo).text.toString().trim(),
                DriverCache.loginBean?.driver?.code ?: "",
                findViewById<EditText>(R.id.etBankcardHolder).text.toString().trim()
            )
        }
    }
}
