package com.galsavik.driver.bean

//收入账单列表
data class IncomeList(
    val code: Int,
    val data: IncomeListData,
    val msg: String,
    val orderId: String,
    val success: String
)
