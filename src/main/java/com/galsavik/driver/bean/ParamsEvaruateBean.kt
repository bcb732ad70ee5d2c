/*
 * Holds driver and order codes plus two integer flags for an evaluation.
 */
package com.galsavik.driver.bean

data class ParamsEvaruateBean(
    var driverCode: String,         //司机CODE
    var isPark: Int,                //是否靠边泊车
    var isPrepareGoods: Int,        //是否准备货物
    var orderCode: String,          //订单CODE
)
