/*
 * Holds an Int code alongside String data, message, order id and success values.
 */
package com.galsavik.driver.bean

data class NormalResultBean(
        val code: Int,
        val data: String,
        val msg: String,
        val orderId: String,
        val success: String
)
