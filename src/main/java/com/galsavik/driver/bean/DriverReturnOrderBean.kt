package com.galsavik.driver.bean

//司机退货单
data class DriverReturnOrderBean(
    val code: Int,
    val data: DriverReturnOrderContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
