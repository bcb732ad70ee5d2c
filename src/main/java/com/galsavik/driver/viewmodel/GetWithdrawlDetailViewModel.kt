/*
 * Builds a GetWithdrawlDetailModel around this view model, registers it in init, and forwards a
 * paged query keyed by an apply code.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.WithdrawlDetailBean
import com.galsavik.driver.model.GetWithdrawlDetailModel

/**
 * @Description: 提现详情 ViewModel（MVVM）
 */
class GetWithdrawlDetailViewModel : BaseViewModel<WithdrawlDetailBean>() {
    val withdrawlDetailModel: GetWithdrawlDetailModel =
        GetWithdrawlDetailModel(this)

    init {
        setModel(withdrawlDetailModel)
    }
    /**
     * The paging values come before applyCode, matching the model call.
     */
    fun loadWithdrawlDetail(pageNo: Int, pageSize: Int, applyCode: String) {
        withdrawlDetailModel.queryWithdrawlDetail(pageNo, pageSize, applyCode)
    }
}
