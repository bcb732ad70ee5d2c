/*
 * Holds an integer code and message, with data, orderId and success untyped.
 */
package com.galsavik.driver.bean

data class LoadingConfirmBean(
    val code: Int,
    val data: Any,
    val msg: String,
    val orderId: Any,
    val success: Any
)
