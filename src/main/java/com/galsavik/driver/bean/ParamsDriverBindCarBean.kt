/*
 * Mutable data class holding oldVerBondCode beside verBondCode; changing a field changes equals
 * and hashCode.
 */
package com.galsavik.driver.bean

data class ParamsDriverBindCarBean(
    var driverCode:String,   //司机code
    var name:String,   //车牌号
    var oldVerBondCode:String,
    var verBondCode:String
)
