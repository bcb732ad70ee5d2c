/*
 * Data payload of DriverOrderStatisticsBean: collectCount and collectWeight as strings, plus three
 * detail lists.
 */
package com.galsavik.driver.bean

data class DriverOrderStatisticsContentBean(
    val collectCount: String,
    val collectWeight: String,
    val driverDelivery: List<DriverDelivery>,
    val verBondFeeDetailList: List<VerBondFeeDetail>,
    val todayAllVerBondFeeDetailList: List<TodayAllVerBondFeeDetail>
)
