/*
 * Data payload of IncomeList: its IncomeListDataItem entries plus the pages value.
 */
package com.galsavik.driver.bean

data class IncomeListData(
    val list: List<IncomeListDataItem>,
    val pages: Int
)
