/*
 * Holds one order-change response; only code is numeric, and success is a String.
 */
package com.galsavik.driver.bean

data class ChangeNormalOrderResultBean(
    val code: Int,
    val data: String,
    val msg: String,
    val orderId: String,
    val success: String
)
