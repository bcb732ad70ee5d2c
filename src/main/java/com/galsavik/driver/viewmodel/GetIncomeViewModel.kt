/*
 * Builds a GetIncomeModel around this view model, registers it via setModel, and relays paged
 * income queries for one driver code.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.IncomeList
import com.galsavik.driver.model.GetIncomeModel

/**
 * @Description:获得收入 ViewModel（MVVM）
 */
class GetIncomeViewModel : BaseViewModel<IncomeList>() {
    val incomeModel: GetIncomeModel = GetIncomeModel(this)

    init {
        setModel(incomeModel)
    }

    fun loadIncome(driverCode: String, pageNo: Int, pageSize: Int) {
        incomeModel.queryIncome(driverCode, pageNo, pageSize)
    }
}
