/*
 * Payload of the QR code check, held as data in FindIsQrcodeUsedBean; imgUrl and remarks are
 * untyped.
 */
package com.galsavik.driver.bean

data class FindIsQrcodeUsedContentBean(
    val code: String,
    val imgUrl: Any,
    val qrCode: String,
    val remarks: Any
)
