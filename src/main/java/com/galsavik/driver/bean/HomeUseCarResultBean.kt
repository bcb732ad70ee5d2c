package com.galsavik.driver.bean

//首页司机开始用车
data class HomeUseCarResultBean(
    val code: Int,
    val data: Any,
    val msg: String,
    val orderId: String,
    val success: String
)
