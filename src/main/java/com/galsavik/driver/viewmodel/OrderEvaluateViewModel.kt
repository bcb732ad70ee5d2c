/*
 * Owns an OrderEvaluateModel made with this view model, registers it via setModel, and passes the
 * driver, the order and two boolean flags to evaluateOrder.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.EvaluateResultBean
import com.galsavik.driver.model.OrderEvaluateModel

/**
 * @Description:订单评价 ViewModel（MVVM）
 */
class OrderEvaluateViewModel : BaseViewModel<EvaluateResultBean>() {
    val orderEvaluateModel: OrderEvaluateModel = OrderEvaluateModel(this)

    init {
        setModel(orderEvaluateModel)
    }

    fun submitOrderEvaluate(driverCode: String, orderCode: String, badLevel: Boolean, flag: Boolean) {
        orderEvaluateModel.evaluateOrder(driverCode, orderCode, badLevel,flag)

    }
}
