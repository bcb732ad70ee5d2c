/*
 * Nothing loads until the page is first shown. On first show, onResume2 calls reload, and loadPage
 * asks the view model for a page of incomes. Each result posted to resultData reaches setupList,
 * which either starts the list over or appends to it. Whether it starts over depends on whether
 * adapter was cleared by reload. The refresh layout's listeners are set again on each result: pull
 * to refresh calls reload, and load more either asks for the next page or reports the end. This
 * relies on onViewCreated having set up the view model and observers before the first show.
 */
package app.driver.order

import app.adapter.OrderIncomeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.OrderIncomeListBean
import com.galsavik.driver.bean.OrderIncomeListContentItemBean
import com.galsavik.driver.model.GetOrderIncomesViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.util.DriverCache
import app.util.ToastUtils2
import adapter.ResourceIds
import util.AppUtils

/**
 * Wallet tab listing the driver's commission incomes of all order types, the income side of
 * WithdrawDetailFragment.
 */
class IncomeDetailFragment : BaseFragment() {
    /**
     * Set in onViewCreated. Any call to loadPage before that throws, because the lateinit property
     * is not yet assigned.
     */
    lateinit var orderIncomesViewModel: GetOrderIncomesViewModel
    private var adapter: OrderIncomeAdapter? = null

    /**
     * The page asked for next, counting from 1. reload sets it back to 1, and each load more adds
     * one.
     */
    var pageNum = 1
    private var pageSize = 10

    /**
     * The adapter is given this same list, so rows appended here appear after notifyDataSetChanged
     * without a new adapter.
     */
    private var items = ArrayList<OrderIncomeListContentItemBean>()

    /**
     * BaseFragment runs onResume2 only the first time the page shows, so the automatic load
     * happens once. Later loads come from the refresh layout.
     */
    override fun onResume2() {
        super.onResume2()
        reload()
    }

    fun loadPage() {
        orderIncomesViewModel.queryOrderIncomes(pageNum, pageSize, DriverCache.loginBean?.driver?.code ?: "", "0,1,2")
    }

    fun reload() {
        // A null adapter tells setupList that the next result is page 1 and must replace the rows.
        adapter = null
        pageNum = 1
        loadPage()
    }

    fun setupList(bean: OrderIncomeListBean) {
        // The first page after reload replaces items; later pages are appended.
        if (adapter == null) {
            // Clearing first keeps rows from an earlier load out of the new list.
            items.clear()
            items.addAll(bean.data.list)
            adapter = OrderIncomeAdapter(items)
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
        } else {
            items.addAll(bean.data.list)
            adapter?.notifyDataSetChanged()
        }
        requireView().findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).run {
            // Setting the listeners on each result lets the load-more check below read the latest
            // bean's page counts.
            setOnRefreshListener { refreshlayout ->
                refreshlayout.finishRefresh(2000)
                reload()
            }
            setOnLoadMoreListener { refreshLayout ->
                refreshLayout.finishLoadMore(2000)
                // When the last result was the final page (for example pageNum 3 of pages 3), no
                // request is made and a no-more-data toast shows. At pageNum 2 of 3, page 3 is
                // requested instead.
                if (bean.data.pageNum == bean.data.pages) {
                    ToastUtils2.show(requireContext(), AppUtils.getString(R.string.string_no_more_data))
                } else {
                    pageNum += 1
                    loadPage()
                }
            }
            // Ends any refresh or load-more animation as soon as data has arrived.
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Same list-in-a-refresh-layout page as the withdrawal tab.
        return inflater.inflate(R.layout.fragment_withdraw_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderIncomesViewModel = ViewModelProviders.of(this).get(GetOrderIncomesViewModel::class.java)
        // Registers the view model on this fragment's lifecycle so it receives the lifecycle
        // events.
        lifecycle.addObserver(orderIncomesViewModel)
        view.findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = LinearLayoutManager(context)
        // Observing through viewLifecycleOwner removes these observers when the view is destroyed,
        // so a later view does not get duplicate callbacks.
        orderIncomesViewModel.resultData.observe(viewLifecycleOwner, Observer { setupList(it) })
        orderIncomesViewModel.queryStatus.observe(viewLifecycleOwner, observeStatus())
        orderIncomesViewModel.errorMsg.observe(viewLifecycleOwner, observeError())
    }
}
