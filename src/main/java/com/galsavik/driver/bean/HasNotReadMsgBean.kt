package com.galsavik.driver.bean

//是否有未读消息
data class HasNotReadMsgBean(
    val code: Int,
    val data: Any,
    val msg: String,
    val orderId: String,
    val success: String
)
