/*
 * Wraps GetOrderIncomesModel in a view model that passes itself to the model as its result
 * listener and forwards queries unchanged.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.OrderIncomeListBean
import com.galsavik.driver.viewmodel.BaseViewModel

class GetOrderIncomesViewModel : BaseViewModel<OrderIncomeListBean>(){

    @JvmField
    var model = GetOrderIncomesModel(this)

    /**
     * This runs after the model property initializer, so setModel receives an instance that is
     * already built.
     */
    init {
        setModel(model)
    }

    fun queryOrderIncomes(
        page: Int,
        pageSize: Int,
        driverCode: String,
        downOrderTypeList: String) {
        model.queryOrderIncomes(page, pageSize, driverCode, downOrderTypeList)
    }
}
