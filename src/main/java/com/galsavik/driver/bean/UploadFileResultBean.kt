/*
 * Immutable value holder carrying integer code, single string data, message, order id and success
 * text.
 */
package com.galsavik.driver.bean

data class UploadFileResultBean(
    val code: Int,
    val `data`: String,
    val msg: String,
    val orderId: String,
    val success: String
)
