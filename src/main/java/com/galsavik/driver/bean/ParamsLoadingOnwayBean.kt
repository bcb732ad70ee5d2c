/*
 * Bundles a code, departure time, driver coordinates as strings and verBond identifiers, all
 * read-only.
 */
package com.galsavik.driver.bean

data class ParamsLoadingOnwayBean(
    val code: String,
    val goTime: String,
    val driverCurrentLng: String,
    val driverCurrentLat: String,
    val verBondNo: String,
    val verBondTypeCode: String
)
