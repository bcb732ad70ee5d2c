/*
 * Holds integer code, string data, message and order id; success here is a Boolean.
 */
package com.galsavik.driver.bean

data class WithdrawResultBean(
    val code: Int,
    val `data`: String,
    val msg: String,
    val orderId: String,
    val success: Boolean
)
