/*
 * Immutable value holder with integer code, string data, message, order id and string success
 * flag.
 */
package com.galsavik.driver.bean

data class UploadOilResultBean(
    val code: Int,
    val `data`: String,
    val msg: String,
    val orderId: String,
    val success: String
)
