/*
 * Response holder whose data is a list of GetDriverCarsItemBean entries.
 */
package com.galsavik.driver.bean

data class GetDriverCarsBean(
    val code: Int,
    val `data`: List<GetDriverCarsItemBean>,
    val msg: String,
    val orderId: String,
    val success: String
)
