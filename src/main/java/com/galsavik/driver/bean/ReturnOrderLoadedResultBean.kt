/*
 * Response to a return-loading confirmation, with the resulting waybill numbers in data.
 */
package com.galsavik.driver.bean

data class ReturnOrderLoadedResultBean(
    val code: Int,
    val data: String, // 运单号(多个以中文逗号分隔)
    val msg: String,
    val orderId: String,
    val success: String
)
