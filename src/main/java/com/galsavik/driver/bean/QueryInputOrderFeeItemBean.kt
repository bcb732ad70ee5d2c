/*
 * Holds one fee record from a merchant pickup-fee query, and QueryInputOrderFeeBean carries a list
 * of these in its data field.
 */
package com.galsavik.driver.bean

/**
 * All fields are read-only and non-null: amounts and times are strings, while number, orgNum and
 * carryFeeType are integers.
 */
data class QueryInputOrderFeeItemBean(
    val amt: String,
    val code: String,
    val createTime: String,
    val createTimeEnd: String,
    val customerCode: String,
    val customerName: String,
    val downOrderType: String,
    val driverCode: String,
    val driverName: String,
    val imgUrl: String,
    val merchantCodeList: String,
    val orderCode: String,
    val orderNo: String,
    val remarks: String,
    val verBondCode: String,
    val verBondFeeCode: String,
    val verBondNo: String,
    val verBondTypeName: String,
    val number: Int,
    val orgNum: Int,
    // 是否设置过 受理费 补录费
    val carryFeeType: Int,//当 downOrderType==LX001-13 是  1 === 受理费  2 === 补录费 3 === 其他 注意 非 （1=== 现金，3===微信 4=== 支付宝 ）
)
