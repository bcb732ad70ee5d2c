/*
 * Shows the paged line items of one income bill, identified by the "billCode" extra that the
 * income list screen puts in the intent. The refresh and load-more listeners set `page` and then
 * call `loadIncomeDetails`. The observer records the server's page count in `totalPages` and,
 * depending on `page` at response time, either replaces `items` or appends to it. `items` is the
 * list held by `IncomeDetailAdapter`.
 */
package com.galsavik.driver.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.IncomeDetailAdapter

import adapter.ResourceIds

import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.IncomeSubList
import com.galsavik.driver.bean.IncomeSubListDataItem
import com.galsavik.driver.viewmodel.GetIncomeSubViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import ui.StatusBarHelper

import com.scwang.smartrefresh.layout.api.RefreshLayout

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MineIncomeSubActivity : KotlinBaseActivity() {
    lateinit var getIncomeViewModel: GetIncomeSubViewModel
    var adapter: IncomeDetailAdapter? = null
    var page = 1
    /**
     * Fifty rows per request, compared with twenty on the bill list screen.
     */
    val pageSize = 50
    val items = mutableListOf<IncomeSubListDataItem>()
    var billCode = ""
    // Effectively unlimited until the first response reports the real page count
    var totalPages = 1000 * 1000 * 1000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_income_detail)
        findViewById<TextView>(ResourceIds.titleText).text = "订单明细"
        // A missing extra becomes an empty string, and requests are still sent with it.
        billCode = intent.getStringExtra("billCode") ?: ""
        StatusBarHelper.setStatusBarColor(this, (R.color.white))
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationIcon(R.drawable.icon_back_black)
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener { match -> finish() }

        val refreshLayout = findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout)
        setGloadView(refreshLayout)

        getIncomeViewModel = ViewModelProviders.of(this).get(GetIncomeSubViewModel::class.java)
        lifecycle.addObserver(getIncomeViewModel)

        val incomeSubObserver = Observer<IncomeSubList> {
            totalPages = it.data.pages
            // Page 1 comes from the first load or a pull-to-refresh and replaces the rows; any
            // later page appends and ends the load-more animation.
            if (page == 1) {
                findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).finishRefresh()
                items.clear()
                items.addAll(it.data.list)
                adapter?.notifyDataSetChanged()
                if (items.isEmpty()) {
                    showEmpty()
                }
            } else {
                findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).finishLoadMore()
                items.addAll(it.data.list)
                adapter?.notifyDataSetChanged()
            }
        }

        getIncomeViewModel.resultData.observe(this, incomeSubObserver)
        getIncomeViewModel.queryStatus.observe(this, getStatusHandler())
        getIncomeViewModel.errorMsg.observe(this, getTokenHandler())

        findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = LinearLayoutManager(this)
        // The adapter shares `items`, so rows change in place and are followed by
        // `notifyDataSetChanged`.
        adapter = IncomeDetailAdapter(this, items)
        findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter

        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener { refresh ->
            page = 1
            loadIncomeDetails()
        }

        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, with `totalPages` 2, load-more on page 2 ends with no more data,
                // while on page 1 it advances to page 2 and requests it.
                if (page >= totalPages) {
                    findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    page++
                    loadIncomeDetails()
                }
            }
        })
        loadIncomeDetails()
    }

    fun loadIncomeDetails() {
        // Requests whatever `page` currently holds, so callers set `page` first.
        getIncomeViewModel.loadIncomeSub(billCode, page, pageSize)
    }
}
