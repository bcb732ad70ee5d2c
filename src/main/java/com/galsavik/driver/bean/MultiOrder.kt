/*
 * Holds one immutable record of values in a single data class, with no behaviour beyond what
 * Kotlin generates.
 */
package com.galsavik.driver.bean

/**
 * Kotlin derives equals, hashCode, toString, copy and componentN from every constructor property.
 * No property type is nullable, so each Any field takes any object except null, and latitude and
 * longitude are kept as String, not numbers.
 */
data class MultiOrder(
    val amount: Any,
    val arriveFinishTime: Any,
    val arriveType: Any,
    val arriverTime: Any,
    val buildingName: Any,
    val bulk: Any,
    val calDist: Boolean,
    val cname: String,
    val code: String,
    val collectAddress: String,
    val collectTime: String,
    val collectTimeEnd: Any,
    val contract: String,
    val contractPhone: String,
    val driverCurrentLat: Any,
    val driverCurrentLng: Any,
    val finishTime: Any,
    val km: Any,
    val latitude: String,
    val leaveTime: Any,
    val longitude: String,
    val num: Any,
    val operationType: Any,
    val orderAmt: Any,
    val orderCode: String,
    val orderNo: Any,
    val pointAmt: Any,
    val refOrderCode: Any,
    val remarks: Any,
    val returnBillURL: Any,
    val saveAddress: Boolean,
    val sort: String,
    val status: Any,
    val timeCnt: Any,
    val type: String,
    val verBondNo: Any,
    val weight: Any
)
