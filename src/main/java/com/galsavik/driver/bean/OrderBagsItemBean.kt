package com.galsavik.driver.bean

import java.io.Serializable

/**
 * Implements Serializable, so every field type must stay serializable; OrderBgsListItemBean has
 * identical fields but is not Serializable.
 */
data class OrderBagsItemBean(
    var code: String,
    var orderCode: String,//订单id
    var snCode: String,//sn code
    var weight: String,//重量
    var status: String,//状态
    var remarks: String,//备注
    var collectTime: String,//采集时间
    var customerName: String,//客户名称
    var contract: String,//合同
    var logisticsName: String,//物流名称
    var merchantName: String,//商家名称
    var orderNo: String,//订单号
    var count: String//件数
):Serializable
