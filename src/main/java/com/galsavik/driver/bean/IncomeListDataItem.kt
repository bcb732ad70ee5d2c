/*
 * Holds one record as immutable values, with the equality, copy and toString that a data class
 * generates: payee bank and wallet accounts, bill dates, counts and amounts.
 */
package com.galsavik.driver.bean

/**
 * Amount types differ: collectCommission is a String, while pointToPointCommission and totalAmt
 * are Double.
 */
data class IncomeListDataItem(
    val bankName: String,
    val bankNo: String,
    val bankUserName: String,
    val billCycle: String,
    val billDate: String,
    val billGernalDate: String,
    val billImgUrl: String,
    val code: String,
    val collectCommission: String,
    val collectNum: Int,
    val collectWeight: Int,
    val driverCode: String,
    val driverName: String,
    val driverType: String,
    val fileName: String,
    val payTime: String,
    val payWay: String,
    val pointToPointCommission: Double,
    val pointToPointNum: Int,
    val status: String,
    val totalAmt: Double,
    val type: String,
    val userPhone: String,
    val wxAccNo: String,
    val zhifubaoAccNo: String
)
