/*
 * Wraps a LoginDataBean with code and message, and is Serializable like the LoginDataBean it
 * holds.
 */
package com.galsavik.driver.bean

import java.io.Serializable

data class LoginBean(
        val code: Int,
        val data: LoginDataBean,
        val msg: String,
        val orderId: String,
        val success: String
) : Serializable
