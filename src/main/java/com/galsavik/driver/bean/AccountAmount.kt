/*
 * Holds one account record as immutable values: customer and driver identity fields, join times
 * and status as strings, alongside the amount fields; being a data class, it gets value-based
 * equality and copy.
 */
package com.galsavik.driver.bean

/**
 * Four amounts are Double, while freeAmt and withdrawalOfPrice stay String, so only the Doubles
 * support arithmetic without parsing.
 */
data class AccountAmount(
    val accNo: String,
    val code: String,
    val customerCode: String,
    val customerJoinTime: String,
    val customerMerchantCode: String,
    val customerName: String,
    val customerPhone: String,
    val customerType: String,
    val driverCode: String,
    val driverJoinTime: String,
    val driverMerchantCode: String,
    val driverName: String,
    val driverPhone: String,
    val driverType: String,
    val freeAmt: String,
    val totalAmt: Double,
    val joinTime: String,
    val joinTimeEnd: String,
    val name: String,
    val phone: String,
    val status: String,
    val unUseAmt: Double,
    val useAmt: Double,
    val withdrawAmt: Double,
    val withdrawalOfPrice: String
)
