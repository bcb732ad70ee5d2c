/*
 * Holds one vehicle-use record: driver, start and end kilometre readings, fees, collected count
 * and weight, and status.
 */
package com.galsavik.driver.bean

/**
 * Every field is a non-null String, so numbers such as kilometres and fees need parsing before
 * arithmetic.
 */
data class CarLastUseInfoContentBean(
        val code: String,
        val collectCount: String,
        val collectWeight: String,
        val createTime: String,
        val createTimeEnd: String,
        val delStatus: String,
        val driverCode: String,
        val driverName: String,
        val endKilometer: String,
        val finishTime: String,
        val finishTimeEnd: String,
        val oilCost: String,
        val parkingFee: String,
        val pointToPointCount: String,
        val pointToPointKiloMeter: String,
        val remarks: String,
        val startKilometer: String,
        val status: String,
        val tollFee: String,
        val verBondCode: String,
        val verBondNo: String,
        val verBondType: String
)
