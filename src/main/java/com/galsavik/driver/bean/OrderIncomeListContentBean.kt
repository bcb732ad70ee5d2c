/*
 * One page of order income items with paging metadata: current page number and size, row range,
 * totals, and flags and numbers for navigating neighbouring pages.
 */
package com.galsavik.driver.bean

data class OrderIncomeListContentBean(

    val endRow: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val list: List<OrderIncomeListContentItemBean>,
    val navigateFirstPage: Int,
    val navigateLastPage: Int,
    val navigatePages: Int,
    val navigatepageNums: List<Int>,
    val nextPage: Int,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val prePage: Int,
    val size: Int,
    val startRow: Int,
    val total: Int
)
