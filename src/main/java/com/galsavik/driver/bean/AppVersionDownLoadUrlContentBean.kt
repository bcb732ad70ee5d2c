/*
 * Carries the version text, download URL, integer forceUpdate and content; only appVersion can be
 * reassigned.
 */
package com.galsavik.driver.bean

data class AppVersionDownLoadUrlContentBean(
    var appVersion: String,
    val downLoadUrl: String,
    val forceUpdate: Int,
    val content: String
)
