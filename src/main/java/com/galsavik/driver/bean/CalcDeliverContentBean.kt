/*
 * Holds four Double amounts: an input and an order quantity, each with its own truckage fee.
 */
package com.galsavik.driver.bean

data class CalcDeliverContentBean(
    val inputNum: Double,
    val inputTruckageFee: Double,
    val orderNum: Double,
    val orderTruckageFee: Double
)
