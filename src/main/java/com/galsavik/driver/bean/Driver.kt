/*
 * Immutable value holder for one driver record: every field is a non-null String except
 * merchantCodeList, and the data class supplies equals, hashCode, toString and copy over all
 * thirty fields.
 */
package com.galsavik.driver.bean

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java object serialization, which succeeds
 * only if the concrete list held in merchantCodeList is itself serializable.
 */
data class Driver(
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
    val merchantCodeList: List<String>,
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
    val wxName: String,
    val orgCode: String
) : Serializable
