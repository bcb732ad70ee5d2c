/*
 * Shows a driver's orders of one type as a row of status tabs, each backed by a
 * DriverOrderFragment2 page, with a count text per tab built from today's per-status totals.
 * onCreate reads the order type from the intent, wires four lifecycle-aware view models, and asks
 * either the return-order or the single-type view model for today's counts. Both feed one shared
 * observer: on its first emission it builds the tabs and fragments and sets up the ViewPager, and
 * on later emissions it only rewrites the counts at fixed tab indices that depend on the order
 * type. A broadcast receiver triggers a reload, shifts collect-order counts locally, or clears the
 * driver-name search box. The search box itself is reported to other components through a
 * broadcast.
 */
package com.galsavik.driver.activity

import androidx.core.content.ContextCompat
import app.adapter.MainPagerAdapter2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.galsavik.driver.bean.YesterdayUseCarInfoBean
import com.galsavik.driver.viewmodel.FindYesterdayUseCarInfosViewModel
import com.galsavik.driver.viewmodel.GetDriverHistoryOrderNumsViewModel
import com.galsavik.driver.viewmodel.GetReturnTypeOrderNumsViewModel
import com.galsavik.driver.viewmodel.GetSingleTypeOrderNumsViewModel
import com.google.android.material.tabs.TabLayout
import util.AppUtils
import app.dialog.AuthDialog
import app.driver.order.DriverOrderFragment2
import com.google.gson.Gson
import adapter.ResourceIds
import ui.StatusBarHelper
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger

/**
 * 订单状态界面Activity
 * 按订单类型展示不同状态的订单标签及对应的订单列表
 */
class OrderStatusP2pActivity : KotlinBaseActivity(), View.OnClickListener,
    DriverOrderFragment2.Callback {

    /**
     * Read from the intent in onCreate and forwarded to the order fragments under is_houbu_order,
     * but only for order types other than ORDER_TYPE_COLLECT.
     */
    var isHoubuOrder = false

    //今日数据统计
    lateinit var getDriverHistoryOrderNumsViewModel: GetDriverHistoryOrderNumsViewModel
    /**
     * Supplies today's per-status counts for every order type except ORDER_TYPE_RETURN_ORDER; its
     * firstStatus and secondStatus arguments come from the mapping in onCreate.
     */
    lateinit var getSingleTypeOrderNumsViewModel: GetSingleTypeOrderNumsViewModel
    /**
     * Supplies today's per-status counts for ORDER_TYPE_RETURN_ORDER only; it posts to the same
     * observer as the single-type view model.
     */
    lateinit var getReturnTypeOrderNUmsViewModel: GetReturnTypeOrderNumsViewModel
    /**
     * Its results are saved to or cleared from DriverCache by the observer set up in onCreate.
     */
    lateinit var findYesterdayUseCarInfosViewModel: FindYesterdayUseCarInfosViewModel

    /**
     * Cancelled in onDestroy when it is non-null.
     */
    var dialog: AuthDialog? = null

    /**
     * When true together with ORDER_TYPE_COLLECT, the screen switches to the monthly-statistics
     * layout with a single completed tab; it also stops updateTabBadge from writing nonzero
     * counts.
     */
    var isFromMine: Boolean = false
    /**
     * Empty when the intent has no TRANS_ORDER_TYPE; then none of the per-type branches match and
     * the default tab set (waiting, completed, cancelled) is used.
     */
    var orderType: String = ""

    /**
     * True until the counts observer finishes its first run. The first run adds tabs, fragments
     * and listeners; every later run only updates counts at known tab indices, so the number and
     * order of tabs is fixed after the first emission.
     */
    var isFirstLoad = true
    /**
     * Inflates the custom tab view, writes the count through updateTabBadge and sets the title
     * text; the returned view is attached with TabLayout.Tab.setCustomView by the observer.
     */
    fun createTabView(
        text: String,
        position: Int,
        num: Int
    ): View {

        //创建tab的view
        val view: View = LayoutInflater.from(this).inflate(
            R.layout.layout_item_tab_home_order_type,
            null
        )
        // The count is written before the title; both live in the same inflated view, so the order
        // does not matter to the result.
        updateTabBadge(view, num)
        val textView = view.findViewById<TextView>(ResourceIds.tvTabTitle)
        //设置显示数据
        textView.text = text
        return view
    }

    /**
     * 统计数据
     */
    fun countOrdersByStatus(
        todaysOrderNumsBean: TodaysOrderNumsBean,
        statusCode: String
    ): Int {
        // Collects every matching item from all requested codes before summing, so a code listed
        // twice in statusCode would be counted twice.
        var retData = arrayListOf<TodaysOrderNumsItemBean>()
        if (statusCode.contains(",")) {

            // A comma-separated code such as "1,2,10,11,12" is split into five codes, and each one
            // is matched by exact string equality, so an item with status "10" is not matched by
            // code "1". Spaces are not trimmed: "1, 2" would look for " 2".
            var newArr = statusCode.split(",").toTypedArray()
            for (status in newArr) {
                var seledList = todaysOrderNumsBean.data.filter {
                    it.status == status
                }
                retData.addAll(seledList)
            }

        } else {

            // Single-code path, used for calls such as "5", "7" or "9".
            var seledList = todaysOrderNumsBean.data.filter {
                it.status == statusCode
            }
            retData.addAll(seledList)

        }
        // Returning early here also skips the collect-order cache adjustment below, so for "9"
        // with no matching items the result is 0 even if OrderCache holds orders.
        if (retData.size == 0) {
            return 0
        }
        // Example: items with status "1" count 3 and status "12" count 2, asked with "1,10,12",
        // give 3 + 0 + 2 = 5.
        var retInt = 0
        for (item in retData) {
            retInt += item.count
        }

        // 这里只处理了 揽货请求和单号的情况！！
        if (orderType == "ORDER_TYPE_COLLECT") {
            // Only the exact single code "1" takes this path, which is the waiting tab of the
            // collect layout. Example: a total of 5 with 2 cached orders gives 3; a total of 5
            // with 7 cached orders gives -2, which is clamped to 0.
            if ("1" == statusCode) {
                retInt -= OrderCache.getOrders().size
                if (retInt < 0) {
                    return 0
                }

            } else if ("9" == statusCode) {
                // Logs the raw total next to the cache size before they are combined.
                Logger.debugWithTag(
                    "totalnums:", "" + retInt
                        + "---allcollectdrebeansize:" + OrderCache.getOrders().size
                )
                // Cached orders are added to the receipt-upload count. Example: a total of 4 with
                // 3 cached orders gives 7.
                return (retInt + OrderCache.getOrders().size)
            }
        }
        // Reached for every other order type, for collect codes other than "1" and "9", and for
        // code "1" when the difference is not negative.
        return retInt
    }

    /**
     * Every type uses DriverOrderFragment2; only types other than collect orders also receive
     * is_houbu_order. The status is passed as the tab's label text, not as a status
     * code.
     */
    fun createOrderFragment(orderStatus: String): Fragment {
        // The two branches build the same bundle; the only difference is the is_houbu_order flag,
        // which the collect branch leaves out.
        if (orderType == "ORDER_TYPE_COLLECT") {
            val orderFragment: Fragment = DriverOrderFragment2()
            val bundle = Bundle()
            bundle.putString("TRANS_ORDER_STATUS", orderStatus)
            bundle.putString("TRANS_ORDER_TYPE", orderType)
            bundle.putBoolean("TRANS_IS_FROM_MINE", isFromMine)
            orderFragment.arguments = bundle
            return orderFragment
        } else {
            val orderFragment: Fragment = DriverOrderFragment2()
            val bundle = Bundle()
            bundle.putString("TRANS_ORDER_STATUS", orderStatus)
            bundle.putString("TRANS_ORDER_TYPE", orderType)
            bundle.putBoolean("TRANS_IS_FROM_MINE", isFromMine)
            bundle.putBoolean("is_houbu_order", isHoubuOrder)
            orderFragment.arguments = bundle
            return orderFragment
        }
    }

    /**
     * Set by the order-type mapping in onCreate and passed to loadSingleTypeOrderNums both on the
     * first load and on every refresh broadcast; they stay "" for an unmapped type.
     */
    var firstStatus: String = ""
    var secondStatus: String = ""

    /**
     * Overwritten in onCreate by the intent extra, or by "" when the extra is missing, so the "0"
     * default does not survive onCreate.
     */
    var driverType: String = "0"

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The view is compared by identity with the search icon, which is the only view that has this
     * activity registered as its click listener.
     */
    override fun onClick(v: View?) {

        if (v == findViewById<ImageView>(ResourceIds.ivSearch)) {
            // Publishes whatever is in the name field, including an empty string.
            sendDriverNameBroadcast()

        }
    }

    /**
     * DriverOrderFragment2.Callback hook. Emptying the field also hides the clear button through
     * the text watcher set up in onCreate.
     */
    override  fun onConfirm(){
        // 清空输入框
        findViewById<EditText>(ResourceIds.etClientName).setText("")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_orderp2p_status)
        StatusBarHelper.setStatusBarColor(this, R.color.white)

        // The extras read here decide the tab layout, the fragment arguments and which view model
        // loads the counts.
        this.orderType = intent.getStringExtra("TRANS_ORDER_TYPE") ?: ""
        this.isHoubuOrder = intent.getBooleanExtra("is_houbu_order", false)
        this.isFromMine = intent.getBooleanExtra("TRANS_IS_FROM_MINE", false)
        this.driverType = intent.getStringExtra("driverType") ?: ""
        Logger.debug("driverType=" + driverType)
        // Logs the collect-order cache size at start, the same value countOrdersByStatus later
        // adds or subtracts.
        Logger.debugWithTag("totalnums:", "---allcollectdrebeansize:" + OrderCache.getOrders().size)
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener {
            finish()
        }

        // All four view models come from the activity's ViewModelProvider, so they are tied to
        // this activity's scope.
        getDriverHistoryOrderNumsViewModel = ViewModelProviders.of(this).get(
            GetDriverHistoryOrderNumsViewModel::class.java
        )

        getSingleTypeOrderNumsViewModel = ViewModelProviders.of(this).get(
            GetSingleTypeOrderNumsViewModel::class.java
        )

        getReturnTypeOrderNUmsViewModel = ViewModelProviders.of(this).get(
            GetReturnTypeOrderNumsViewModel::class.java
        )

        findYesterdayUseCarInfosViewModel = ViewModelProviders.of(this).get(
            FindYesterdayUseCarInfosViewModel::class.java
        )

        // Registering them as lifecycle observers requires each view model to implement a
        // lifecycle observer interface; they then receive this activity's lifecycle events.
        lifecycle.addObserver(getDriverHistoryOrderNumsViewModel)
        lifecycle.addObserver(getSingleTypeOrderNumsViewModel)
        lifecycle.addObserver(getReturnTypeOrderNUmsViewModel)
        lifecycle.addObserver(findYesterdayUseCarInfosViewModel)

        // Registered before any load is requested, so no emission can be missed.
        findYesterdayUseCarInfosViewModel.resultData.observe(
            this,
            Observer<YesterdayUseCarInfoBean> { item ->
                Logger.debugWithTag("yesterDayCarContentItemBean", "intoit&:" + Gson().toJson(item.data))
                // A null data field clears the cached car info instead of keeping the previous
                // value.
                if (item.data != null) {
                    DriverCache.saveTodayCarInfo(item.data!!)
                } else {
                    DriverCache.clearTodayCarInfo()
                }
            })

        // Fills the four monthly count and weight fields of llHistoryOrderNums; it is only shown
        // in the collect layout opened with isFromMine set.
        val historyOrderNumsObserver = Observer<HistoryOrderNumsBean> { item ->
            findViewById<TextView>(ResourceIds.tvLastMonthCount).text =
                item.data.lastMonthCount.toString()
            findViewById<TextView>(ResourceIds.tvLastMonthWeight).text =
                item.data.lastMonthWeight.toString()

            findViewById<TextView>(ResourceIds.tvCurrentMonthCount).text =
                item.data.currentMonthCount.toString()

            findViewById<TextView>(ResourceIds.tvCurrentMonthWeight).text =
                item.data.currentMonthWeight.toString()
        }

        // 单类型和退货单的订单数量共用同一个处理
        val todaysOrderNumsObserver = Observer<TodaysOrderNumsBean> { item ->
            var gsonds = Gson().toJson(item)
            Logger.debugWithTag("gsonds", gsonds)
            // Filled only while isFirstLoad is true; on later runs it stays empty and is not used,
            // because the adapter is set only once.
            val fragments = ArrayList<Fragment>()

            // In this mode the tab strip is hidden and the history panel shown, but one completed
            // tab and its fragment are still created so the pager has a page.
            if (isFromMine && orderType == "ORDER_TYPE_COLLECT") {
                // 显示司机个人中用的样式，和单号的布局复用
                var driverCode = DriverCache.getLoginBean()?.driver?.code ?: ""
                // The monthly history is requested again on every emission of today's counts. If
                // no login bean is cached, the driver code is an empty string.
                getDriverHistoryOrderNumsViewModel.loadDriverHistoryOrderNums(driverCode)

                // Tab 0 of this layout is the completed tab, counted from code "5".
                if (isFirstLoad) {
                    // 设置tablaLayout
                    findViewById<TabLayout>(ResourceIds.tabLayout).addTab(
                        findViewById<TabLayout>(ResourceIds.tabLayout).newTab().setCustomView(
                            createTabView(
                                AppUtils.getResString(R.string.string_finishing),
                                fragments.size,
                                this.countOrdersByStatus(item, "5")
                            )
                        )
                    )

                    fragments.add(
                        createOrderFragment("已完成")
                    )
                } else {

                    // Later emissions update tab 0 only when it exists and has a custom view.
                    if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0) != null && findViewById<TabLayout>(
                            ResourceIds.tabLayout
                        ).getTabAt(0)!!.customView != null
                    ) {

                        updateTabBadge(
                            findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0)!!.customView!!,
                            countOrdersByStatus(item, "5")
                        )
                    }

                }
                // 设置底部tablayout的不可见
                findViewById<LinearLayout>(ResourceIds.llHistoryOrderNums).visibility = View.VISIBLE
                // GONE removes the tab strip from layout, so the single page is reached only
                // through the pager.
                findViewById<TabLayout>(ResourceIds.tabLayout).visibility = View.GONE

            } else {
                findViewById<LinearLayout>(ResourceIds.llHistoryOrderNums).visibility = View.GONE
                findViewById<TabLayout>(ResourceIds.tabLayout).visibility = View.VISIBLE

                // 设置tablaLayout 1-待装货  5-已完成 7-已取消

                if (orderType == "ORDER_TYPE_POINT_TO_POINT") {

                    // The second argument of createTabView is a literal 0 here, where the later
                    // tabs pass fragments.size.
                    if (isFirstLoad) {
                        // 设置tablaLayout
                        findViewById<TabLayout>(ResourceIds.tabLayout).addTab(
                            findViewById<TabLayout>(ResourceIds.tabLayout).newTab().setCustomView(
                                createTabView(
                                    "进行中",
                                    0,
                                    this.countOrdersByStatus(item, "1,2,10,11,12")
                                )
                            )
                        )

                        fragments.add(
                            createOrderFragment("待装货")
                        )
                    } else {
                        // Same guard on tab 0 as the other update paths: the tab and its custom
                        // view must both exist.
                        if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0) != null && findViewById<TabLayout>(
                                ResourceIds.tabLayout
                            ).getTabAt(0)!!.customView != null
                        ) {

                            updateTabBadge(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0)!!.customView!!,
                                countOrdersByStatus(item, "1,2,10,11,12")
                            )
                        }
                    }

                } else {
                    // Waiting tab at index 0 for every other type: return orders count code "0",
                    // collect orders "1" (reduced by the cache), and the rest "1,10,12".
                    if (isFirstLoad) {
                        // 设置tablaLayout
                        findViewById<TabLayout>(ResourceIds.tabLayout).addTab(
                            findViewById<TabLayout>(ResourceIds.tabLayout).newTab().setCustomView(
                                createTabView(
                                    AppUtils.getResString(R.string.string_waiting_for_loading),
                                    0,
                                    this.countOrdersByStatus(
                                        item, when (orderType) {
                                            "ORDER_TYPE_RETURN_ORDER" -> "0"
                                            "ORDER_TYPE_COLLECT" -> "1"
                                            else -> "1,10,12"
                                        }
                                    )
                                )
                            )
                        )

                        fragments.add(
                            createOrderFragment("待装货")
                        )
                    } else {
                        // The code chosen here must match the one used on first load so the tab
                        // shows the same count.
                        if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0) != null && findViewById<TabLayout>(
                                ResourceIds.tabLayout
                            ).getTabAt(0)!!.customView != null
                        ) {

                            updateTabBadge(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0)!!.customView!!,
                                countOrdersByStatus(
                                    item, when (orderType) {
                                        "ORDER_TYPE_RETURN_ORDER" -> "0"
                                        "ORDER_TYPE_COLLECT" -> "1"
                                        else -> "1,10,12"
                                    }
                                )
                            )
                        }
                    }

                }

                // Collect orders get a waiting-for-unloading tab at index 1 counted from code "2".
                if (orderType == "ORDER_TYPE_COLLECT") {
                    if (isFirstLoad) {
                        // 设置tablaLayout
                        findViewById<TabLayout>(ResourceIds.tabLayout).addTab(
                            findViewById<TabLayout>(ResourceIds.tabLayout).newTab().setCustomView(
                                createTabView(
                                    AppUtils.getResString(R.string.string_waiting_for_unloading),
                                    fragments.size,
                                    this.countOrdersByStatus(
                                        item, when (orderType) {
                                            "ORDER_TYPE_COLLECT" -> "2"
                                            else -> "2,11,12"
                                        }
                                    )
                                )
                            )
                        )

                        fragments.add(
                            createOrderFragment("待卸货")
                        )
                    } else {

                        // Index 1 exists only in the collect layout, or in the return layout where
                        // it is the delivery tab.
                        if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(1) != null && findViewById<TabLayout>(
                                ResourceIds.tabLayout
                            ).getTabAt(1)!!.customView != null
                        ) {

                            updateTabBadge(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(1)!!.customView!!,
                                countOrdersByStatus(
                                    item, when (orderType) {
                                        "ORDER_TYPE_COLLECT" -> "2"
                                        else -> "2,11,12"
                                    }
                                )
                            )

                        }

                    }

                } else if (orderType == "ORDER_TYPE_RETURN_ORDER") {
                    // Return orders get an in-delivery tab at index 1 counted from code "1".
                    if (isFirstLoad) {
                        // 设置tablaLayout
                        findViewById<TabLayout>(ResourceIds.tabLayout).addTab(
                            findViewById<TabLayout>(ResourceIds.tabLayout).newTab().setCustomView(
                                createTabView(
                                    AppUtils.getResString(R.string.string_in_the_delivery),
                                    fragments.size,
                                    this.countOrdersByStatus(
                                        item, when (orderType) {
                                            "ORDER_TYPE_RETURN_ORDER" -> "1"
                                            else -> "1,10,12"
                                        }
                                    )
                                )
                            )
                        )

                        fragments.add(
                            createOrderFragment("派送中")
                        )
                    } else {
                        // Updates the in-delivery tab at index 1 with the same code as on first
                        // load.
                        if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(1) != null && findViewById<TabLayout>(
                                ResourceIds.tabLayout
                            ).getTabAt(1)!!.customView != null
                        ) {

                            updateTabBadge(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(1)!!.customView!!,
                                countOrdersByStatus(
                                    item, when (orderType) {
                                        "ORDER_TYPE_RETURN_ORDER" -> "1"
                                        else -> "1,10,12"
                                    }
                                )
                            )
                        }
                    }
                }

                // Collect orders get a receipt-upload tab at index 2 counted from code "9";
                // countOrdersByStatus adds the OrderCache size to it.
                if (orderType == "ORDER_TYPE_COLLECT") {

                    // The when expressions below have only an else branch, so the code is always
                    // "9".
                    if (isFirstLoad) {
                        // 设置tablaLayout
                        findViewById<TabLayout>(ResourceIds.tabLayout).addTab(
                            findViewById<TabLayout>(ResourceIds.tabLayout).newTab().setCustomView(
                                createTabView(
                                    AppUtils.getResString(R.string.string_upload_receipt_short),
                                    fragments.size,
                                    this.countOrdersByStatus(
                                        item, when (orderType) {
                                            else -> "9"
                                        }
                                    )
                                )
                            )
                        )

                        fragments.add(
                            createOrderFragment("传回单")
                        )
                    } else {
                        // Index 2 is also the tab that the FAKE refresh broadcast increments.
                        if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(2) != null && findViewById<TabLayout>(
                                ResourceIds.tabLayout
                            ).getTabAt(2)!!.customView != null
                        ) {

                            // Counts the receipt-upload total once for the log and again for the
                            // update.
                            Logger.debugWithTag("find9", "nums:" + countOrdersByStatus(
                                item, when (orderType) {
                                    else -> "9"
                                }
                            ))
                            updateTabBadge(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(2)!!.customView!!,
                                countOrdersByStatus(
                                    item, when (orderType) {
                                        else -> "9"
                                    }
                                )
                            )
                        }
                    }

                }

                // The completed tab comes after the per-type tabs: index 2 for return, 3 for
                // collect, 1 otherwise. Return orders count code "3", the rest "5".
                if (isFirstLoad) {
                    // 设置tablaLayout
                    findViewById<TabLayout>(ResourceIds.tabLayout).addTab(
                        findViewById<TabLayout>(ResourceIds.tabLayout).newTab().setCustomView(
                            createTabView(
                                AppUtils.getResString(R.string.string_finishing),
                                fragments.size,
                                this.countOrdersByStatus(
                                    item, when (orderType) {
                                        "ORDER_TYPE_RETURN_ORDER" -> "3"
                                        else -> "5"
                                    }
                                )
                            )
                        )
                    )

                    fragments.add(
                        createOrderFragment("已完成")
                    )
                } else {

                    // The index chosen here equals the number of tabs added before the completed
                    // tab on first load; it must change together with the tab construction above.
                    when (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(
                        when (orderType) {
                            "ORDER_TYPE_RETURN_ORDER" -> 2
                            "ORDER_TYPE_COLLECT" -> 3
                            else -> 1
                        }
                    ) != null
                    ) {
                        true -> {
                            if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(
                                    when (orderType) {
                                        "ORDER_TYPE_RETURN_ORDER" -> 2
                                        "ORDER_TYPE_COLLECT" -> 3
                                        else -> 1
                                    }
                                )!!.customView != null) {

                                // The tab and its custom view are checked before the update, the
                                // same as in the other update paths.
                                updateTabBadge(
                                    findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(
                                        when (orderType) {
                                            "ORDER_TYPE_RETURN_ORDER" -> 2
                                            "ORDER_TYPE_COLLECT" -> 3
                                            else -> 1
                                        }
                                    )!!.customView!!,
                                    countOrdersByStatus(
                                        item, when (orderType) {
                                            "ORDER_TYPE_RETURN_ORDER" -> "3"
                                            else -> "5"
                                        }
                                    )
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }

                // The cancelled tab is always last: index 3 for return, 4 for collect, 2
                // otherwise. Return orders count code "4", the rest "7".
                if (isFirstLoad) {
                    // 设置tablaLayout
                    findViewById<TabLayout>(ResourceIds.tabLayout).addTab(
                        findViewById<TabLayout>(ResourceIds.tabLayout).newTab().setCustomView(
                            createTabView(
                                AppUtils.getResString(R.string.string_canceled),
                                fragments.size,
                                this.countOrdersByStatus(
                                    item, when (orderType) {
                                        "ORDER_TYPE_RETURN_ORDER" -> "4"
                                        else -> "7"
                                    }
                                )
                            )
                        )
                    )

                    fragments.add(
                        createOrderFragment("已取消")
                    )
                } else {
                    // As for the completed tab, this index must follow the number of tabs built
                    // before it.
                    when (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(
                        when (orderType) {
                            "ORDER_TYPE_RETURN_ORDER" -> 3
                            "ORDER_TYPE_COLLECT" -> 4
                            else -> 2
                        }
                    ) != null
                    ) {
                        true -> {
                            if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(
                                    when (orderType) {
                                        "ORDER_TYPE_RETURN_ORDER" -> 3
                                        "ORDER_TYPE_COLLECT" -> 4
                                        else -> 2
                                    }
                                )!!.customView != null) {

                                // The code chosen here matches the one used when the tab was
                                // created.
                                updateTabBadge(
                                    findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(
                                        when (orderType) {
                                            "ORDER_TYPE_RETURN_ORDER" -> 3
                                            "ORDER_TYPE_COLLECT" -> 4
                                            else -> 2
                                        }
                                    )!!.customView!!,
                                    countOrdersByStatus(
                                        item, when (orderType) {
                                            "ORDER_TYPE_RETURN_ORDER" -> "4"
                                            else -> "7"
                                        }
                                    )
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }

            }

            // Every addTab above is paired with one fragments.add, so page order matches tab
            // order. The adapter is set only once, so later emissions cannot add or remove pages.
            if (isFirstLoad) {
                findViewById<ViewPager>(ResourceIds.viewPager).adapter =
                    MainPagerAdapter2(this.supportFragmentManager, fragments)
                // The ViewPager keeps this many pages alive on each side of the current one; with
                // at most five tabs, every fragment stays created.
                findViewById<ViewPager>(ResourceIds.viewPager).offscreenPageLimit =
                    4
            }

            // Listeners are attached once; attaching them again on later emissions would stack
            // duplicate listeners.
            if (isFirstLoad) findViewById<TabLayout>(ResourceIds.tabLayout).apply {
                // With the indicator hidden, the selected tab is shown only by its bold title.
                setSelectedTabIndicatorColor(Color.TRANSPARENT)
                // Swiping the pager moves the tab selection, and selecting a tab moves the pager,
                // keeping both in sync.
                this@OrderStatusP2pActivity.findViewById<ViewPager>(ResourceIds.viewPager)
                    .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(this))
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    // setCurrentItem is called with smoothScroll false, so tapping a tab jumps
                    // directly to its page.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        this@OrderStatusP2pActivity.findViewById<ViewPager>(
                            ResourceIds.viewPager
                        ).setCurrentItem(
                            tab.position,
                            false
                        )
                        // 加粗
                        tab.customView?.run {
                            findViewById<TextView>(ResourceIds.tvTabTitle)?.run {
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            }
                        }
                    }

                    // Restores the normal weight so only the selected tab's title stays bold.
                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        tab.customView?.run {
                            findViewById<TextView>(ResourceIds.tvTabTitle)?.run {
                                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            }
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                })
            }

            // One-time setup of the title weight for the first tab's custom view.
            if (isFirstLoad) {

                findViewById<TabLayout>(ResourceIds.tabLayout)?.apply {
                    for (i in 0 until childCount) {
                        if (i == 0) {
                            this@OrderStatusP2pActivity.findViewById<TabLayout>(ResourceIds.tabLayout)
                                ?.getTabAt(0)?.customView?.run {
                                    findViewById<TextView>(
                                        ResourceIds.tvTabTitle
                                    )?.run {
                                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                    }
                                }
                        } else {
                            this@OrderStatusP2pActivity.findViewById<TabLayout>(ResourceIds.tabLayout)
                                ?.getTabAt(0)?.customView?.run {
                                    findViewById<TextView>(
                                        ResourceIds.tvTabTitle
                                    )?.run {
                                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                    }
                                }
                        }
                    }
                }
            }
            // Cleared only at the end, so all of the first-run branches above see true during the
            // first emission.
            isFirstLoad = false
        }

        // Both count view models post into the same observer, and onCreate loads only one of them
        // depending on the order type.
        getSingleTypeOrderNumsViewModel.resultData.observe(this, todaysOrderNumsObserver)
        // Error messages go to handlers declared outside this class.
        getSingleTypeOrderNumsViewModel.errorMsg.observe(this, tokenHandler)

        getDriverHistoryOrderNumsViewModel.resultData.observe(this, historyOrderNumsObserver)
        // The history view model uses a different error handler from the two count view models.
        getDriverHistoryOrderNumsViewModel.errorMsg.observe(this, statusHandler)

        getReturnTypeOrderNUmsViewModel.resultData.observe(this, todaysOrderNumsObserver)
        getReturnTypeOrderNUmsViewModel.errorMsg.observe(this, tokenHandler)


        // Routes search-icon clicks to onClick.
        findViewById<ImageView>(ResourceIds.ivSearch).setOnClickListener(this)

        // Any order type not listed here leaves both statuses as "".
        when (orderType) {
            "ORDER_TYPE_POINT_TO_POINT" -> {
                firstStatus = "1"
                secondStatus = "2"
            }
            "ORDER_TYPE_RETURN_ORDER" -> {
                firstStatus = "0"
                secondStatus = ""
            }
            "ORDER_TYPE_DELIVERY_ORDER" -> {
                firstStatus = "3"
                secondStatus = ""
            }
            "ORDER_TYPE_COLLECT" -> {
                firstStatus = "0"
                secondStatus = ""
            }
        }

        // Index 0 is used as the start of the range and index 1 as the end, so the range must have
        // at least two entries.
        var todayDateRange = DateUtils.getDateRange()
        Logger.debugWithTag("toddsdst", "start:${todayDateRange[0]}--end:${todayDateRange[1]}")

        Logger.debugWithTag("whatistranordertype:", "" + orderType)

        // r如果是退货单的话，得变一下path

        // 头部抬头统计数据
        if (orderType == "ORDER_TYPE_RETURN_ORDER") {
            // Return orders use a dedicated loader that takes no status arguments.
            getReturnTypeOrderNUmsViewModel.loadReturnTypeOrderNums(
                DriverCache.getLoginBean()?.driver?.code ?: "",
                todayDateRange[0],
                todayDateRange[1]
            )
        } else {

            // All other types pass the statuses chosen above. The result arrives in the shared
            // observer, which builds the tabs.
            getSingleTypeOrderNumsViewModel.loadSingleTypeOrderNums(
                DriverCache.getLoginBean()?.driver?.code ?: "", firstStatus, secondStatus,
                todayDateRange[0],
                todayDateRange[1]
            )

        }

        // Each of the three actions is handled by a branch of the receiver.
        var filter = IntentFilter()
        filter.addAction("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA")
        filter.addAction("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA_FAKE")
        filter.addAction("BROADCAST_ACTION_CLEAR_DRIVER_NAME")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // The clear button only empties the field; unlike the search action and the clear
        // broadcast, it does not publish the new empty name.
        findViewById<TextView>(ResourceIds.tvClear).setOnClickListener { view ->
            findViewById<EditText>(ResourceIds.etClientName).setText("")
        }

        // Only the IME search action is handled; any other action returns false so the default
        // handling still runs.
        findViewById<EditText>(ResourceIds.etClientName).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // The keyboard is hidden through the current focus's window token; if nothing has
                // focus, the token passed is null.
                val imm: InputMethodManager =
                    findViewById<EditText>(ResourceIds.etClientName).context.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )

                // 发送广播
                sendDriverNameBroadcast()
                // true 返回消耗该事件，false则不消耗
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // 司机手输搜索功能
        findViewById<EditText>(ResourceIds.etClientName).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // The clear button stays visible only while the field has text, so setText("")
                // anywhere in this class also hides it.
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    findViewById<TextView>(ResourceIds.tvClear).visibility =
                        if (findViewById<EditText>(ResourceIds.etClientName).text.isNotEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )
    }

    /**
     * The name field's current text is sent as an extra under the same action name. An empty field
     * sends an empty string, which the clear-name broadcast branch relies on.
     */
    fun sendDriverNameBroadcast() {
        var driverNameIntent = Intent()
        driverNameIntent.action = "BROADCAST_ACTION_INPUT_DRIVER_NAME"
        driverNameIntent.putExtra(
            "BROADCAST_ACTION_INPUT_DRIVER_NAME_DATA",
            findViewById<EditText>(ResourceIds.etClientName).text.toString()
        )
        // Sent as an implicit broadcast with no target package set.
        sendBroadcast(driverNameIntent)
    }

    fun updateTabBadge(itemView: View, number: Int) {
        Logger.debugWithTag("uploadordertitlenums","type:${itemView.findViewById<TextView>(ResourceIds.tvTabTitle).text}--num:${number}")
        // Every branch leaves tvTabNum INVISIBLE; the branches differ only in the text. The text
        // is written for zero, and for a nonzero number when isFromMine is false. The FAKE
        // refresh reads this text back as the current count.
        if (number == 0) {
            itemView.findViewById<TextView>(ResourceIds.tvTabNum).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(ResourceIds.tvTabNum).text = number.toString()
        } else if (isFromMine) {
            itemView.findViewById<TextView>(ResourceIds.tvTabNum).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<TextView>(ResourceIds.tvTabNum).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(ResourceIds.tvTabNum).text = number.toString()
        }
    }

    /**
     * Pairs with the registration in onCreate; unregistering is required to avoid leaking this
     * activity through the receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null) {
            dialog!!.cancel()
        }
        unregisterReceiver(receiver)
    }

    /**
     * 抬头数据刷新
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The receiver is a property initialised when the activity is constructed, so it already
        // exists when onCreate registers it.
        override fun onReceive(context: Context?, intent: Intent?) {

            // A null intent or an unknown action matches no branch and is ignored.
            when (intent?.action) {

                // 订单状态改变，更新界面
                "BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA" -> {
                    // A real status change reloads today's counts with the same loader and
                    // arguments as onCreate; because isFirstLoad is already false, the shared
                    // observer only updates the counts.
                    Logger.debugWithTag("pushreceiver--", "orderstatusheadnums")
                    Logger.debugWithTag("broadcast", "refresh_order_head_number")
                    // getDateRange is called once for the start and once for the end of the range.
                    if (orderType == "ORDER_TYPE_RETURN_ORDER") {
                        getReturnTypeOrderNUmsViewModel.loadReturnTypeOrderNums(
                            DriverCache.getLoginBean()?.driver?.code ?: "",
                            DateUtils.getDateRange()[0],
                            DateUtils.getDateRange()[1]
                        )
                    } else {
                        // Reuses firstStatus and secondStatus from onCreate, so the refreshed
                        // counts use the same status filter.
                        getSingleTypeOrderNumsViewModel.loadSingleTypeOrderNums(
                            DriverCache.getLoginBean()?.driver?.code ?: "",
                            firstStatus,
                            secondStatus,
                            DateUtils.getDateRange()[0],
                            DateUtils.getDateRange()[1]
                        )
                    }
                }

                "BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA_FAKE" -> {
                    // 假的没提交的状态改变
                    if (orderType == "ORDER_TYPE_COLLECT") {


                        // Local-only shift for collect orders, with no reload. Tab 0 is the
                        // waiting tab of the collect layout built by the observer, and its count
                        // is read back from the tvTabNum text written by updateTabBadge.
                        if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0) != null && findViewById<TabLayout>(
                                ResourceIds.tabLayout
                            ).getTabAt(0)!!.customView != null
                        ) {
                            // The tvTabNum text is parsed with AppUtils.parseInt.
                            var num = AppUtils.parseInt(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0)!!.customView!!
                                    .findViewById<TextView>(ResourceIds.tvTabNum).text.toString()
                            )
                            // Example: "3" becomes 2, and "0" stays 0, so the count never goes
                            // below zero.
                            if (num > 0) {
                                num--
                            } else {
                                num = 0
                            }
                            updateTabBadge(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(0)!!.customView!!,
                                num
                            )
                        }

                        // 增加

                        if (findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(2) != null && findViewById<TabLayout>(
                                ResourceIds.tabLayout
                            ).getTabAt(2)!!.customView != null
                        ) {
                            // Tab 2 is the receipt-upload tab in the collect layout; its count
                            // goes up by one, for example "4" becomes 5, with no upper bound.
                            var num = AppUtils.parseInt(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(2)!!.customView!!
                                    .findViewById<TextView>(ResourceIds.tvTabNum).text.toString()
                            )
                            num++
                            updateTabBadge(
                                findViewById<TabLayout>(ResourceIds.tabLayout).getTabAt(2)!!.customView!!,
                                num
                            )
                        }

                    }
                }
                // 清空司机名称并广播
                "BROADCAST_ACTION_CLEAR_DRIVER_NAME" -> {
                    // The field is cleared first, so the extra read just below is the empty
                    // string; this also hides the clear button through the text watcher.
                    findViewById<EditText>(ResourceIds.etClientName).setText("")
                    val driverNameIntent = Intent()
                    driverNameIntent.setAction("BROADCAST_ACTION_INPUT_DRIVER_NAME")
                    driverNameIntent.putExtra(
                        "BROADCAST_ACTION_INPUT_DRIVER_NAME_DATA",
                        findViewById<EditText>(ResourceIds.etClientName).text.toString()
                    )
                    // Same action and extra as sendDriverNameBroadcast, so receivers of that
                    // action see the empty name.
                    sendBroadcast(driverNameIntent)
                }
            }
        }
    }
}
