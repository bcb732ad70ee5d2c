/*
 * Data payload of WithdrawlDetailBean: a mutable item list plus the pageNum and pages values.
 */
package com.galsavik.driver.bean

data class WithdrawlDetailContentBean(
    val list: ArrayList<WithdrawlDetailItemBean>,
    val pageNum: Int,
    val pages: Int
)
