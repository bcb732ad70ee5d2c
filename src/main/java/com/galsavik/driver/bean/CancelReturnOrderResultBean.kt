/*
 * Matches CalcKabanDeliverBean field for field, with String data and success given as text.
 */
package com.galsavik.driver.bean

data class CancelReturnOrderResultBean(
    val code: Int,
    val data: String,
    val msg: String,
    val orderId: String,
    val success: String
)
