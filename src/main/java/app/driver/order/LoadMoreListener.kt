package app.driver.order

import com.galsavik.driver.R
import com.galsavik.driver.bean.WithdrawlDetailContentBean
import app.util.ToastUtils2
import r7.i_2
import util.AppUtils
import x7.b_2

class LoadMoreListener(
    private val bean: WithdrawlDetailContentBean?,
    private val fragment: WithdrawDetailFragment
) : b_2 {
    override fun b(refreshLayout: i_2) {
        refreshLayout.b(2000)
        // Equal page numbers mean the last page is loaded. With a null bean both sides are null,
        // so it also counts as last.
        if (bean?.pageNum == bean?.pages) {
            refreshLayout.a()
            fragment.context?.let {
                ToastUtils2.show(
                    it,
                    AppUtils.getString(R.string.string_no_more_data)
                )
            }
        } else {
            // Requests the next page, which setupList appends.
            fragment.pageNum += 1
            fragment.loadPage()
        }
    }
}
