/*
 * Holds one vehicle record as 35 read-only string properties, covering the vehicle's images,
 * insurance, plate, owner, driver and merchant details, so any dates or kilometre readings stay as
 * text.
 */
package com.galsavik.driver.bean

/**
 * As a data class it gets equality, hashing, copy and toString over all 35 properties, and no
 * property accepts null.
 */
data class UnBindCarsContentBean(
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
    val img: String,//车辆图片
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
    val verBondProperties: String

)
