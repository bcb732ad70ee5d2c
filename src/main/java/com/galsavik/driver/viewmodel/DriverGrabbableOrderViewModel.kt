/*
 * Loads a page of orders a driver may claim. page and size arrive as strings and are passed with
 * address and aoi to DriverGrabbableOrderModel.getGrabbableOrders. Each page's
 * DriverGrabbableOrderBean replaces the previous value in resultData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.DriverGrabbableOrderBean
import com.galsavik.driver.model.DriverGrabbableOrderModel

/**
 * 司机可被抢的单子VM
 */
class DriverGrabbableOrderViewModel:BaseViewModel<DriverGrabbableOrderBean>() {

    //数据仓库
    var driverGrabbableOrderModel: DriverGrabbableOrderModel

    init {
        driverGrabbableOrderModel = DriverGrabbableOrderModel(this)
        setModel(driverGrabbableOrderModel)
    }
    /**
     * 司机可抢单接口
     */
    fun findGrabbableOrders(
        page:String, size: String,  address: String, aoi:String
    ){
        driverGrabbableOrderModel.getGrabbableOrders(page, size,address,aoi)
    }
}
