/*
 * Immutable response holding code, msg, success, orderId and a UnBindCarsContentBean list.
 */
package com.galsavik.driver.bean

data class UnBindCarsBean(
    val code: Int,
    val data: List<UnBindCarsContentBean>,
    val msg: String,
    val orderId: String,
    val success: String
)
