/*
 * Wraps a GrabbableOrderDataBean payload with a code, message, orderId and success text.
 */
package com.galsavik.driver.bean

data class DriverGrabbableOrderBean(
    val code: Int,
    val data: GrabbableOrderDataBean,
    val msg: String,
    val orderId: String,
    val success: String,
)
