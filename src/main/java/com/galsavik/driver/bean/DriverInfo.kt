/*
 * Holds a driver profile in non-null read-only properties, all strings except the integer
 * orderFlag.
 */
package com.galsavik.driver.bean

/**
 * As a data class, equality and hashCode compare every property, so two profiles differing only in
 * lastLoginTime are unequal.
 */
data class DriverInfo(
    val auth: String,
    val avator: String,
    val code: String,
    val contract: String,
    val contractPhone: String,
    val driverImg: String,
    val driverValidate: String,
    val flag: String,
    val grade: String,
    val idCardImg1: String,
    val idCardImg2: String,
    val idCardNo: String,
    val idCardValidate: String,
    val jobNumber: String,
    val joinTime: String,
    val lastLoginTime: String,
    val merchantCode: String,
    val merchantCodeList: String,
    val merchantName: String,
    val name: String,
    val openId: String,
    val phone: String,
    val remarks: String,
    val routers: String,
    val sex: String,
    val shareCode: String,
    val status: String,
    val type: String,
    val typeList: String,
    val wxName: String,
    val orderFlag: Int,

)
