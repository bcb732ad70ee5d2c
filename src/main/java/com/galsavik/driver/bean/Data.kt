/*
 * Holds one record's values as an immutable data class, so equality, hashing, copy and toString
 * all come from its constructor fields.
 */
package com.galsavik.driver.bean

/**
 * Only code, createTime, delStatus, driverCode, startKilometer and the three verBond fields are
 * typed String; every other field is a non-null Any and needs a cast before typed use.
 */
data class Data(
    val code: String,
    val collectCount: Any,
    val collectWeight: Any,
    val createTime: String,
    val createTimeEnd: Any,
    val delStatus: String,
    val driverCode: String,
    val driverName: Any,
    val endKilometer: Any,
    val finishTime: Any,
    val finishTimeEnd: Any,
    val oilCost: Any,
    val parkingFee: Any,
    val pointToPointCount: Any,
    val pointToPointKiloMeter: Any,
    val remarks: Any,
    val startKilometer: String,
    val status: Any,
    val tollFee: Any,
    val verBondCode: String,
    val verBondNo: String,
    val verBondType: String

)
