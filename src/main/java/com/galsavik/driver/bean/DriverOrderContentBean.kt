/*
 * Describes one page of a paged driver order list: the order items, the current and neighbouring
 * page numbers, first and last page flags, the row range and the overall totals.
 */
package com.galsavik.driver.bean

import java.io.Serializable
import java.util.ArrayList

data class DriverOrderContentBean(
    val endRow: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val isFirstPage: Boolean,
    val isLastPage: Boolean = false,
    val list: ArrayList<DriverOrderBeanItem>,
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
) : Serializable
