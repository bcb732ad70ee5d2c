/*
 * Lets a driver claim an order in one of two ways, by order code or by order number. Both share
 * DriverGrabOrderModel and therefore one resultData, so observers cannot tell which call answered.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.DriverGrabOrderBean
import com.galsavik.driver.model.DriverGrabOrderModel

/**
 * 司机抢单viewmodel
 */
class DriverGrabOrderViewModel:BaseViewModel<DriverGrabOrderBean>() {
    var driverGrabOrderModel: DriverGrabOrderModel

    init {
        driverGrabOrderModel = DriverGrabOrderModel(this)
        setModel(driverGrabOrderModel)
    }

    /**
     * 抢单接口
     */
    fun grabOrder(
        orderCode: String,driverCode:String
    ) {
       driverGrabOrderModel.grabOrder(orderCode, driverCode)
    }
    /**
     * 根据单号抢单接口
     */
    fun grabOrderByNo(
        orderNo: String,  driverCode: String
    ) {
       // Number-based claims go through the model's grabOrderV3, not grabOrder.
       driverGrabOrderModel.grabOrderV3(orderNo, driverCode)
    }
}
