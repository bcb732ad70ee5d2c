/*
 * Describes one page of 当转运 results, the value held in TodaysCarBean.data: the list of
 * TodaysCarContentItemBean entries together with the paging counters and flags that locate that
 * page.
 */
package com.galsavik.driver.bean

/**
 * As a data class with no default values, all eighteen properties must be supplied to build it,
 * and equals, hashCode and copy cover every one, including list and navigatepageNums.
 */
data class TodaysCarContentBean(var endRow: Int,
                                var hasNextPage: Boolean,
                                var hasPreviousPage: Boolean,
                                var isFirstPage: Boolean,
                                var isLastPage: Boolean,
                                var list: List<TodaysCarContentItemBean>,
                                var navigateFirstPage: Int,
                                var navigateLastPage: Int,
                                var navigatePages: Int,
                                var navigatepageNums: List<Int>,
                                var nextPage: Int,
                                var pageNum: Int,
                                var pageSize: Int,
                                var pages: Int,
                                var prePage: Int,
                                var size: Int,
                                var startRow: Int,
                                var total: Int)
