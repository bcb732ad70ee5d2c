/*
 * Owns a GetReturnTypeOrderNumsModel made with this view model, registers it via setModel, and
 * relays a driver code with a date range to its count query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.TodaysOrderNumsBean
import com.galsavik.driver.model.GetReturnTypeOrderNumsModel

/**
 *
 * 首页的回单订单数字
 * 首页的回单订单数字信息接口 ViewModel（MVVM）
 */
class GetReturnTypeOrderNumsViewModel : BaseViewModel<TodaysOrderNumsBean>() {
    val returnTypeOrderNumsModel: GetReturnTypeOrderNumsModel =
        GetReturnTypeOrderNumsModel(this)

    init {
        setModel(returnTypeOrderNumsModel)
    }

    /**
     * Both dates pass through as strings, in the order given.
     */
    fun loadReturnTypeOrderNums(driverCode: String, orderDate: String, orderDateEnd: String) {
        returnTypeOrderNumsModel.queryReturnTypeOrderNums(
            driverCode,
            orderDate,
            orderDateEnd
        )
    }
}
