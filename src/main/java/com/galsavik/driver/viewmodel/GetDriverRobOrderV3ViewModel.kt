/*
 * Owns a GetDriverRobOrderV3Model created with this view model, registers it via setModel, and
 * relays a nine-argument query to it.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.DriverGrabbableOrderBean
import com.galsavik.driver.model.GetDriverRobOrderV3Model

/**
 * 抢单订单列表
 * param queryFlag 查询标记
 * param orderStatu 订单状态
 * param orDownOrderType 或订单类型
 */
class GetDriverRobOrderV3ViewModel : BaseViewModel<DriverGrabbableOrderBean>() {

    val driverRobOrderV3Model: GetDriverRobOrderV3Model = GetDriverRobOrderV3Model(this)

    init {
        setModel(driverRobOrderV3Model)
    }

    /**
     * Description :抢单订单列表
     */
    fun loadDriverRobOrders(
        driverCode: String,
        page: String,
        size: String,
        queryFlag: String,
        orderStatu: String?,
        orDownOrderType: MutableList<String>?,
        orderDate: String?,
        orderDateEnd: String?,
        downOrderType: String?
    ) {
        // Arguments go through unchanged and in the same order. Page and size stay strings. The
        // nullable orderStatu, orOrderDownType-style list orDownOrderType, orderDate, orderDateEnd
        // and downOrderType are passed on as null rather than given defaults.
        driverRobOrderV3Model.queryDriverRobOrders(
            driverCode,
            page,
            size,
            queryFlag,
            orderStatu,
            orDownOrderType,
            orderDate,
            orderDateEnd,
            downOrderType
        )
    }
}
