/*
 * Wraps a mutable list of per-type order counts in data.
 */
package com.galsavik.driver.bean

data class OrderTypeNumbersBean(
    val code: Int,
    val data: MutableList<OrderTypeNumbersItemBean>,
    val msg: String,
    val orderId: String,
    val success: String
)
