/*
 * Wraps an order-detail reply: numeric code, message, success text, order id and detail payload.
 */
package com.galsavik.driver.bean

data class OrderDetailBean(
    val code: Int,
    val data: OrderDetailContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
