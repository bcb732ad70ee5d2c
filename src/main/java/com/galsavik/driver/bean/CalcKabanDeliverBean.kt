/*
 * Has the same fields as CalcDeliverBean, except that its data is a plain String.
 */
package com.galsavik.driver.bean

data class CalcKabanDeliverBean(
    val code: Int,
    val data: String,
    val msg: String,
    val orderId: String,
    val success: String
)
