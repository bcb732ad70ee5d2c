/*
 * Holds a GetHomeOrderNumsModel made with this view model, registers it through setModel, and
 * forwards a driver code to its count query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.OrderTypeNumbersBean
import com.galsavik.driver.model.GetHomeOrderNumsModel

/**
 *
 * 首页的上下订单数字
 * 首页的上下订单数字信息接口 ViewModel（MVVM）
 */
class GetHomeOrderNumsViewModel : BaseViewModel<OrderTypeNumbersBean>() {
    val homeOrderNumsModel: GetHomeOrderNumsModel =
        GetHomeOrderNumsModel(this)

    init {
        setModel(homeOrderNumsModel)
    }

    fun loadHomeOrderNums(driverCode: String) {
        homeOrderNumsModel.queryHomeOrderNums(driverCode)
    }
}
