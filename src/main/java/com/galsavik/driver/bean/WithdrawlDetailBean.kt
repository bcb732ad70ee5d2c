package com.galsavik.driver.bean

//提现记录
data class WithdrawlDetailBean(
    val code: Int,
    val data: WithdrawlDetailContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
