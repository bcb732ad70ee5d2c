/*
 * Withdrawal form: on creation it loads the driver's account data to get the available balance and
 * wires the click handlers. Tapping the bank card row fetches the cards and shows a dialog whose
 * choice is stored in selectedBankcard. The withdraw button runs its checks in a fixed order (card
 * chosen, amount entered, amount not zero, amount within balance, driver data loaded) and then
 * sends a request with a whole-number amount. Each of the three view models routes its result to
 * an on... method and its status and errors to shared handlers, while selectedBankcard, driverInfo
 * and availableBalance carry state from those callbacks into onClick.
 */
package com.galsavik.driver.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.dialog.BankCardDialog
import com.google.gson.Gson
import ui.StatusBarHelper
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import adapter.ResourceIds
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.BankCardResultBean
import com.galsavik.driver.bean.BankCardResultItemBean
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.bean.WithdrawResultBean
import com.galsavik.driver.viewmodel.GetCustomerBankcardViewModel
import com.galsavik.driver.viewmodel.GetDriverAndOrderNumsInfoViewModel
import com.galsavik.driver.viewmodel.StartWithdrawViewModel
import util.AppUtils

class WithdrawalActivity : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Kept so onDestroy can cancel it; replaced with a new dialog each time a card list arrives.
     */
    var bankcardDialog: BankCardDialog? = null
    lateinit var getCustomerBankcardViewModel: GetCustomerBankcardViewModel
    lateinit var getDriverAndOrderNumsInfoViewModel: GetDriverAndOrderNumsInfoViewModel
    lateinit var startWithdrawViewModel: StartWithdrawViewModel

    /**
     * Null until the user picks a card in the dialog; the withdraw checks look at this first.
     */
    var selectedBankcard: BankCardResultItemBean? = null
    /**
     * Null until the account data arrives; it supplies the account number and customer code for
     * the request.
     */
    var driverInfo: DriverInfoAndOrderInfoBean? = null
    /**
     * Stays 0.0 until the account data loads, so before then every positive amount fails the
     * balance check.
     */
    var availableBalance = 0.0

    fun onBackClick(v: View) {
        finish()
    }

    /**
     * An empty list only shows a toast: no dialog opens and any earlier selection is left as it
     * was.
     */
    fun onBankcardsLoaded(bean: BankCardResultBean) {
        if (bean.data.size == 0) {
            ToastUtils2.showMessage(this, AppUtils.getString(R.string.string_no_bankcard_please_add_one));
            return
        }
        bankcardDialog = BankCardDialog(this, bean.data)
        bankcardDialog?.show()
        // The listener is attached after show(); the selection updates both the stored card and
        // the visible card text.
        bankcardDialog?.setSelectListener(object : BankCardDialog.SelectListener {
            override fun onBankCardSelected(selectBankcardResultItemBean: BankCardResultItemBean, showingInfo: String) {
                selectedBankcard = selectBankcardResultItemBean
                findViewById<TextView>(ResourceIds.tvBankcardInfo).setText(showingInfo)
            }
        })
    }

    fun onDriverInfoLoaded(bean: DriverInfoAndOrderInfoBean) {
        // The balance used in checks is parsed from useAmt's string form with rounding, while the
        // label shows the raw useAmt.
        availableBalance = AppUtils.parseDoubleRounded(bean.data.accountAmount.useAmt.toString())
        findViewById<TextView>(ResourceIds.tvAvailableAmount).setText("￥" + bean.data.accountAmount.useAmt)
        driverInfo = bean
    }

    /**
     * Only a toast is shown; the form is not cleared and the balance is not reloaded here.
     */
    fun onWithdrawSuccess(bean: WithdrawResultBean) {
        ToastUtils2.showMessage(this, AppUtils.getString(R.string.string_withdrawal_success));
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<LinearLayout>(ResourceIds.llSelectBankcard) -> {
                // The card list is fetched again on every tap rather than cached.
                val driverCode = DriverCache.loginBean?.driver?.code ?: ""
                getCustomerBankcardViewModel.getCustomerBankcard(driverCode)
            }
            findViewById<LinearLayout>(ResourceIds.llAddBankcard) -> {
                navigateTo(AddBankcardActivity::class.java)
            }
            findViewById<TextView>(ResourceIds.tvWithdrawAll) -> {
                // Whole yuan only, as the amount is sent as an Int: a balance of 120.5 fills in "120".
                findViewById<EditText>(ResourceIds.etWithdrawalMoney).setText(availableBalance.toInt().toString())
            }
            findViewById<Button>(ResourceIds.btnWithdraw) -> {
                // The first failing check shows its message and stops, so later checks only run on
                // input that passed the earlier ones.
                if (selectedBankcard == null) {
                    showMessageDialog(AppUtils.getString(R.string.string_please_select_bankcard), false, "", "")
                    return
                }
                val editMoney = findViewById<EditText>(ResourceIds.etWithdrawalMoney);
                if (TextUtils.isEmpty(editMoney.text)) {
                    AppUtils.showError(editMoney, AppUtils.getString(R.string.string_input_withdraw_money));
                    return
                }
                if (AppUtils.parseInt(editMoney.text.toString()) == 0) {
                    AppUtils.showError(editMoney, AppUtils.getString(R.string.string_withdrawal_money_cant_be_zero));
                    return
                }
                // Compared as a double against the balance: with 120.5 available, 121 is rejected
                // and 120 passes.
                if (AppUtils.parseDouble(editMoney.text.toString()) > availableBalance) {
                    AppUtils.showError(editMoney, AppUtils.getString(R.string.string_input_withdraw_money_toolarge));
                    return
                }
                if (driverInfo == null) {
                    showMessageDialog(AppUtils.getString(R.string.string_getuser_info_error), false, "", "")
                    return
                }

                // Null fields fall back to empty strings, so the request is still sent with
                // blanks.
                val accNo = driverInfo?.data?.accountAmount?.accNo ?: ""
                // The request carries this integer amount, not the double that was checked against
                // the balance.
                val amount = AppUtils.parseInt(editMoney.text.toString());
                val customerCode = driverInfo?.data?.driverInfo?.code ?: ""
                val bankName = selectedBankcard?.bankName ?: ""
                val bankNo = selectedBankcard?.bankNo ?: ""

                // The reply comes back through the resultData observer into onWithdrawSuccess.
                startWithdrawViewModel.startWithdraw(accNo, amount, customerCode, bankName, bankNo)
                Logger.debugWithTag("submitwithdraw", "bankcard:" + Gson().toJson(selectedBankcard) + "--money:" + editMoney.text)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal)
        StatusBarHelper.setStatusBarColor(this, R.color.white)
        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar)
        toolbar.setNavigationOnClickListener({ v -> onBackClick(v) })
        findViewById<TextView>(ResourceIds.tvTitle).setText(AppUtils.getString(R.string.string_withdrawal))
        getCustomerBankcardViewModel = ViewModelProviders.of(this).get(GetCustomerBankcardViewModel::class.java)
        getDriverAndOrderNumsInfoViewModel = ViewModelProviders.of(this).get(GetDriverAndOrderNumsInfoViewModel::class.java)
        // All three view models come from the same provider and are each added as lifecycle
        // observers below.
        startWithdrawViewModel = ViewModelProviders.of(this).get(StartWithdrawViewModel::class.java)
        lifecycle.addObserver(getCustomerBankcardViewModel)
        lifecycle.addObserver(getDriverAndOrderNumsInfoViewModel)
        lifecycle.addObserver(startWithdrawViewModel)

        val openViewerObserver = Observer { bean: BankCardResultBean? ->
            onBankcardsLoaded(bean!!)
        }
        val openViewerObserver1 = Observer { bean: DriverInfoAndOrderInfoBean? ->
            onDriverInfoLoaded(bean!!)
        }
        val openViewerObserver2 = Observer { bean: WithdrawResultBean? ->
            onWithdrawSuccess(bean!!)
        }

        // The observers are attached before any request, so no result is missed.
        getCustomerBankcardViewModel.queryStatus.observe(this, statusHandler)
        getCustomerBankcardViewModel.errorMsg.observe(this, tokenHandler)
        getCustomerBankcardViewModel.resultData.observe(this, openViewerObserver)

        getDriverAndOrderNumsInfoViewModel.resultData.observe(this, openViewerObserver1)
        getDriverAndOrderNumsInfoViewModel.queryStatus.observe(this, statusHandler)
        getDriverAndOrderNumsInfoViewModel.errorMsg.observe(this, tokenHandler)
        val driverCode = DriverCache.loginBean?.driver?.code ?: ""
        // Only the account data loads at start; bank cards load on demand from the select row.
        getDriverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(driverCode)

        startWithdrawViewModel.queryStatus.observe(this, statusHandler)
        startWithdrawViewModel.errorMsg.observe(this, tokenHandler)
        startWithdrawViewModel.resultData.observe(this, openViewerObserver2)


        findViewById<LinearLayout>(ResourceIds.llSelectBankcard).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.llAddBankcard).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tvWithdrawAll).setOnClickListener(this)
        findViewById<Button>(ResourceIds.btnWithdraw).setOnClickListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the dialog here keeps it from outliving the activity's window.
        bankcardDialog?.cancel()
    }

}
