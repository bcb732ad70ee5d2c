package com.galsavik.driver.bean

//客户银行卡列表
data class BankCardResultBean(
    val code: Int,
    val data: List<BankCardResultItemBean>,
    val msg: String,
    val orderId: String,
    val success: String
)
