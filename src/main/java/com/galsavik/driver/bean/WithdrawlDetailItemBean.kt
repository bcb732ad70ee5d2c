/*
 * One entry of WithdrawlDetailContentBean's list; applyDate, code, applyAmt and status are all
 * strings.
 */
package com.galsavik.driver.bean

data class WithdrawlDetailItemBean(
    val applyDate: String,
    val code: String,
    val applyAmt: String,
    val status: String
)
