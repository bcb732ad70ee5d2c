/*
 * Wraps a list of car-type items with a code, message and success value.
 */
package com.galsavik.driver.bean

data class CarTypeBean(
        val code: Int,
        val data: List<CarTypeItemBean>,
        val msg: String,
        val orderId: String,
        val success: String
)
