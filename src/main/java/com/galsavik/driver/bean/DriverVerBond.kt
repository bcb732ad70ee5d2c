/*
 * Holds one vehicle record as an immutable Kotlin data class, with every field, including dates,
 * image references and the starting kilometer value, typed as a non-null String.
 */
package com.galsavik.driver.bean

/**
 * Equality, hashCode, toString and copy are generated over all thirty-five properties, and any
 * numeric or date value is left as text for callers to parse.
 */
data class DriverVerBond(
    val audit: String,
    val bodyImg1: String,
    val bodyImg2: String,
    val bodyImg3: String,
    val bodyImg4: String,
    val buyDate: String,
    val code: String,
    val driverName: String,
    val driverPhone: String,
    val drivers: String,
    val idCardImg1: String,
    val idCardImg2: String,
    val imei: String,
    val insuranceBill: String,
    val insuranceCompString: String,
    val insuranceValidate: String,
    val insuranceValidateEnd: String,
    val joinTime: String,
    val joinTimeEnd: String,
    val merchantCode: String,
    val merchantCodeList: String,
    val merchantName: String,
    val name: String,
    val owerCode: String,
    val ownerName: String,
    val remarks: String,
    val startKilometer: String,
    val status: String,
    val type: String,
    val typeCode: String,
    val typeName: String,
    val verBondColor: String,
    val verBondNo: String,
    val verBondProperties: String,
    val oilCardNo: String
)
