/*
 * Builds the driver's order history screen: a header with back navigation, an auto-scrolling image
 * banner, and a two-page pager of order lists whose tabs stay in step with the pager. On create it
 * gets a lifecycle-aware view model and observes its result, status and error streams. It then
 * asks that view model to load history order counts for the cached driver code. The tab strip and
 * the pager are linked both ways: a page swipe selects the matching tab through
 * TabLayoutOnPageChangeListener, and a tab tap moves the pager, while the tab listener restyles
 * each tab's label.
 */
package com.galsavik.driver.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.HistoryOrderNumsBean
import com.galsavik.driver.viewmodel.GetDriverHistoryOrderNumsViewModel
import com.google.android.material.tabs.TabLayout
import com.tmall.ultraviewpager.UltraViewPager
import app.adapter.BannerPagerAdapter
import app.adapter.MainPagerAdapter2
import app.driver.order.OrderTypeCanceledFragment
import app.driver.order.OrderTypeFinishingFragment
import kotlinx.android.synthetic.main.activity_history_order.*
import util.AppUtils
import ui.DisplayUtils
import ui.StatusBarHelper
import app.util.DriverCache
import app.util.Logger

class HistoryOrderActivity : KotlinBaseActivity() {

    /**
     * Assigned in onCreate before any observer is attached; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getDriverHistoryOrderNumsViewModel: GetDriverHistoryOrderNumsViewModel

    /**
     * Banner image addresses, filled in onCreate before the adapter is built so the size check for
     * looping sees every entry.
     */
    val imageUrls = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_order)
        StatusBarHelper.setStatusBarColor(this, R.color.white)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tvTitle.text = AppUtils.getString(R.string.string_history_order)
        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes. Adding it as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getDriverHistoryOrderNumsViewModel = ViewModelProviders.of(this).get(GetDriverHistoryOrderNumsViewModel::class.java)
        lifecycle.addObserver(getDriverHistoryOrderNumsViewModel)
        getDriverHistoryOrderNumsViewModel.resultData.observe(this, Observer {
            handleOrderNums(it)
        })
        getDriverHistoryOrderNumsViewModel.queryStatus.observe(this, statusHandler)
        getDriverHistoryOrderNumsViewModel.errorMsg.observe(this, statusHandler)
        // When no login is cached, the driver code falls back to an empty string and the load is
        // still requested.
        getDriverHistoryOrderNumsViewModel.loadDriverHistoryOrderNums(DriverCache.loginBean?.driver?.code
                ?: "")

        imageUrls.add("https://wanandroid.com/blogimgs/8a0131ac-05b7-4b6c-a8d0-f438678834ba.png")
        imageUrls.add("https://www.wanandroid.com/blogimgs/90c6cc12-742e-4c9f-b318-b912f163b8d0.png")
        imageUrls.add("https://www.wanandroid.com/blogimgs/62c1bd68-b5f3-4a3c-a649-7ca8c7dfabe6.png")
        uvpBanner?.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        // Looping and auto-scroll every 4000 ms are only turned on with at least two images; with
        // the three addresses added above, the first branch is taken.
        if (imageUrls.size > 1) {
            uvpBanner?.setInfiniteLoop(true)
            uvpBanner.setAutoScroll(4000)
        } else {
            uvpBanner.setInfiniteLoop(false)
        }
        uvpBanner?.setAdapter(BannerPagerAdapter(imageUrls))


        // Fragment order fixes the page indexes: 0 is the finishing list and 1 the canceled list,
        // matching the tab order and the type passed to createTabView.
        val fragments = ArrayList<Fragment>()
        fragments.add(OrderTypeFinishingFragment())
        fragments.add(OrderTypeCanceledFragment())
        vpOrder.adapter = MainPagerAdapter2(supportFragmentManager, fragments)
        // A limit of 2 keeps both pages alive while off screen, so switching tabs does not
        // recreate either fragment.
        vpOrder.offscreenPageLimit = 2
        tlTab.addTab(tlTab.newTab().setCustomView(createTabView(AppUtils.getString(R.string.string_finishing), 0)))
        tlTab.addTab(tlTab.newTab().setCustomView(createTabView(AppUtils.getString(R.string.string_canceled), 1)))
        // The indicator is hidden, so selection shows only through the label's weight and color
        // set in the tab listener.
        tlTab.setSelectedTabIndicatorColor(Color.TRANSPARENT)
        vpOrder.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tlTab))
        tlTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Resets the label to the normal weight and grey color used for unselected tabs.
                tab.customView?.findViewById<TextView>(R.id.tv_tab_message)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tab.customView?.findViewById<TextView>(R.id.tv_tab_message)?.setTextColor(Color.parseColor("#A8A8A8"))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // smoothScroll is false, so the pager jumps straight to the page; the tab position
                // equals the fragment index.
                vpOrder.setCurrentItem(tab.position, false)
                tab.customView?.findViewById<TextView>(R.id.tv_tab_message)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tab.customView?.findViewById<TextView>(R.id.tv_tab_message)?.setTextColor(Color.parseColor("#343434"))
            }

        })
    }

    private fun handleOrderNums(it: HistoryOrderNumsBean?) {

    }

    /**
     * Inflates one tab view without a parent and edits the layout params of its ll_tab child. Type
     * 0 gets a 32.5 dp right margin and type 1 a 32.5 dp left margin, pushing the two labels
     * apart; any other type keeps its margins. Type 0 starts bold because the first tab is the one
     * shown first, and the others start normal; after that the tab listener keeps the weights in
     * step.
     */
    private fun createTabView(title: String?, type: Int): View {

        val view = LayoutInflater.from(this).inflate(R.layout.layout_item_tab_message_type, null)
        var lp = view.findViewById<LinearLayout>(R.id.ll_tab).layoutParams as LinearLayout.LayoutParams
        when (type) {
            0 -> {
                lp.setMargins(0, 0, DisplayUtils.dpToPx(this, 32.5F), 0)
            }
            1 -> {
                lp.setMargins(DisplayUtils.dpToPx(this, 32.5F), 0, 0, 0)
            }
        }

        Logger.debugWithTag("dklfsjdf",DisplayUtils.dpToPx(this, 32.5F).toString())
        // Setting the params back makes the changed margins take effect in layout.
        view.findViewById<LinearLayout>(R.id.ll_tab).layoutParams = lp
        //选中为粗体，未选中正常字体
        if (type == 0) {
            view.findViewById<TextView>(R.id.tv_tab_message).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            view.findViewById<TextView>(R.id.tv_tab_message).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        view.findViewById<TextView>(R.id.tv_tab_message).text = title
        return view
    }
}
