package com.galsavik.driver.bean

/**
 * 取消订单的参数
 */
class ParamsCancelOrderBean(
    var code : String,          //订单code
    var cancelRemarks : String , //取消备注
)
