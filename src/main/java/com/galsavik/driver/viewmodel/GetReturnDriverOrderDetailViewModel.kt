/*
 * Wraps a GetReturnDriverOrderDetailModel created with this view model, registers it in init, and
 * forwards an order code to its detail query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.ReturnOrderDetailBean
import com.galsavik.driver.model.GetReturnDriverOrderDetailModel

/**
 * 获取司机的回单订单详情
 * 获取司机的回单订单详情 ViewModel（MVVM）
 */
class GetReturnDriverOrderDetailViewModel : BaseViewModel<ReturnOrderDetailBean>() {
    val returnDriverOrderDetailModel: GetReturnDriverOrderDetailModel =
        GetReturnDriverOrderDetailModel(this)

    init {
        setModel(returnDriverOrderDetailModel)
    }

    fun loadReturnDriverOrderDetail(orderCode: String) {
        returnDriverOrderDetailModel.queryReturnDriverOrderDetail(orderCode)
    }
}
