/*
 * One order count, keyed by the downOrderType and status strings.
 */
package com.galsavik.driver.bean

data class OrderTypeNumbersItemBean(
    val count: Int,
    val downOrderType: String,
    val status: String
)
