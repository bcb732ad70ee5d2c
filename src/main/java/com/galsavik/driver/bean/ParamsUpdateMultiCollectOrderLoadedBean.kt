/*
 * Seven string fields: only num is nullable, and the other six must be non-null.
 */
package com.galsavik.driver.bean

data class ParamsUpdateMultiCollectOrderLoadedBean(
    val code: String,
    val returnBillURL: String,
    val status: String,
    val leaveTime: String,
    val driverCurrentLng: String,
    val driverCurrentLat: String,
    val num: String?
)
