/*
 * Immutable pair of order code and driver code, both required strings.
 */
package com.galsavik.driver.bean

data class ParamsDriverGrabOrderBean(
    val orderCode: String, //订单的id
    val driverCode: String, //司机
)
