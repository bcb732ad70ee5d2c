/*
 * Mutable data class holding twenty-four non-null string fields for one route detail entry.
 */
package com.galsavik.driver.bean

/**
 * Every property is a non-null var, so all must be supplied, and mutating one after hash-set
 * insertion changes its generated hashCode.
 */
data class RouterDetailItemBean(
    var code: String,
    var routerName: String,
    var province: String,
    var country: String,
    var areaName: String,
    var streetName: String,
    var city: String,
    var remarks: String,
    var routerInfoCode: String,
    var noCollectArea: String,
    var name: String,
    var status: String,
    var detailInfo: String,
    var merchantCode: String,
    var merchantName: String,
    var deadline: String,
    var createTime: String,
    var createTimeEnd: String,
    var drivers: String,
    var driverName: String,
    var driverPhone: String,
    var driverType: String,
    var sourceAddr: String,
    var merchantCodeList: String
)
