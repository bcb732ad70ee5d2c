/*
 * Shows a paged list of the logged-in driver's withdrawal details, reloading from page 1 on
 * resume, on becoming visible again, and on pull-to-refresh. loadPage asks the view model for
 * pageNum; results arrive through resultData into setupList, which either builds the adapter over
 * the shared items list or appends to it and notifies. isLoading blocks overlapping requests until
 * a result or an error arrives. setupList also reinstalls the refresh and load-more listeners, the
 * latter bound to the latest page bean, and switches between the data and no-data views.
 */
package app.driver.order

import app.adapter.WithdrawalDetailAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.WithdrawlDetailContentBean
import com.galsavik.driver.bean.WithdrawlDetailItemBean
import com.galsavik.driver.viewmodel.GetWithdrawlDetailViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.util.DriverCache
import app.util.Logger
import adapter.ResourceIds

class WithdrawDetailFragment : BaseFragment() {
    /**
     * Initialised in onViewCreated; a loadPage call before then fails because the property is
     * lateinit.
     */
    lateinit var withdrawDetailViewModel: GetWithdrawlDetailViewModel
    /**
     * Blocks overlapping page requests. It is set in loadPage and cleared in setupList or on error.
     */
    private var isLoading: Boolean = false
    private var adapter: WithdrawalDetailAdapter? = null

    /**
     * Page to request next; LoadMoreListener increments it and reload resets it to 1.
     */
    var pageNum = 1
    private var pageSize = 10

    /**
     * Handed to the adapter, so appending here and then notifying updates the shown list.
     */
    private var items = ArrayList<WithdrawlDetailItemBean>()


    override fun onResume2() {
        super.onResume2()

        reload()
    }

    fun loadPage() {
        // Drops the call while a request is pending; that pending request's result is shown
        // instead.
        if (isLoading) return
        withdrawDetailViewModel.loadWithdrawlDetail(
            pageNum,
            pageSize,
            DriverCache.loginBean?.driver?.code ?: ""
        )
        isLoading = true
    }

    fun reload() {
        items.clear()
        // Dropping the adapter makes the next setupList replace items instead of appending.
        adapter = null
        pageNum = 1
        loadPage()
    }


    fun setupList(bean: WithdrawlDetailContentBean?) {
        // A null bean, or a list that is not an ArrayList, leaves newItems empty.
        var newItems = ArrayList<WithdrawlDetailItemBean>()
        (bean?.list as? ArrayList<WithdrawlDetailItemBean>)?.let { newItems.addAll(it) }
        if (adapter == null) {
            items.clear()
            items.addAll(newItems)

            adapter = WithdrawalDetailAdapter(items)
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
        } else {
            items.addAll(newItems)
            adapter?.notifyDataSetChanged()
        }

        // Cleared here or on error, so loadPage stays blocked until a result or error arrives.
        isLoading = false

        requireView().findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).run {
            // refresh listener: finish after 2000 ms and reload from page 1
            setOnRefreshListener { refreshlayout ->
                refreshlayout.finishRefresh(2000)
                reload()
            }
            // Replaced on every result so the listener checks the newest page's pageNum and pages.
            setOnLoadMoreListener(LoadMoreListener(bean, this@WithdrawDetailFragment))
            finishRefresh()
            finishLoadMore()
            if (items.size > 0) {
                onShowDataViewClickListener()
            } else {

                onNoDataViewClickListener()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_withdraw_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withdrawDetailViewModel = ViewModelProviders.of(this).get(
            GetWithdrawlDetailViewModel::class.java
        )
        lifecycle.addObserver(withdrawDetailViewModel)
        view.findViewById<RecyclerView>(ResourceIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@WithdrawDetailFragment.context)
        }

        withdrawDetailViewModel.run {
            resultData.observe(viewLifecycleOwner, Observer {
                setupList(it.data)
            })
            queryStatus.observe(viewLifecycleOwner, observeStatus())

            errorMsg.observe(viewLifecycleOwner, observeError())
            // A second observer on errorMsg unblocks loadPage; the first only reports the error.
            errorMsg.observe(viewLifecycleOwner, Observer { isLoading = false })
        }
    }

    override fun onVisibleExceptFirst() {
        super.onVisibleExceptFirst()
        Logger.debugWithTag("historyWithdrawlDetail", "onVisibleExceptFirst")
        reload()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
