/*
 * One cancel-reason entry; orgName is the only field allowed to be null.
 */
package com.galsavik.driver.bean

data class DriverCancelReasonData(
    val code: String,
    val status: String,
    val contents: String,
    val type: String,
    val orgCode: String,
    val orgName: String?
)
