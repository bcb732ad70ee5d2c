/*
 * Holds one page of IncomeSubListDataItem entries plus the page count; only list is reassignable.
 */
package com.galsavik.driver.bean

data class IncomeSubListData(
    var list: List<IncomeSubListDataItem>,
    val pages: Int
)
