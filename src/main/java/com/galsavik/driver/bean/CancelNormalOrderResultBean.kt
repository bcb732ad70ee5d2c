/*
 * Carries a code, message, order id and String success flag, with an Int as its data.
 */
package com.galsavik.driver.bean

data class CancelNormalOrderResultBean(
    val code: Int,
    val data: Int,
    val msg: String,
    val orderId: String,
    val success: String
)
