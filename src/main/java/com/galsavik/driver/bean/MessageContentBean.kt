/*
 * Wraps a list of MessageContentItemBean entries and nothing else.
 */
package com.galsavik.driver.bean

data class MessageContentBean(
    val list: List<MessageContentItemBean>
)
