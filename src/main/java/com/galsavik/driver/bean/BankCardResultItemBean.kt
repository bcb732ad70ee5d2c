/*
 * One card in BankCardResultBean's list: bank name and number.
 */
package com.galsavik.driver.bean

data class BankCardResultItemBean(
    val bankName: String,
    val bankNo: String
)
