package com.galsavik.driver.bean

/**
 * Unset fields stay empty strings rather than null, because every field has a default.
 */
class ParamsUpdateVehicleFeeDetailBean {
    /**
     * code
     */
    var code: String="" //订单号
    /**
     * orderCode
     */
    var orderCode: String="" //订单号
    /**
     * 费用
     */
    var amt: String="" //费用
}
