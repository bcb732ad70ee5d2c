/*
 * One message: its contents text and sendTime, both kept as plain strings.
 */
package com.galsavik.driver.bean

data class MessageContentItemBean(
    val contents: String,
    val sendTime: String
)
