/*
 * Builds a GetDriverOrderDetailModel around this view model, registers it through setModel, and
 * hands order codes to its detail query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.model.GetDriverOrderDetailModel

/**
 * @Description:获取订单详情 ViewModel（MVVM）
 */
class GetDriverOrderDetailViewModel : BaseViewModel<OrderDetailBean>() {
    val driverOrderDetailModel: GetDriverOrderDetailModel =
        GetDriverOrderDetailModel(this)

    init {
        setModel(driverOrderDetailModel)
    }

    /**
     * Takes an order code, not a driver code, and forwards it unchanged.
     */
    fun loadDriverOrderDetail(orderCode: String) {
        driverOrderDetailModel.queryDriverOrderDetail(orderCode)
    }
}
