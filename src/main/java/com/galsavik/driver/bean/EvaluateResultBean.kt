/*
 * Read-only response holder whose data payload is a single string.
 */
package com.galsavik.driver.bean

data class EvaluateResultBean(
    val code: Int,
    val `data`: String,
    val msg: String,
    val orderId: String,
    val success: String
)
