/*
 * Nine immutable string fields; the date, status and failure type are plain text, unchecked here.
 */
package com.galsavik.driver.bean

data class ParamsDeclareFailureBean(
    val driverCode: String,
    val driverName: String,
    val hitchDate: String,
    val imgUrl: String,
    val remarks: String,
    val verBondNo: String,
    val failureType: String,
    val status: String,
    val orgCode: String //登录组织编码
)
