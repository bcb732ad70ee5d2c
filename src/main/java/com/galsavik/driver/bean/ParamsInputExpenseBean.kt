/*
 * Collects one expense entry's fields for submission. There is no no-argument constructor, so
 * callers pick one of two. The first is for entries with delivery count, weight and date, and the
 * second is for order-linked entries with customer, creation time and carryFeeType. Fields a
 * constructor omits keep their defaults.
 */
package com.galsavik.driver.bean

class ParamsInputExpenseBean {

    var code: String = ""
    /**
     * Stays null unless the second constructor supplies it; orderCode behaves the same way.
     */
    var orderNo: String? = null
    var driverCode: String = ""
    var driverName: String = ""
    var orderCode: String? = null
    var customerName: String = ""
    var createTime: String = ""
    var verBondFeeCode: String = ""
    var amt: String = ""
    var remarks: String = ""
    var imgUrl: String = ""
    var verBondNo: String = ""
    var deliveryCount: String = ""
    var deliveryWeight: String = ""
    var date: String = ""
    var verBondTypeName: String = ""
    var orgCode: String = ""
    /**
     * Both orgNum and number default to "0". Only the second constructor overwrites them, setting
     * both from its number argument, so passing "3" leaves both at "3".
     */
    var orgNum: String = "0"
    var number: String = "0"
    var carryFeeType: Int = 0


    /**
     * Used for delivery entries: it leaves orderNo and orderCode null, customerName and createTime
     * empty, and number, orgNum and carryFeeType at their defaults.
     */
    constructor(
        code: String,
        driverCode: String,
        driverName: String,
        date: String,
        verBondFeeCode: String,
        verBondTypeName: String,
        amt: String,
        remarks: String,
        imgUrl: String,
        verBondNo: String,
        deliveryCount: String,
        deliveryWeight: String,
        orgCode: String
    ) {
        this.code = code
        this.driverCode = driverCode
        this.driverName = driverName
        this.date = date
        this.verBondFeeCode = verBondFeeCode
        this.verBondTypeName = verBondTypeName
        this.amt = amt
        this.remarks = remarks
        this.imgUrl = imgUrl
        this.verBondNo = verBondNo
        this.deliveryCount = deliveryCount
        this.deliveryWeight = deliveryWeight
        this.orgCode = orgCode
    }

    /**
     * Used for order-linked entries: it leaves date, verBondTypeName, deliveryCount and
     * deliveryWeight empty.
     */
    constructor(
        code: String,
        orderNo: String?,
        driverCode: String,
        driverName: String,
        orderCode: String?,
        customerName: String,
        createTime: String,
        verBondFeeCode: String,
        amt: String,
        remarks: String,
        imgUrl: String,
        verBondNo: String,
        number: String,
        orgCode: String,
        carryFeeType: Int
    ) {
        this.code = code
        this.orderNo = orderNo
        this.driverCode = driverCode
        this.driverName = driverName
        this.orderCode = orderCode
        this.customerName = customerName
        this.createTime = createTime
        this.verBondFeeCode = verBondFeeCode
        this.amt = amt
        this.remarks = remarks
        this.imgUrl = imgUrl
        this.verBondNo = verBondNo
        this.orgNum = number
        this.number = number
        this.orgCode = orgCode
        this.carryFeeType = carryFeeType
    }

}
