/*
 * Holds one order's income row: amounts and commission as Double, creation day and month as Int,
 * and every other field as a non-null String.
 */
package com.galsavik.driver.bean

/**
 * As a data class, its equality, hashCode and copy cover all nineteen constructor fields.
 */
data class OrderIncomeListContentItemBean(
    val cname: String,
    val code: String,
    val commissionAmt: Double,// 提成金额
    val commissionRate: Double,// 提成比例
    val createDay: Int, // 创建日
    val createMonth: Int,// 创建月
    val createTime: String,
    val createTimeEnd: String,
    val downOrderTypeList: String,// 订单类型列表，过滤用
    val driverCode: String,
    val finishTime: String,// 完成时间
    val finishTimeEnd: String,
    val orderAmt: Double,// 订单金额
    val orderCode: String,// 订单编号
    val orderNo: String, // 订单号
    val reciverCustomerName: String, // 收货客户名
    val type: Int
)
