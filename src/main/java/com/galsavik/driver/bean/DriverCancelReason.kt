/*
 * Wraps a list of cancel-reason entries with code, message, order id and success.
 */
package com.galsavik.driver.bean

data class DriverCancelReason(
    val code: Int,
    val `data`: List<DriverCancelReasonData>,
    val msg: String,
    val orderId: String,
    val success: String
)
