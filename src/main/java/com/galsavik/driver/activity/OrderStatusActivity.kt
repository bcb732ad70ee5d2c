/*
 * Shows a driver's orders of one type as tabs, each with a count badge, over pages of
 * DriverOrderFragment2. onCreate reads the order type and entry flags from the Intent and maps the
 * type to status codes. It then asks one of two count view models for today's numbers, and both
 * feed updateOrderTabs. The first result builds the tabs and pages, and later results only rewrite
 * badges at fixed tab positions, so the initialLoad flag and the order in which tabs are added
 * must stay in step. Broadcasts registered here trigger reloads, local badge shifts, or clearing
 * the name filter, which reaches the fragments as another broadcast.
 */
package com.galsavik.driver.activity

import adapter.ResourceIds
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.driver.OrderCache
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.HistoryOrderNumsBean
import com.galsavik.driver.bean.TodaysOrderNumsBean
import com.galsavik.driver.bean.TodaysOrderNumsItemBean
import com.galsavik.driver.viewmodel.GetDriverHistoryOrderNumsViewModel
import com.galsavik.driver.viewmodel.GetReturnTypeOrderNumsViewModel
import com.galsavik.driver.viewmodel.GetSingleTypeOrderNumsViewModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger
import app.dialog.AuthDialog
import app.driver.order.DriverOrderFragment2
import app.adapter.MainPagerAdapter2
import ui.StatusBarHelper
import util.AppUtils

/**
 * Implementing DriverOrderFragment2.Callback lets a fragment clear the search box through
 * onConfirm.
 */
class OrderStatusActivity : KotlinBaseActivity(),View.OnClickListener, DriverOrderFragment2.Callback{
    lateinit var driverHistoryOrderNumsViewModel: GetDriverHistoryOrderNumsViewModel
    lateinit var singleTypeOrderNumsViewModel: GetSingleTypeOrderNumsViewModel
    lateinit var returnTypeOrderNumsViewModel: GetReturnTypeOrderNumsViewModel
    /**
     * Cancelled in onDestroy only when it has been set.
     */
    var loadingDialog3: AuthDialog? = null
    /**
     * Comes from the TRANS_IS_FROM_MINE extra. Together with the collect type it switches to the
     * history-stats layout, and it keeps nonzero badges hidden in updateTabBadge.
     */
    var isFromMine = false
    var orderType = ""
    /**
     * Stays true until the first updateOrderTabs call finishes. It decides whether that call
     * builds the tabs or only refreshes their badges.
     */
    var initialLoad = true
    /**
     * Set from orderType in onCreate and reused by the refresh broadcast. Both codes stay "" when
     * the type matches no branch.
     */
    var primaryStatusCode = ""
    var secondaryStatusCode = ""
    /**
     * onCreate overwrites this default with "" when the driverType extra is absent.
     */
    var driverType = "0"
    /**
     * Only the search icon is handled. The clicked view is compared by identity with the cached
     * lookup.
     */
    override fun onClick(v: View?) {
        when(v){
            getCachedView(ResourceIds.iv_search) as ImageView ->{//搜索按钮
                sendInputDriverNameBroadcast()
            }
        }
    }

    /**
     * Memoizes findViewById per resource id. A null lookup is not stored, so a missing view is
     * searched for again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private fun getCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    /**
     * The view models and observers must be in place before the first load is started below, so
     * its result reaches updateOrderTabs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_status)
        val statusBarColor = com.galsavik.driver.R.color.white
        StatusBarHelper.setStatusBarColor(this, statusBarColor)
        // orderType drives the status codes, the tab set and the badge counting throughout the
        // class.
        orderType = intent.getStringExtra("TRANS_ORDER_TYPE") ?: ""
        isFromMine = intent.getBooleanExtra("TRANS_IS_FROM_MINE",false)
        driverType = intent.getStringExtra("driverType") ?: ""
        Logger.debug("driverType=$driverType")

        Logger.debugWithTag("totalnums:","---allcollectdrebeansize:" + OrderCache.instance.getOrders().size)
        (getCachedView(ResourceIds.iv_back) as ImageView).setOnClickListener(::onBackClick)
        // ViewModelProviders.of(this) scopes each view model to this activity. Registering them as
        // lifecycle observers lets them react to its lifecycle.
        driverHistoryOrderNumsViewModel = ViewModelProviders.of(this).get(GetDriverHistoryOrderNumsViewModel::class.java)
        singleTypeOrderNumsViewModel = ViewModelProviders.of(this).get(
            GetSingleTypeOrderNumsViewModel::class.java)
        returnTypeOrderNumsViewModel = ViewModelProviders.of(this).get(
            GetReturnTypeOrderNumsViewModel::class.java)
        lifecycle.addObserver(driverHistoryOrderNumsViewModel)
        lifecycle.addObserver(singleTypeOrderNumsViewModel)
        lifecycle.addObserver(returnTypeOrderNumsViewModel)

        val driverHistoryOrderNumsObserver = Observer<HistoryOrderNumsBean> {
            updateHistoryStats(it)
        }

        // One observer is shared by the single-type and return-type view models, so whichever of
        // them is loaded drives updateOrderTabs.
        val todayOrderNumsObserver = Observer<TodaysOrderNumsBean> {
            updateOrderTabs(it)
        }


        singleTypeOrderNumsViewModel.resultData.observe(this,todayOrderNumsObserver)
        singleTypeOrderNumsViewModel.errorMsg.observe(this,tokenHandler)
        driverHistoryOrderNumsViewModel.resultData.observe(this,driverHistoryOrderNumsObserver)
        driverHistoryOrderNumsViewModel.errorMsg.observe(this,statusHandler)
        returnTypeOrderNumsViewModel.resultData.observe(this,todayOrderNumsObserver)
        returnTypeOrderNumsViewModel.errorMsg.observe(this,tokenHandler)
        (getCachedView(ResourceIds.iv_search) as ImageView).setOnClickListener(this)
        // Example: ORDER_TYPE_POINT_TO_POINT sends "1" and "2", while the return and collect types
        // send "0" and "". There is no else branch, so other types keep the empty defaults.
        when(orderType){
            "ORDER_TYPE_POINT_TO_POINT" -> {
                primaryStatusCode = "1"
                secondaryStatusCode = "2"
            }
            "ORDER_TYPE_RETURN_ORDER" -> {
                primaryStatusCode = "0"
                secondaryStatusCode = ""
            }
            "ORDER_TYPE_DELIVERY_ORDER" -> {
                primaryStatusCode = "3"
                secondaryStatusCode = ""
            }
            "ORDER_TYPE_COLLECT" -> {
                primaryStatusCode = "0"
                secondaryStatusCode = ""
            }
        }
        // Element 0 is used as the start of the range and element 1 as the end, both here and in
        // the refresh broadcast.
        var todayDateRange = DateUtils.getDateRange()
        Logger.debugWithTag("toddsdst","start:"+ todayDateRange[0] + "--end:" +todayDateRange[1])
        Logger.debugWithTag("whatistranordertype:",orderType)
        // Return orders use their own request, which takes no status codes.
        if(orderType == "ORDER_TYPE_RETURN_ORDER"){

            // Without a login bean the driver code falls back to "".
            returnTypeOrderNumsViewModel.loadReturnTypeOrderNums(DriverCache.getLoginBean()?.driver?.code ?: "",todayDateRange[0], todayDateRange[1])
        }else{

            singleTypeOrderNumsViewModel.loadSingleTypeOrderNums(DriverCache.getLoginBean()?.driver?.code ?: "",primaryStatusCode, secondaryStatusCode,todayDateRange[0], todayDateRange[1])
        }


        // The FAKE action only shifts badge numbers locally, while the plain refresh action
        // reloads the counts from the view models.
        val intentfilter = IntentFilter()
        intentfilter.addAction("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA")
        intentfilter.addAction("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA_FAKE")//只为图标显示数量动态刷新
        intentfilter.addAction("BROADCAST_ACTION_CLEAR_DRIVER_NAME")
        // RECEIVER_NOT_EXPORTED keeps these actions from reaching the receiver from outside the
        // app. The receiver is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, broadcastreceiver, intentfilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        (getCachedView(ResourceIds.tv_clear) as TextView).setOnClickListener {
            (getCachedView(ResourceIds.et_client_name) as EditText).setText("")
        }

        // 搜索
        (getCachedView(ResourceIds.et_client_name) as EditText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // The keyboard is hidden before the search text is broadcast. Returning true marks
                // the search action as handled.
                val imm = (getCachedView(ResourceIds.et_client_name) as EditText).context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                sendInputDriverNameBroadcast()
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }

        (getCachedView(ResourceIds.et_client_name) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The clear button is shown only while the field holds text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (getCachedView(ResourceIds.tv_clear) as TextView).visibility =
                    if (((getCachedView(ResourceIds.et_client_name) as EditText).text)?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This only empties the field. Unlike the clear-name broadcast, it sends no new filter to the
     * fragments.
     */
    override fun onConfirm() {
        (getCachedView(ResourceIds.et_client_name) as EditText).setText("")
    }
    /**
     * The unregister call matches the registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog3 != null) {
            loadingDialog3!!.cancel()
        }
        unregisterReceiver(broadcastreceiver)
    }


    private fun onBackClick(v: View?) {
        finish()
    }



    @SuppressLint("SetTextI18n")
    private fun updateHistoryStats(historyOrderNumsBean: HistoryOrderNumsBean){
        (getCachedView(ResourceIds.tv_last_month_count) as TextView).setText(historyOrderNumsBean.data.lastMonthCount.toString())
        (getCachedView(ResourceIds.tv_last_month_weight) as TextView).setText(historyOrderNumsBean.data.lastMonthWeight.toString())
        (getCachedView(ResourceIds.tv_current_month_count) as TextView).setText(historyOrderNumsBean.data.currentMonthCount.toString())
        (getCachedView(ResourceIds.tv_current_month_weight) as TextView).setText(historyOrderNumsBean.data.currentMonthWeight.toString())

    }

    /**
     * Tab sets built on the first pass. Collect from "mine": one hidden finished tab.
     * Point-to-point: in-progress, finished, canceled. Return: in-delivery, finished, canceled.
     * Collect otherwise: loading, unloading, receipt, finished, canceled. Any other type: loading,
     * finished, canceled. Later calls refresh badges by index (0–2, or 0–4 for collect), and those
     * indices depend on this order.
     */
    private fun updateOrderTabs(todaysOrderNumsBean: TodaysOrderNumsBean) {
        val gson = Gson().toJson(todaysOrderNumsBean)
        Logger.debugWithTag("gsonds", gson)
        val fragments = ArrayList<Fragment>()
        val tabLayout = (getCachedView(ResourceIds.tab_layout) as TabLayout)
        if(isFromMine && orderType == "ORDER_TYPE_COLLECT") {

            // In the from-mine collect layout, every count update also reloads the monthly history
            // figures that updateHistoryStats shows.
            driverHistoryOrderNumsViewModel.loadDriverHistoryOrderNums(DriverCache.getLoginBean()?.driver?.code ?: "")
            if (initialLoad) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(AppUtils.instance.getString(R.string.string_finishing), fragments.size, countOrdersByStatus(todaysOrderNumsBean, "5"))))
                // The status strings given to createOrderFragment are the values
                // DriverOrderFragment2 reads under TRANS_ORDER_STATUS. They stay the same whatever
                // the display language of the tab title.
                fragments.add(createOrderFragment("已完成"))
            } else {
                // On refresh the single finished tab at index 0 gets status 5's count.
                tabLayout.getTabAt(0)?.customView?.let { updateTabBadge(it, countOrdersByStatus(todaysOrderNumsBean, "5")) }
            }
            (getCachedView(ResourceIds.ll_history_stats) as LinearLayout).visibility = View.VISIBLE
            tabLayout.visibility = View.GONE
        }else{
            (getCachedView(ResourceIds.ll_history_stats) as LinearLayout).visibility = View.GONE
            tabLayout.visibility = View.VISIBLE
            if (orderType == "ORDER_TYPE_POINT_TO_POINT")
            {
                if (initialLoad) {
                    // This badge adds up five status codes. For example, counts 2, 1, 0, 0, 3 give
                    // 6.
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("进行中", 0, countOrdersByStatus(todaysOrderNumsBean, "1,2,10,11,12"))))
                    fragments.add(createOrderFragment("待装货"))

                } else {
                    tabLayout.getTabAt(0)?.customView?.let { updateTabBadge(it, countOrdersByStatus(todaysOrderNumsBean, "1,2,10,11,12")) }
                }
            }else {
                if (initialLoad) {
                    if (orderType != "ORDER_TYPE_RETURN_ORDER") {
                        // Collect orders count status "1" only, and countOrdersByStatus subtracts
                        // the cached orders from it. Other non-return types sum "1", "10" and
                        // "12".
                        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(AppUtils.instance.getString(R.string.string_waiting_for_loading), 0, countOrdersByStatus(todaysOrderNumsBean, if(orderType == "ORDER_TYPE_COLLECT") "1" else "1,10,12"))))
                        fragments.add(createOrderFragment("待装货"))

                    }
                } else {
                    if (orderType != "ORDER_TYPE_RETURN_ORDER") {
                        // In this branch the code resolves to "1" for collect and "1,10,12"
                        // otherwise, the same choice made on the first pass.
                        val statusCode =  if (orderType == "ORDER_TYPE_RETURN_ORDER") "0" else {
                            if(orderType == "ORDER_TYPE_COLLECT") "1" else "1,10,12"
                        }
                        tabLayout.getTabAt(0)?.customView?.let { updateTabBadge(it, countOrdersByStatus(todaysOrderNumsBean, statusCode)) }
                    }
                }
            }

            if (orderType == "ORDER_TYPE_COLLECT") {
                if (initialLoad) {
                    // The collect unloading tab sits at index 1 and counts status 2.
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(AppUtils.instance.getString(R.string.string_waiting_for_unloading), fragments.size, countOrdersByStatus(todaysOrderNumsBean,if(orderType == "ORDER_TYPE_COLLECT") "2" else "2,11,12"))))
                    fragments.add(createOrderFragment("待卸货"))
                } else {
                    tabLayout.getTabAt(1)?.customView?.let { updateTabBadge(it, countOrdersByStatus(todaysOrderNumsBean,if(orderType == "ORDER_TYPE_COLLECT") "2" else "2,11,12")) }
                }
            }else if( orderType == "ORDER_TYPE_RETURN_ORDER"){
                if (initialLoad ) {
                    // Return orders add no loading tab, so in-delivery (status 1) is tab 0.
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(AppUtils.instance.getString(R.string.string_in_the_delivery), fragments.size, countOrdersByStatus(todaysOrderNumsBean, if(orderType == "ORDER_TYPE_RETURN_ORDER") "1" else ""))))
                    fragments.add(createOrderFragment("派送中"))
                } else {
                    tabLayout.getTabAt(0)?.customView?.let { updateTabBadge(it, countOrdersByStatus(todaysOrderNumsBean, if(orderType == "ORDER_TYPE_RETURN_ORDER") "1" else "")) }
                }
            }

            if (orderType == "ORDER_TYPE_COLLECT") {
                if (initialLoad) {
                    // The receipt tab sits at index 2. countOrdersByStatus adds the cached order
                    // count to status 9.
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(AppUtils.instance.getString(R.string.string_upload_receipt_short), fragments.size, countOrdersByStatus(todaysOrderNumsBean, "9"))))
                    fragments.add(createOrderFragment("传回单"))
                } else {
                    tabLayout.getTabAt(2)?.customView?.let {
                        // Only a debug log of the value that the next line shows.
                        Logger.debugWithTag("find9", "nums:" + countOrdersByStatus(todaysOrderNumsBean, "9"))
                        updateTabBadge(it, countOrdersByStatus(todaysOrderNumsBean, "9"))
                    }
                }
            }

            if (initialLoad ) {
                // Finished counts status 3 for return orders and 5 for every other type.
                tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(AppUtils.instance.getString(R.string.string_finishing), fragments.size, countOrdersByStatus(todaysOrderNumsBean, if(orderType == "ORDER_TYPE_RETURN_ORDER") "3" else "5"))))
                fragments.add(createOrderFragment("已完成"))
            } else {
                // Collect has loading, unloading and receipt tabs before finished, so finished is
                // tab 3. Every other type has one tab before it, so it is tab 1.
                val index = when(orderType){
                    "ORDER_TYPE_COLLECT" -> {
                        3
                    }
                    else -> {
                        1
                    }

                }
                tabLayout.getTabAt(index)?.customView?.let { updateTabBadge(it, countOrdersByStatus(todaysOrderNumsBean, if(orderType == "ORDER_TYPE_RETURN_ORDER") "3" else "5")) }
            }

            if (initialLoad) {
                // Canceled counts status 4 for return orders and 7 otherwise. The refresh index is
                // 4 for collect and 2 for the rest.
                tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(AppUtils.instance.getString(R.string.string_canceled), fragments.size, countOrdersByStatus(todaysOrderNumsBean, if(orderType == "ORDER_TYPE_RETURN_ORDER") "4" else "7"))))
                fragments.add(createOrderFragment("已取消"))
            } else {
                val index = when(orderType){
                    "ORDER_TYPE_COLLECT" -> {
                        4
                    }
                    else -> {
                        2
                    }

                }
                tabLayout.getTabAt(index)?.customView?.let { updateTabBadge(it, countOrdersByStatus(todaysOrderNumsBean, if(orderType == "ORDER_TYPE_RETURN_ORDER") "4" else "7")) }
            }
        }
        // The adapter is set once. With at most five pages, an off-screen limit of 4 keeps every
        // page alive.
        if (initialLoad) {
            (getCachedView(ResourceIds.view_pager) as ViewPager).adapter = MainPagerAdapter2(supportFragmentManager,fragments)
            (getCachedView(ResourceIds.view_pager) as ViewPager).offscreenPageLimit = 4
        }
        // 设置 TabLayout 的指示器颜色为透明
        tabLayout.setSelectedTabIndicatorColor(android.graphics.Color.TRANSPARENT)

        // The page listener keeps the tab selection in step with swipes. The tab listener moves
        // the pager without animation and bolds the selected title.
        if (initialLoad) {
            (getCachedView(ResourceIds.view_pager) as ViewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    (getCachedView(ResourceIds.view_pager) as ViewPager).setCurrentItem(tab.position, false)
                    tab.customView?.findViewById<TextView>(ResourceIds.tv_tab_title)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.findViewById<TextView>(ResourceIds.tv_tab_title)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
        }


        // Gives the first tab's title its starting typeface. Later changes come from the
        // tab-selected listener.
        if (initialLoad) {
            val tabsContainer = (getCachedView(ResourceIds.tab_layout) as ViewGroup?)
            if (tabsContainer != null) {
                val numTabs = tabsContainer.childCount
                for (i in 0 until numTabs) {
                    tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(ResourceIds.tv_tab_title)?.typeface = Typeface.defaultFromStyle(if(i == 0) Typeface.BOLD else Typeface.NORMAL)
                }
            }
        }
        // After the first result, every later count update takes the refresh paths. Tabs are never
        // rebuilt, so orderType must not change afterwards.
        initialLoad = false
    }

    /**
     * Sums item counts whose status matches any comma-separated code. With data {1:3, 10:2, 2:4},
     * the code "1,10,12" gives 3+2+0=5. For collect orders, status "1" subtracts the OrderCache
     * size and floors at 0 (3 with 2 cached gives 1, with 5 cached gives 0). Status "9" adds the
     * cache size.
     */
    fun countOrdersByStatus(todaysOrderNumsBean: TodaysOrderNumsBean, statusCode: String): Int {
        val list = ArrayList<TodaysOrderNumsItemBean>()

        // A matching item is added once for each listed code it equals, so repeating a code in the
        // string counts it twice.
        if (statusCode.contains(",")) {
            statusCode.split(",").forEach { st ->
                list.addAll(todaysOrderNumsBean.data.filter {
                    it.status == st
                })
            }
        }else{
            list.addAll(todaysOrderNumsBean.data.filter {
                it.status == statusCode
            })
        }

        // The collect receipt code skips this early zero, so cached orders still count when the
        // server reports no status 9 items.
        if (list.isEmpty() && !(orderType == "ORDER_TYPE_COLLECT" && "9" == statusCode)) return 0
        var totalNums = 0
        list.forEach {
            totalNums += it.count
        }
        if(orderType == "ORDER_TYPE_COLLECT"){
            if("1" == statusCode){
                totalNums -= OrderCache.instance.getOrders().size
                return if(totalNums < 0){
                    0
                }else{
                    totalNums
                }
            }else if("9" == statusCode){ //传回单：加上本地缓存中的订单数量
                Logger.debugWithTag("totalnums:", "$totalNums---allcollectdrebeansize:" + OrderCache.instance.getOrders().size)
                return totalNums +OrderCache.instance.getOrders().size
            }
        }
        return totalNums
    }

    /**
     * The receiver is created with the activity and registered in onCreate, so it sees orderType
     * and the view models already set.
     */
    private val broadcastreceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {

                "BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA_FAKE" -> {
                    // Moves one order from the loading badge (tab 0, floored at 0) to the receipt
                    // badge (tab 2) without a server call. getTabAt returns null for a tab that
                    // does not exist, such as in the single-tab from-mine layout, and the let
                    // blocks then skip.
                    if(orderType == "ORDER_TYPE_COLLECT"){
                        //待装货数量减一，传回单数量加一
                        val tabLayout = getCachedView(ResourceIds.tab_layout) as TabLayout
                        val loadingTab = tabLayout.getTabAt(0)?.customView
                        loadingTab?.let {
                            // The current number is read back from the badge text, so this relies
                            // on updateTabBadge having written the count there.
                            var ordernums = AppUtils.instance.parseInt(it.findViewById<TextView>(ResourceIds.tv_tab_count).text.toString())
                            ordernums = if (ordernums > 0) ordernums - 1 else 0
                            updateTabBadge(it,ordernums)
                        }
                        val receiptTab = tabLayout.getTabAt(2)?.customView
                        receiptTab?.let {
                            var ordernums = AppUtils.instance.parseInt(it.findViewById<TextView>(ResourceIds.tv_tab_count).text.toString())
                            ordernums += 1
                            updateTabBadge(it,ordernums)
                        }

                    }
                }
                "BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA" -> {
                    Logger.debugWithTag("pushreceiver--","orderstatusheadnums")
                    Logger.debugWithTag("broadcast","refresh_order_head_number")
                    // Reloads with a freshly computed date range and the codes chosen in onCreate.
                    // The result reaches updateOrderTabs on its refresh path.
                    if(orderType == "ORDER_TYPE_RETURN_ORDER"){

                        returnTypeOrderNumsViewModel.loadReturnTypeOrderNums(DriverCache.getLoginBean()?.driver?.code ?: "", DateUtils.getDateRange()[0], DateUtils.getDateRange()[1])
                    }else{

                        singleTypeOrderNumsViewModel.loadSingleTypeOrderNums(DriverCache.getLoginBean()?.driver?.code ?: "", primaryStatusCode, secondaryStatusCode, DateUtils.getDateRange()[0], DateUtils.getDateRange()[1])
                    }
                }
                "BROADCAST_ACTION_CLEAR_DRIVER_NAME" ->{
                    (getCachedView(ResourceIds.et_client_name) as EditText).setText("")
                    // After the field is emptied, its text is broadcast so that listeners drop the
                    // name filter, in the same way as sendInputDriverNameBroadcast.
                    val broadcast2 = Intent()
                    broadcast2.action = "BROADCAST_ACTION_INPUT_DRIVER_NAME"
                    broadcast2.putExtra("BROADCAST_ACTION_INPUT_DRIVER_NAME_DATA",(getCachedView(ResourceIds.et_client_name) as EditText).text.toString())
                    sendBroadcast(broadcast2)
                }
            }
        }
    }


    /**
     * A count of 0 hides the badge but writes "0". From "mine", nonzero badges are hidden and
     * their text is left as it was. Otherwise the badge shows the count. INVISIBLE keeps the
     * badge's layout space.
     */
    fun updateTabBadge(itemView: View, count: Int) {
        Logger.debugWithTag("uploadordertitlenums","type:" + itemView.findViewById<TextView>(ResourceIds.tv_tab_title).text + "--num:"+ count)
        if(count == 0){
            itemView.findViewById<TextView>(ResourceIds.tv_tab_count).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(ResourceIds.tv_tab_count).text = count.toString()
        }else if(isFromMine){//从我的栏目跳转而来
            itemView.findViewById<TextView>(ResourceIds.tv_tab_count).visibility = View.INVISIBLE
        }else{
            itemView.findViewById<TextView>(ResourceIds.tv_tab_count).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ResourceIds.tv_tab_count).text = count.toString()
        }

    }


    /**
     * Inflates one tab layout without a parent and fills in its badge and title. The position
     * argument is not read here.
     */
    fun createTabView(title: String, position: Int, countOrder: Int): View {
        val inflater = LayoutInflater.from(this)
        val itemView = inflater.inflate(R.layout.layout_item_tab_home_order_type, null, false)


        updateTabBadge(itemView,countOrder)
        val textView = itemView.findViewById<TextView>(ResourceIds.tv_tab_title)
        textView.text = title

        return itemView
    }


    /**
     * Every page gets the same order type and from-mine flag, and only the status string differs.
     */
    fun createOrderFragment(orderStatus: String): Fragment {
        val fragment = DriverOrderFragment2()
        val bundle = Bundle()
        bundle.putString("TRANS_ORDER_STATUS", orderStatus)
        bundle.putString("TRANS_ORDER_TYPE", orderType)
        bundle.putBoolean("TRANS_IS_FROM_MINE",isFromMine)

        fragment.arguments = bundle
        return fragment
    }


    /**
     * Sends the current search text as is, including an empty string, under
     * BROADCAST_ACTION_INPUT_DRIVER_NAME.
     */
    fun sendInputDriverNameBroadcast() {
        val broadcast2 = Intent().apply {
            action = "BROADCAST_ACTION_INPUT_DRIVER_NAME"
            putExtra("BROADCAST_ACTION_INPUT_DRIVER_NAME_DATA", (getCachedView(ResourceIds.et_client_name) as EditText).text.toString())
        }
        sendBroadcast(broadcast2)
    }
}
