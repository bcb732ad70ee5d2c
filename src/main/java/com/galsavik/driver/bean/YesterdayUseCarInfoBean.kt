/*
 * Response envelope carrying one usage record alongside code, message, order id and a String
 * success flag.
 */
package com.galsavik.driver.bean

data class YesterdayUseCarInfoBean(val code: Int, val data: YesterdayUseCarInfoContentBean, val msg: String, val orderId: String, val success: String)
