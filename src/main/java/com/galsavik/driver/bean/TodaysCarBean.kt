package com.galsavik.driver.bean

//当转运 接口 json数据解析
data class TodaysCarBean(
        var code: Int,
        var data: TodaysCarContentBean,
        var msg: String,
        var orderId: String,
        var success: String
)
