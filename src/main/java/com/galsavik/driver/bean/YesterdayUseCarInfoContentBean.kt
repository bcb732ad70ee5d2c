/*
 * Holds one vehicle-use record, with driver, odometer, fee, collection and voucher fields, and
 * implements Serializable so Java object serialization can write it.
 */
package com.galsavik.driver.bean

import java.io.Serializable

/**
 * Every field is a non-null String, so numbers such as kilometers and fees need parsing before any
 * arithmetic.
 */
data class YesterdayUseCarInfoContentBean(
    val code: String, val collectCount: String, val collectWeight: String, val createTime: String,
    val createTimeEnd: String, val delStatus: String,
    /*驾驶员code*/
    val driverCode: String,
    /*驾驶员姓名*/
    val driverName: String,
    val endKilometer: String, val finishTime: String, val finishTimeEnd: String, val oilCost: String,
    val parkingFee: String, val pointToPointCount: String, val pointToPointKiloMeter: String, val remarks: String,
    val startKilometer: String, val status: String, val tollFee: String, val verBondCode: String,
    val verBondNo: String, val verBondType: String
) : Serializable
