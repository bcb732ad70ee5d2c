/*
 * Pairs an Int code, message, order id and String success flag with CalcDeliverContentBean data.
 */
package com.galsavik.driver.bean

data class CalcDeliverBean(
    val code: Int,
    val data: CalcDeliverContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
