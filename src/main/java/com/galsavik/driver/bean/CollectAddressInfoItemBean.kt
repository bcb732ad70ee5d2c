/*
 * Holds one address record as a Kotlin data class, which derives equals, hashCode, toString and
 * copy from all constructor properties.
 */
package com.galsavik.driver.bean

/**
 * Every property is declared non-null and mutable, except longitude and latitude, which are
 * read-only strings.
 */
data class CollectAddressInfoItemBean(
    var code: String,
    var orderCode: String,
    var collectAddress: String,
    var arriverTime: String,
    var arriveFinishTime: String,
    var arriveType: String,
    var leaveTime: String,
    var type: String,
    var status: String,
    var contract: String,
    var cname:String,
    var contractPhone: String,
    var returnBillURL: String,
    var finishTime: String,
    var saveAddress: Boolean,
    var num: Int,
    var bulk: String,
    var weight: String,
    var buildingName: String,
    var sort: String,
    var unloadArriveDate: String,
    val longitude: String,//经度
    val latitude: String//纬度
)
