/*
 * Load-more handler for the withdrawal detail list: it either reports that no more data exists or
 * advances the fragment's page number and requests the next page.
 */
package app.driver.order

import com.galsavik.driver.R
import com.galsavik.driver.bean.WithdrawlDetailContentBean
import app.util.ToastUtils2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import util.AppUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class LoadMoreListener(
    private val bean: WithdrawlDetailContentBean?,
    private val fragment: WithdrawDetailFragment
) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore(2000)
        // Compares the values on the bean captured when the listener was set; a null bean makes
        // both sides null, so it counts as the last page.
        if (bean?.pageNum == bean?.pages) {
            refreshLayout.finishLoadMore()
            fragment.context?.let {
                ToastUtils2.show(
                    it,
                    AppUtils.getString(R.string.string_no_more_data)
                )
            }
        } else {
            fragment.pageNum += 1
            fragment.loadPage()
        }
    }
}
