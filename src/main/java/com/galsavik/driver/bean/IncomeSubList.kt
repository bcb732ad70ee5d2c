/*
 * Response envelope pairing an IncomeSubListData payload with code, message, order id and success
 * text.
 */
package com.galsavik.driver.bean

data class IncomeSubList(
    val code: Int,
    val data: IncomeSubListData,
    val msg: String,
    val orderId: String,
    val success: String
)
