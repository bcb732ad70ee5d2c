/*
 * Same shape as ParamsDriverGrabOrderBean, but the order is named by orderNo, not orderCode.
 */
package com.galsavik.driver.bean

data class ParamsDriverGrabOrderBeanV3(
    val orderNo: String, //订单的id
    val driverCode: String, //司机
)
