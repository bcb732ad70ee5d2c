/*
 * Holds one car type entry as an immutable data class, pairing area and merchant codes with
 * pricing values.
 */
package com.galsavik.driver.bean

/**
 * Only addUnit, startMeterig, addValue and standardValue are numeric; the fee, weight and sort
 * fields stay Strings.
 */
data class CarTypeItemBean(
    val addUnit: Int,
    val addValue: Double,
    val areaCode: String,
    val areaName: String,
    val code: String,
    val feeRule: String,
    val img: String,
    val merchantCode: String,
    val name: String,
    val orderType: String,
    val pointsFee: String,
    val remarks: String,
    val sortCnt: String,
    val standardValue: Double,
    val startMeterig: Int,
    val status: String,
    val verBondBasicPropTypes: String,
    val waitFee: String,
    val weight: String
)
