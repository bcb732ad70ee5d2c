/*
 * Holds a response with an Int code, a String message and three untyped Any fields.
 */
package com.galsavik.driver.bean

data class SmscodeBean(
    val code: Int,
    val data: Any,
    val msg: String,
    val orderId: Any,
    val success: Any
)
