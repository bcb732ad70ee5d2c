package com.galsavik.driver.bean

/**
 * @description:商户提货费接口
 */
data class QueryInputOrderFeeBean(
    val code: Int,
    val data: List<QueryInputOrderFeeItemBean>,
    val msg: String,
    val orderId: String,
    val success: String
)
