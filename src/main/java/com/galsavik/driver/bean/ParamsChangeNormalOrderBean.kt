/*
 * Immutable data class; equality and copy() cover code, weight, bulk and num.
 */
package com.galsavik.driver.bean

data class ParamsChangeNormalOrderBean(
    val code: String, //订单的id
    val weight: Double,
    val bulk: Double,
    val num: Int,
)
