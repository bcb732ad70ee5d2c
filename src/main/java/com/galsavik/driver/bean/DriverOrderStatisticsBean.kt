package com.galsavik.driver.bean

//司机统计
data class DriverOrderStatisticsBean(
    val code: Int,
    val data: DriverOrderStatisticsContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
