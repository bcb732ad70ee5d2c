/*
 * Wraps version content in a response envelope whose orderId and success are untyped Any.
 */
package com.galsavik.driver.bean

data class AppVersionDownLoadUrlBean(
 val code: Int,
 val `data`: AppVersionDownLoadUrlContentBean,
 val msg: String,
 val orderId: Any,
 val success: Any
)
