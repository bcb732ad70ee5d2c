/*
 * Immutable code, returnBillURL and status strings, with data-class equality and copy.
 */
package com.galsavik.driver.bean

data class ParamsUpdateMultiCollectOrderBean(
    val code: String,
    val returnBillURL: String,
    val status: String,
)
