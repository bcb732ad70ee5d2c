/*
 * Shows the driver's wallet: on creation it asks a view model for the driver's account data, and
 * the result callback caches that data and fills in the total amount and accumulated earnings.
 * Below that, a two-page pager holds income-detail and withdrawal-detail fragments under custom
 * tab views. Page swipes drive the tab selection through the TabLayout page listener, and tab taps
 * drive the pager through the tab listener, which also restyles the labels. All result, status and
 * error observers are attached before the load request, so the reply reaches onDriverInfoLoaded.
 * The withdraw label opens WithdrawalActivity.
 */
package com.galsavik.driver.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.adapter.MainPagerAdapter2
import app.driver.order.IncomeDetailFragment
import app.driver.order.WithdrawDetailFragment
import ui.DisplayUtils
import ui.StatusBarHelper
import app.util.DriverCache
import app.util.Logger
import adapter.ResourceIds
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.viewmodel.GetDriverAndOrderNumsInfoViewModel
import com.google.android.material.tabs.TabLayout
import util.AppUtils

class WalletActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate; being lateinit, any read before onCreate throws.
     */
    lateinit var getDriverAndOrderNumsInfoViewModel: GetDriverAndOrderNumsInfoViewModel

    fun onBackClick(v: View) {
        finish()
    }

    /**
     * Matches the clicked view against the view looked up by id; onCreate registers only the
     * withdraw label with this listener.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(ResourceIds.tvWithdraw) -> {
                navigateTo(WithdrawalActivity::class.java)
            }
        }
    }

    /**
     * Runs from the resultData observer; the bean is written to DriverCache before the views are
     * touched, then the total is shown with a yuan sign in front and the earnings are appended to
     * the localized label.
     */
    fun onDriverInfoLoaded(bean: DriverInfoAndOrderInfoBean) {
        DriverCache.saveDriverInfo(bean)
        val balance = bean.data.accountAmount.totalAmt
        findViewById<TextView>(ResourceIds.tvTotalAmount).setText("￥" + bean.data.accountAmount.totalAmt)
        findViewById<TextView>(ResourceIds.tvAccumulatedEarnings).setText(AppUtils.getString(R.string.string_accumulated_earnings) + bean.data.income)
    }

    /**
     * Inflates a tab label with no parent, so margins are set on the inner item's own LinearLayout
     * params; the cast only holds while that item sits in a LinearLayout in the inflated layout.
     */
    fun createTabView(caption: String, index: Int): View {
        val flyoutView = LayoutInflater.from(this).inflate(R.layout.layout_item_tab_wallet_type, null)
        val linRoot = flyoutView.findViewById<LinearLayout>(ResourceIds.llTabItem)
        val params = linRoot.layoutParams as LinearLayout.LayoutParams
        // The first tab keeps its distance on the right, the second one on the left
        when (index) {
            0 -> {
                params.setMargins(0, 0, DisplayUtils.dpToPx(this, 32.5f), 0)
            }
            1 -> {
                params.setMargins(DisplayUtils.dpToPx(this, 32.5f), 0, 0, 0)
            }
        }

        Logger.debugWithTag("dklfsjdf", DisplayUtils.dpToPx(this, 32.5f).toString())
        // The edited params are written back so the new margins take effect.
        linRoot.layoutParams = params
        val tvType = flyoutView.findViewById<TextView>(ResourceIds.tvTabName)
        // Tab 0 starts selected, so it gets the same bold style the selected listener applies
        // later, and every other index gets the unselected style.
        if (index == 0) {
            tvType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvType.setTextColor(Color.parseColor("#ffffff"))
        } else {
            tvType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvType.setTextColor(Color.parseColor("#F3EEE6"))
        }
        tvType.setText(caption)
        return flyoutView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        StatusBarHelper.setStatusBarColor(this, R.color.orange_soft)
        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar)
        // A color of 0 is fully transparent ARGB, so the status bar color shows through the
        // toolbar.
        toolbar.setBackgroundColor(0)
        toolbar.setNavigationIcon(R.drawable.icon_back_white)
        val title = findViewById<TextView>(ResourceIds.tvTitle)
        title.setTextColor(AppUtils.getColor(R.color.white))
        toolbar.setNavigationOnClickListener({ v -> onBackClick(v) })
        title.setText(AppUtils.getString(R.string.string_wallet))
        // ViewModelProviders ties the view model to this activity, so it survives configuration
        // changes; it is also added as a lifecycle observer.
        getDriverAndOrderNumsInfoViewModel = ViewModelProviders.of(this).get(GetDriverAndOrderNumsInfoViewModel::class.java)
        lifecycle.addObserver(getDriverAndOrderNumsInfoViewModel)
        val openViewerObserver = Observer { bean: DriverInfoAndOrderInfoBean? ->
            onDriverInfoLoaded(bean!!)
        }
        getDriverAndOrderNumsInfoViewModel.resultData.observe(this, openViewerObserver)
        getDriverAndOrderNumsInfoViewModel.queryStatus.observe(this, statusHandler)
        getDriverAndOrderNumsInfoViewModel.errorMsg.observe(this, tokenHandler)
        // With no cached login the code falls back to an empty string and the request is still
        // sent.
        val driverCode = DriverCache.loginBean?.driver?.code ?: ""
        getDriverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(driverCode)
        // The fragment order here sets page indices: 0 is income, 1 is withdrawals.
        val fragments = ArrayList<Fragment>()
        fragments.add(IncomeDetailFragment())
        fragments.add(WithdrawDetailFragment())
        val viewPager = findViewById<ViewPager>(ResourceIds.viewPager)
        viewPager.setAdapter(MainPagerAdapter2(supportFragmentManager, fragments))
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2)
        val mTab = findViewById<TabLayout>(ResourceIds.tabLayout)
        // Tabs are added in the same order as the fragments, so tab position equals page index in
        // both listeners.
        mTab.addTab(mTab.newTab().setCustomView(createTabView(AppUtils.getString(R.string.string_income_detail), 0)));
        mTab.addTab(mTab.newTab().setCustomView(createTabView(AppUtils.getString(R.string.string_withdrawal_detail), 1)))
        // Indicator color 0 hides the underline; selection is shown only by the label's weight and
        // color.
        mTab.setSelectedTabIndicatorColor(0)
        // Links swipes to tab selection; the opposite direction is handled by onTabSelected below.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTab))
        mTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(ResourceIds.tvTabName)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                tab.customView?.findViewById<TextView>(ResourceIds.tvTabName)?.setTextColor(Color.parseColor("#F3EEE6"))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // smoothScroll false jumps straight to the page without animating through the
                // pages in between.
                findViewById<ViewPager>(ResourceIds.viewPager).setCurrentItem(tab.position, false)
                tab.customView?.findViewById<TextView>(ResourceIds.tvTabName)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tab.customView?.findViewById<TextView>(ResourceIds.tvTabName)?.setTextColor(Color.parseColor("#ffffff"))
            }
        })
        findViewById<TextView>(ResourceIds.tvWithdraw).setOnClickListener(this)
    }

}
