/*
 * Data payload of DriverReturnOrderBean: a mutable item list plus the pageNum and pages values.
 */
package com.galsavik.driver.bean

data class DriverReturnOrderContentBean(
    val list: ArrayList<DriverReturnOrderItemBean>,
    val pageNum: Int,
    val pages: Int
)
