/*
 * Carries integer code, a list of strings as data, message; orderId and success accept any type.
 */
package com.galsavik.driver.bean

data class UploadMultiFileResultBean(
    val code: Int,
    val data: List<String>,
    val msg: String,
    val orderId: Any,
    val success: Any
)
