package com.galsavik.driver.bean

/**
 * 取消订单的参数
 */
class ParamsCancelReturnOrderBean (
    var code       : String          ,         //订单-id|联单code
    var cancelRemarks    : String                    //取消备注
)
