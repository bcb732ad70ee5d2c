/*
 * Holds four commission totals as String values, so numeric work on them needs parsing first.
 */
package com.galsavik.driver.bean

data class OrderIncomesTotalContentBean(
    val currentMonthCollectCommission: String,//	当月代提货总提成
    val currentMonthPointToPointCommission: String,//	当月点对点总提成
    val currentMonthTotalCommission: String,//	当月总提成
    val lastMonthTotalCommission: String//	上月总提成
)
