/*
 * A data class whose single read-only property is a list of ViaPoint values.
 */
package com.galsavik.driver.model

data class MapViaPoints(val viaPoints:List<ViaPoint>)
