/*
 * Wraps a GetIncomeSubModel built with this view model, registers it in init, and forwards a paged
 * bill query to it.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.IncomeSubList
import com.galsavik.driver.model.GetIncomeSubModel

/**
 * @Description:提现明细（收入和提现） ViewModel（MVVM）
 */
class GetIncomeSubViewModel : BaseViewModel<IncomeSubList>() {
    val incomeSubModel: GetIncomeSubModel = GetIncomeSubModel(this)

    init {
        setModel(incomeSubModel)
    }

    /**
     * Keyed by billCode, not by driver; the paging values pass through unchanged.
     */
    fun loadIncomeSub(billCode: String, pageNo: Int, pageSize: Int) {
        incomeSubModel.queryIncomeSubList(billCode, pageNo, pageSize)
    }
}
