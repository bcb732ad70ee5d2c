package com.galsavik.driver.bean

//订单收费标准
data class OrderFeeInfo(
    val amt: String,
    val basicFeeCode: String,
    val basicFeeName: String,
    val code: String,
    val orderNo: String,
    val orderStatus: String,
    val showAmt: String
)
