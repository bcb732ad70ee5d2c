/*
 * Shows the driver's commission totals and a paged list of order incomes, filtered by income type,
 * and opens a detail dialog for a tapped order. onCreate wires three view models, each feeding a
 * LiveData observer. Totals fill four text views, list pages append into the shared
 * orderIncomeItems that backs the adapter, and a detail result opens OrderDetailDialog.
 * refreshData resets paging and drops the adapter before loadIncomeList requests page 1, while
 * load-more bumps page and requests again. The filter popup sets selectedIncomeType, which
 * loadIncomeList maps to a list of order types, then triggers refreshData.
 */
package com.galsavik.driver.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OrderIncomeAdapter2
import app.dialog.OrderDetailDialog
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import adapter.ResourceIds
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.bean.OrderIncomeListBean
import com.galsavik.driver.bean.OrderIncomeListContentItemBean
import com.galsavik.driver.bean.OrderIncomesTotalBean
import com.galsavik.driver.model.GetOrderIncomesViewModel
import com.galsavik.driver.viewmodel.GetDriverOrderDetailViewModel
import com.galsavik.driver.viewmodel.GetOrderIncomesTotalViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.listener.ItemClickListener
import ui.StatusBarHelper
import popup.OrderIncomeFilterPopup
import util.AppUtils

class OrderIncomeActivity : KotlinBaseActivity() {

    lateinit var getorderIncomesTotalViewModel: GetOrderIncomesTotalViewModel
    lateinit var getOrderIncomesViewModel: GetOrderIncomesViewModel
    lateinit var getDriverOrderDetailViewModel: GetDriverOrderDetailViewModel
    /**
     * Null doubles as a signal that the next list result is a first page: the list observer then
     * builds a fresh adapter instead of appending to the old one.
     */
    private var adapter: OrderIncomeAdapter2?=null
    private var detailDialog: OrderDetailDialog? = null

    /**
     * Page index sent to the income query, starting at 1; refreshData resets it to 1 and only
     * load-more increments it.
     */
    var page:Int=1
    private var pageSize:Int=20
    /**
     * Backing list shared with the adapter; it accumulates pages, so it must be cleared whenever
     * paging restarts.
     */
    var orderIncomeItems = ArrayList<OrderIncomeListContentItemBean>()
    /**
     * Holds a label from R.array.array_incomes_types; loadIncomeList compares it with the
     * income_types_* strings, so it must equal one of them to yield a non-empty type filter.
     */
    var selectedIncomeType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_income)

        StatusBarHelper.setStatusBarColor(this, R.color.white)

        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationIcon(R.drawable.icon_back_black)
        findViewById<TextView>(ResourceIds.tv_title).setText(AppUtils.getString(R.string.string_order_income))
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener { finish() }

        val smartRefreshLayout = findViewById<SmartRefreshLayout>(ResourceIds.refresh_layout)
        setGloadView(smartRefreshLayout)

        findViewById<RecyclerView>(ResourceIds.rv_order_income)!!.layoutManager = LinearLayoutManager(this)

        getorderIncomesTotalViewModel = ViewModelProviders.of(this).get(GetOrderIncomesTotalViewModel::class.java)
        getOrderIncomesViewModel = ViewModelProviders.of(this).get(GetOrderIncomesViewModel::class.java)
        getDriverOrderDetailViewModel = ViewModelProviders.of(this).get(GetDriverOrderDetailViewModel::class.java)

        lifecycle.addObserver(getorderIncomesTotalViewModel)
        lifecycle.addObserver(getOrderIncomesViewModel)
        lifecycle.addObserver(getDriverOrderDetailViewModel)

        val incomeTotalObserver = Observer<OrderIncomesTotalBean> {
            // Each amount falls back to "0" when data or the field is null, then is parsed and
            // prefixed with the money label.
            findViewById<TextView>(ResourceIds.tv_current_month_total_commission).setText(AppUtils.getString(R.string.string_money_title) + AppUtils.parseDouble(it.data?.currentMonthTotalCommission ?: "0"))
            findViewById<TextView>(ResourceIds.tv_last_month_total_commission).setText(AppUtils.getString(R.string.string_money_title) + AppUtils.parseDouble(it.data?.lastMonthTotalCommission ?: "0"))
            findViewById<TextView>(ResourceIds.tv_current_month_collect_commission).setText(AppUtils.getString(R.string.string_money_title) + AppUtils.parseDouble(it.data?.currentMonthCollectCommission ?: "0") )
            findViewById<TextView>(ResourceIds.tv_current_month_point_to_point_commission).setText(AppUtils.getString(R.string.string_money_title) +  AppUtils.parseDouble(it.data?.currentMonthPointToPointCommission ?: "0"))
        }

        val listObserver = Observer<OrderIncomeListBean> {
            if (adapter == null) {
                orderIncomeItems.clear()
                orderIncomeItems.addAll(it.data.list)
                adapter = OrderIncomeAdapter2(orderIncomeItems)
                findViewById<RecyclerView>(ResourceIds.rv_order_income)!!.adapter = adapter
            } else {
                orderIncomeItems.addAll(it.data.list)
                adapter?.notifyDataSetChanged()
            }
            // The click, refresh and load-more listeners are reattached on every result, so the
            // load-more check below always sees the bean of the latest page.
            adapter?.setItemClickListener(object :ItemClickListener{
                override fun onItemClick(position: Int) {
                    // The position indexes orderIncomeItems directly, which lines up with the
                    // adapter because both use the same list.
                    getDriverOrderDetailViewModel.loadDriverOrderDetail(orderIncomeItems[position].orderCode)
                }
            })
            findViewById<SmartRefreshLayout>(ResourceIds.refresh_layout).setOnRefreshListener(
                object : OnRefreshListener {
                    override fun onRefresh(refreshlayout: RefreshLayout) {
                        // Caps the refresh animation at 2000 ms; the list observer ends it earlier
                        // through finishRefresh when data arrives.
                        refreshlayout.finishRefresh(2000)
                        refreshData()
                    }
                })

            findViewById<SmartRefreshLayout>(ResourceIds.refresh_layout).setOnLoadMoreListener(
                object : OnLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        refreshLayout.finishLoadMore(2000)
                        // Stops when the page just loaded is the last one, e.g. pageNum 3 with
                        // pages 3 shows the no-more-data toast instead of requesting page 4.
                        if (it?.data?.pageNum==it?.data?.pages){
                            refreshLayout.finishLoadMore()
                            ToastUtils2.showToast(this@OrderIncomeActivity, AppUtils.getString(R.string.string_no_more_data))
                        }else{
                            page++
                            loadIncomeList()
                        }
                    }
                })

            findViewById<SmartRefreshLayout>(ResourceIds.refresh_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(ResourceIds.refresh_layout).finishLoadMore()
            // Empty versus success is judged on the accumulated list, so an empty later page after
            // earlier results still shows success.
            if (orderIncomeItems.size > 0) {
                showSuccess()
            } else {
                showEmpty()
            }
        }

        val detailObserver = Observer<OrderDetailBean> {
            var orderType = ""
            // Maps the order's type code the same way the filter does: "0" is collect, "1" and "2"
            // are point-to-point; any other code leaves orderType empty.
            when(it.data.downOrderType){
                "0"->{
                    orderType="ORDER_TYPE_COLLECT"
                }
                "1"->{
                    orderType="ORDER_TYPE_POINT_TO_POINT"
                }
                "2"->{
                    orderType="ORDER_TYPE_POINT_TO_POINT"
                }
            }
            // A new dialog is created for each detail result, with the same fixed status string
            // passed both here and to bindOrderDetail.
            detailDialog = OrderDetailDialog(this@OrderIncomeActivity,orderType,orderStatus = "已完成",it,null).apply {
                show()
            }
            detailDialog?.bindOrderDetail(orderType,"已完成",it,null,false)
        }

        // The status and error observers come from the base activity and are shared by all three
        // view models.
        getOrderIncomesViewModel.resultData.observe(this, listObserver)
        getOrderIncomesViewModel.queryStatus.observe(this, viewModelStatusObserver)
        getOrderIncomesViewModel.errorMsg.observe(this, tokenErrObserver)

        getorderIncomesTotalViewModel.resultData.observe(this, incomeTotalObserver)
        getorderIncomesTotalViewModel.queryStatus.observe(this, viewModelStatusObserver)
        getorderIncomesTotalViewModel.errorMsg.observe(this, tokenErrObserver)
        // Totals load once on create; with no cached login the driver code falls back to an empty
        // string.
        getorderIncomesTotalViewModel.loadOrderIncomesTotal(DriverCache.getLoginBean()?.driver?.code ?: "")

        getDriverOrderDetailViewModel.queryStatus.observe(this, viewModelStatusObserver)
        getDriverOrderDetailViewModel.errorMsg.observe(this, tokenErrObserver)
        getDriverOrderDetailViewModel.resultData.observe(this, detailObserver)

        initFilterPopup()
        // Set before refreshData so that the first query uses the all-types filter "0,1,2".
        selectedIncomeType = AppUtils.getString(R.string.income_types_all)

        refreshData()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any detail dialog that is still open so it does not outlive the activity window.
        detailDialog?.cancel()
    }

    fun loadIncomeList(){
        // Example: the collect label yields "0" and the point-to-point label yields "1,2"; an
        // unmatched label sends an empty type string.
        val orderTypesString = when (selectedIncomeType) {
            AppUtils.getString(R.string.income_types_all) -> "0,1,2"
            AppUtils.getString(R.string.income_types_collect) -> "0"
            AppUtils.getString(R.string.income_types_point_to_point) -> "1,2"
            else -> ""
        }
        getOrderIncomesViewModel.queryOrderIncomes(page,pageSize, DriverCache.getLoginBean()?.driver?.code ?: "",orderTypesString)
    }

    fun refreshData(){
        Logger.debug("startrefreshdata:")
        // Clearing the list and nulling the adapter makes the next list result rebuild the adapter
        // starting from page 1.
        orderIncomeItems.clear()
        adapter=null
        page=1
        loadIncomeList()
    }

    fun initFilterPopup() {
        val typesArray = resources.getStringArray(R.array.array_incomes_types)
        val types = typesArray.toList()

        var popupWindow: OrderIncomeFilterPopup? = null
        // The popup takes the measured width of the filter bar, so it is built on pre-draw
        findViewById<LinearLayout>(ResourceIds.ll_income_filter).viewTreeObserver.addOnPreDrawListener {
            // The listener stays registered and returns true, so this body runs before every draw;
            // the popup is built only once, using the width measured on the first pass, while the
            // dismiss and click listeners are reassigned on each pass.
            val width = findViewById<LinearLayout>(ResourceIds.ll_income_filter).measuredWidth

            if (popupWindow == null) {
                popupWindow = OrderIncomeFilterPopup(this, width, types)
            }

            // Resets the arrow on any dismissal, including taps outside the popup, and not only
            // through updateFilterArrow.
            popupWindow?.setOnDismissListener { findViewById<ImageView>(ResourceIds.iv_arrow_income_filter).setImageResource(R.drawable.icon_triangle_down_gray) }

            findViewById<LinearLayout>(ResourceIds.ll_income_filter)?.setOnClickListener {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    updateFilterArrow(true, popupWindow!!, findViewById<ImageView>(ResourceIds.iv_arrow_income_filter),  findViewById<LinearLayout>(ResourceIds.ll_income_filter))
                } else {
                    // popupWindow is assigned above before this click listener is attached, so the
                    // non-null assertion holds here.
                    updateFilterArrow(false, popupWindow!!, findViewById<ImageView>(ResourceIds.iv_arrow_income_filter), findViewById<LinearLayout>(ResourceIds.ll_income_filter))
                    popupWindow?.setOnTypeSelectListener(object : OrderIncomeFilterPopup.OnTypeSelectListener {
                        override fun onTypeSelected(orderIncomeType: String) {
                            // Picking a type updates the label, stores the type for loadIncomeList
                            // and restarts paging from page 1.
                            findViewById<TextView>(ResourceIds.tv_income_filter_type).setText(orderIncomeType)
                            selectedIncomeType = orderIncomeType
                            refreshData()

                            popupWindow?.dismiss()
                        }
                    })
                }
            }
            true
        }
    }

    /**
     * isShowing true hides the popup and points the arrow down; false drops the popup below
     * parentView and points the arrow up.
     */
    fun updateFilterArrow(isShowing: Boolean,popupWindow:PopupWindow,ivArrow:ImageView,parentView:View) {
        if (isShowing) {
            ivArrow.setImageResource(R.drawable.icon_triangle_down_gray)
            popupWindow.dismiss()
        } else {
            ivArrow.setImageResource(R.drawable.icon_triangle_up_gray)
            popupWindow.showAsDropDown(parentView)
        }
    }
}
