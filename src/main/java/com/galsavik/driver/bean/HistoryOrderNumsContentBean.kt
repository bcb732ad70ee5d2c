/*
 * Data payload of HistoryOrderNumsBean: last and current month counts and weights, all strings.
 */
package com.galsavik.driver.bean

data class HistoryOrderNumsContentBean(
    val lastMonthCount: String,
    val lastMonthWeight: String,
    val currentMonthCount: String,
    val currentMonthWeight: String
)
