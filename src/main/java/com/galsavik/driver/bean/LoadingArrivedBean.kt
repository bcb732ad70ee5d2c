/*
 * Response envelope with a plain String payload beside the code, message, order id and success
 * fields.
 */
package com.galsavik.driver.bean

data class LoadingArrivedBean(
    val code: Int,
    val data: String,
    val msg: String,
    val orderId: String,
    val success: String
)
