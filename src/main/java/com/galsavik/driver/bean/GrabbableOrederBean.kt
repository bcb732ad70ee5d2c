/*
 * Holds one order's data: addresses with coordinates stored as strings, contacts, fees and nested
 * multi-order entries. It also has var fields for driver position, distance, matching rate and
 * flags, which callers can change after construction.
 */
package com.galsavik.driver.bean

/**
 * 订单bean
 */
data class GrabbableOrederBean(
    val code: String,
    val cname: String,
    val contractPhone: String,
    val contract: String,
    val collectDate: String,
    val destAddr: String,
    val destAddrLatitude: String,
    val destAddrLongitude: String,
    val destBuildingName: String,
    val kiloMeter: String,
    val multiOrderList: ArrayList<MultiOrderListBean>,
    val num: Int,
    val orderDate: String,
    val orderNo: String,
    val reciverCustomerName: String,
    val reciverName: String,
    val reciverPhone: String,
    val sourceAddr: String,
    val sourceAddrLatitude: String,
    val sourceAddrLongitude: String,
    val sourceBuildingName: String,
    val vehicleTypeName: String,
    val weight: String,
    var dist: Double,
    var driverLng: Double,
    var driverLat: Double,
    var verBondType: String,
    var matchingRate: Double,
    var totalAmt: Double,
    var robFlag: Int,
    var verBondTypeName: String,
    val orderFeeInfos: List<OrderFeeInfo>,
    var truckageFee: String = "",
    var remarks: String,
    var merchantCustomFeeName: String
) {
    /**
     * Declared in the class body, so the generated equals, hashCode, toString and copy leave it
     * out. It starts at 0.0 and is separate from the constructor's dist.
     */
    var distance: Double = 0.toDouble()
}
