/*
 * Receipt-upload parameters for one order, including comma-joined image URLs, finish time and
 * driver coordinates, all strings.
 */
package com.galsavik.driver.bean

data class ParamsUpdateMultiCollectOrderUploadReceiptBean (
    val code:String, //订单号
    val returnBillURL : String , //图片地址可以是多个，用“,”号隔开
    val status: String, //提交回单：4
    val finishTime: String, //详细到毫秒
    val driverCurrentLng: String,
    val driverCurrentLat: String
)
