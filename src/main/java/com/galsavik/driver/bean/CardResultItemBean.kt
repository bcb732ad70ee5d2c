/*
 * Holds one card result: card number, amount, status and type, all as Strings.
 */
package com.galsavik.driver.bean

data class CardResultItemBean(
    val oilCardNo: String,
    val amt: String,
    val status: String,
    val type: String
)
