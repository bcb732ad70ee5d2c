/*
 * Response envelope whose payload is a list of DriverAuthBean entries, beside the code and message
 * fields.
 */
package com.galsavik.driver.bean

data class IsDriverAuthBean(
    val code: Int,
    val data: List<DriverAuthBean>,
    val msg: String,
    val orderId: String,
    val success: String
)
