/*
 * Same code, message, orderId and success fields, with a MessageContentBean as data.
 */
package com.galsavik.driver.bean

data class MessageBean(
        val code: Int,
        val data: MessageContentBean,
        val msg: String,
        val orderId: String,
        val success: String
)
