/*
 * Holds code, status, arriverTime and driverCurrentLng and driverCurrentLat, all non-null strings.
 */
package com.galsavik.driver.bean

data class ParamsUpdateMultiCollectOrderLoadingArrivedBean(
    val code: String,
    val status: String,
    val arriverTime: String,
    val driverCurrentLng: String,
    val driverCurrentLat: String
)
