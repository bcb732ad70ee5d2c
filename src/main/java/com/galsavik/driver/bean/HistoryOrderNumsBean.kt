package com.galsavik.driver.bean

//司机历史订单统计
data class HistoryOrderNumsBean(
    val code: Int,
    val data: HistoryOrderNumsContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
