/*
 * Wraps the income totals in data; orderId and success accept any type.
 */
package com.galsavik.driver.bean

data class OrderIncomesTotalBean(
    val code: Int,
    val data: OrderIncomesTotalContentBean,
    val msg: String,
    val orderId: Any,
    val success: Any
)
