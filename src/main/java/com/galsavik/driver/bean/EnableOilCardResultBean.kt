/*
 * Pairs an Int code, message and String success flag with a mutable list of CardResultItemBean
 * entries.
 */
package com.galsavik.driver.bean

data class EnableOilCardResultBean(
    val code: Int,
    val data: ArrayList<CardResultItemBean>,
    val msg: String,
    val success: String
)
