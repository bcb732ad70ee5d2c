/*
 * Response envelope carrying status code, message, order id, success flag and driver payload.
 */
package com.galsavik.driver.bean

data class DriverInfoAndOrderInfoBean(
    val code: Int,
    val `data`: DriverInfoAndOrderInfoContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
