/*
 * Carries the driver payload: account, profile and bond objects, plus income, recommendation,
 * order and commission totals, split into overall, current-month and last-month figures.
 */
package com.galsavik.driver.bean

data class DriverInfoAndOrderInfoContentBean(
    val accountAmount: AccountAmount,
    val driverInfo: DriverInfo,
    val driverVerBond: DriverVerBond,
    val income: Double,
    val recommendCount: Int,//推荐数
    val theMonthOrderCount: Int,
    val lastMonthOrderCount: Int,
    val recommendAmt: Double,//收益佣金
    val totalOrderCount: Int,
    val currMonthCommission: Double,//当月提成
    val lastMonthCommission: Double//上月提成
)
