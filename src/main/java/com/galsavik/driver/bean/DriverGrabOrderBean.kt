/*
 * Holds an integer code, a message text and a plain string data payload.
 */
package com.galsavik.driver.bean

data class DriverGrabOrderBean(
    val code: Int,
    val data: String,
    val msg: String,
)
