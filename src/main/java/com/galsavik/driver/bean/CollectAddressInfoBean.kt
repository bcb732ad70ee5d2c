package com.galsavik.driver.bean

import java.io.Serializable

/**
 *
 * Description: 运单的收派件地址信息
 */
data class CollectAddressInfoBean(
    var code: String,
    var orderCode: String,
    var collectAddress: String,
    var type: String,
    var status: String,
    var contract: String,
    var cname: String,
    var sort: String = "0",
    var contractPhone: String,
    var returnBillURL: String,
    var finishTime: String,
    var saveAddress: String,
    var buildingName : String,
    var longitude: String, // 经度
    var latitude: String // 纬度
) : Serializable
