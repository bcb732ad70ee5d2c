package com.galsavik.driver.bean

/**
 *@description:拒运确认，回运装车明细
 */
data class ReturnOrderDetailBean(
    val code: Int,
    val data: ReturnOrderDetailContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
