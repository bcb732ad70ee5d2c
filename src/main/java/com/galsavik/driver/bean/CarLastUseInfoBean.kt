/*
 * Wraps CarLastUseInfoContentBean data with an Int code, message, order id and String success
 * flag.
 */
package com.galsavik.driver.bean

data class CarLastUseInfoBean(
    val code: Int,
    val data: CarLastUseInfoContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
