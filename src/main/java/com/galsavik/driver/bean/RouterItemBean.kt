/*
 * Holds one route record as mutable, non-null String fields covering address parts, merchant,
 * driver and time details.
 */
package com.galsavik.driver.bean

import java.io.Serializable

/**
 * Implements Serializable so instances can pass through Java serialization, and as a data class
 * compares and copies by all 24 fields.
 */
data class RouterItemBean(var code:String,var routerName:String,var province:String,var country: String,var areaName:String,
var streetName:String,var city:String,var remarks:String,var routerInfoCode:String,var noCollectArea:String,var name:String,
var status:String,var detailInfo:String, var merchantCode:String,var merchantName:String, var deadline:String,
var createTime:String,var createTimeEnd:String,var drivers:String, var driverName:String, var driverPhone:String, var driverType:String,
var sourceAddr:String,var merchantCodeList:String):Serializable
