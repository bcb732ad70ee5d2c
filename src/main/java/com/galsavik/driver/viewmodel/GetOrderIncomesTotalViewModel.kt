/*
 * Holds a GetOrderIncomesTotalModel built with this view model, registers it through setModel, and
 * passes a driver code to its totals query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.OrderIncomesTotalBean
import com.galsavik.driver.model.GetOrderIncomesTotalModel

/**
 * @Description:统计昨日总收入与本月收入 ViewModel（MVVM）
 */
class GetOrderIncomesTotalViewModel : BaseViewModel<OrderIncomesTotalBean>() {
    val orderIncomesTotalModel: GetOrderIncomesTotalModel = GetOrderIncomesTotalModel(this)

    init {
        setModel(orderIncomesTotalModel)
    }

    fun loadOrderIncomesTotal(driverCode: String) {
        orderIncomesTotalModel.queryOrderIncomesTotal(driverCode)
    }
}
