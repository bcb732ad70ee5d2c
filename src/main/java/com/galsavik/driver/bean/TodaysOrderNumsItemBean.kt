/*
 * Immutable value pairing a count with downOrderType and status strings.
 */
package com.galsavik.driver.bean

data class TodaysOrderNumsItemBean(
        val count: Int,
        val downOrderType: String,
        val status: String
)
