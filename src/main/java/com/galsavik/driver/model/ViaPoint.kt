/*
 * Holds one via point's latitude, longitude and name, each of which may be null.
 */
package com.galsavik.driver.model

data class ViaPoint(
    val lat: Double?,
    val lng: Double?,
    val name: String?
)
