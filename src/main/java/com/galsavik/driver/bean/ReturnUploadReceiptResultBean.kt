/*
 * Immutable value holder pairing an integer code with string data, message, order id and success.
 */
package com.galsavik.driver.bean

data class ReturnUploadReceiptResultBean(
    val code: Int,
    val data: String,
    val msg: String,
    val orderId: String,
    val success: String
)
