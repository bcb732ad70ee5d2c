/*
 * Serializable response envelope holding one page of driver orders, with status code and message.
 */
package com.galsavik.driver.bean

import java.io.Serializable

data class DriverOrderBean(
    val code: Int,
    val `data`: DriverOrderContentBean,
    val msg: String,
    val orderId: String,
    val success: String
) : Serializable
