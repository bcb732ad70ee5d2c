package com.galsavik.driver.bean

//接单开关: orderFlag "1" 接单, "0" 停止接单
data class DriverUpadateBean(
    val orderFlag: String,
    val code: String
)
