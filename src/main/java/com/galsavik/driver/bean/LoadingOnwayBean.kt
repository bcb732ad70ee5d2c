/*
 * Same fields as LoadingConfirmBean, but data, orderId and success are Strings.
 */
package com.galsavik.driver.bean

data class LoadingOnwayBean(
        val code: Int,
        val data: String,
        val msg: String,
        val orderId: String,
        val success: String
)
