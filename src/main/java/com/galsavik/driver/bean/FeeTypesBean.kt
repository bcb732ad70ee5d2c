/*
 * Response holder carrying a list of fee type items; orderId and success are untyped.
 */
package com.galsavik.driver.bean

data class FeeTypesBean(
    val code: Int,
    val `data`: List<FeeTypesItemBean>,
    val msg: String,
    val orderId: Any,
    val success: Any
)
