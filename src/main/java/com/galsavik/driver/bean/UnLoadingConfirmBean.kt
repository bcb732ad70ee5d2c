/*
 * Immutable value holder pairing an integer code with message, text payload, order id and success
 * text.
 */
package com.galsavik.driver.bean

data class UnLoadingConfirmBean(
    val code: Int,
    val `data`: String,
    val msg: String,
    val orderId: String,
    val success: String
)
