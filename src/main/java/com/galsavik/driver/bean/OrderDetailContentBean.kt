/*
 * Holds one order's detail record as a Kotlin data class, combining plain values with nested lists
 * of collect-address, bag, router, fee-detail and fee-info beans. It does no computation: data
 * enters through the constructor and is read back through properties. Equality, hashing, toString,
 * copy and component functions are generated from every constructor parameter, nested lists
 * included.
 */
package com.galsavik.driver.bean

import java.util.ArrayList

/**
 * Most properties are read-only, but bulk, num, orgNum, weight and everything from
 * verBondFeeDetailList to the end are var, so holders can change them after construction without
 * calling copy. collectAddressInfoList is typed as java.util.ArrayList, so its contents can be
 * changed, while the other collections are exposed as read-only List. Only collectAddressInfoCode
 * and orgName have defaults, both empty strings. Because required parameters follow each of them,
 * a caller who omits either must pass the later arguments by name. Every type is non-null, so
 * Kotlin callers must supply all other values explicitly.
 */
data class OrderDetailContentBean(
        val feeEnter: Boolean, val allotRouter: Boolean, val amout: Double, val areaCode: String, val areaCodeList: String, val billFlag: String, var bulk: String, val cancelAudit: String, val cancelRemarks: String, val cname: String, val code: String, val collectAddressInfoList: ArrayList<CollectAddressInfoItemBean>, val collectDate: String, val collectDateEnd: String, val contract: String, val contractPhone: String, val couponCode: String, val customerCatagory: String, val customerCode: String, val customerName: String, val destAddr: String, val destAddrLatitude: String, val destAddrLongitude: String, val destBuildingName: String, val destSaveAddress: Boolean, val downOrderType: String, val driverAvator: String, val driverCode: String, val driverName: String, val driverPhone: String, val endNum: Int, val expressCode: String, val finishTime: String, val finishTimeEnd: String, val goodsName: String, val heightNum: String, val isNeedReBill: String, val keyWord: String, val kiloMeter: String, val lengthNum: String, val logisticsCompStringCode: String, val logisticsCompStringName: String, val merchantCode: String, val merchantCodeList: String, val merchantName: String, val name: String, val nickName: String, var num: String, var orgNum: String, val orStatus: String, val orderAmt: String, val orderBagsList: List<OrderBgsListItemBean>, val orderDate: String, val orderDateEnd: String, val orderEvals: String, val orderNo: String, val orderSource: String, val orderType: String, val packStatus: Boolean, val payWay: String, val phone: String, val qrCodes: String, val reciverCustomerName: String, val reciverName: String, val reciverPhone: String, val refOrderNo: String, val remarks: String, val returnBillURL: String, val routerCode: String, val routerName: String, val routers: List<RouterDetailItemBean>, val salesman: String, val salesmanTel: String, val saveAddress: Boolean, val senderCode: String, val settleChannel: String, val shipmentArriveDate: String, val shipmentDate: String, val signatureUrl: String, val sourceAddr: String, val sourceAddrLatitude: String, val sourceAddrLongitude: String, val sourceBuildingName: String, val specialRequrie: String, val startNum: Int, val status: String, val type: String, val typeCode: String, val typeName: String, val unEqulasStatus: String, val unloadArriveDate: String, val verBondCode: String, val verBondNo: String, val verBondType: String, val verBondTypeName: String, val waitFeeAmount: Double,
        var weight: String,
        val witdhNum: String,
        var verBondFeeDetailList: List<VerBondFeeDetailListBean>,
        var goTime: String,
        var collectAddressInfoCode: String = "",
        var truckageFee: String,
        var orgName: String = "",
        var totalAmt: Double,
        var orderFeeInfos: List<OrderFeeInfosListBean>,
        var merchantCustomFeeName: String,
        var followUser: String,
        var followPhone: String)
