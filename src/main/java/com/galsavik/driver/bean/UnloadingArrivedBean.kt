/*
 * Immutable value holder with integer code, string data, message, order id and success text.
 */
package com.galsavik.driver.bean

data class UnloadingArrivedBean(
    val code: Int,
    val `data`: String,
    val msg: String,
    val orderId: String,
    val success: String
)
