/*
 * Response envelope carrying status fields and one page of order income.
 */
package com.galsavik.driver.bean

data class OrderIncomeListBean(
    val code: Int,
    val `data`: OrderIncomeListContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
