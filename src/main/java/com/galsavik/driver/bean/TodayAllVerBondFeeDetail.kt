/*
 * Holds one fee detail entry: code, amount, type name, image URL and remarks, all as Strings.
 */
package com.galsavik.driver.bean

data class TodayAllVerBondFeeDetail (var code:String,var amt:String,var verBondTypeName:String,var imgUrl:String,var remarks:String)
