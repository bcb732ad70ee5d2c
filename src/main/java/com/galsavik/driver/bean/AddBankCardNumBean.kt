/*
 * Holds a response envelope with an integer code and string data, message, orderId and success.
 */
package com.galsavik.driver.bean

data class AddBankCardNumBean(
    val code: Int,
    val data: String,
    val msg: String,
    val orderId: String,
    val success: String
)
