/*
 * Holds lat, lng, uploadTime and verBondNo as four required non-null strings.
 */
package com.galsavik.driver.bean

data class ParamsPostLngAndLatBean(
    val lat: String,
    val lng: String,
    val uploadTime: String,
    val verBondNo: String,
)
