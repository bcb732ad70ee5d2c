/*
 * Carries a code, a return bill URL, QR codes and the driver's longitude and latitude, which both
 * constructors set; the second constructor also sets num.
 */
package com.galsavik.driver.bean

class LoadingCofirmUploadParamsBean {
    var code = ""
    var returnBillURL = ""
    var qrCodes = ""
    var driverCurrentLng: String
    var driverCurrentLat: String
    /**
     * Only the second constructor sets num, so reading it on an object built by the first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var num: String
    /**
     * These four stay null after either constructor until assigned.
     */
    var collectAddressInfoCode:String? = null
    var driverCode:String? = null
    var driverName:String? = null
    var verBondNo:String? = null

    constructor(
        code: String,
        returnBillURL: String,
        qrCodes: String,
        driverCurrentLng: String,
        driverCurrentLat: String
    ) {
        this.code = code
        this.returnBillURL = returnBillURL
        this.qrCodes = qrCodes
        this.driverCurrentLng = driverCurrentLng
        this.driverCurrentLat = driverCurrentLat
    }

    constructor(
        code: String,
        returnBillURL: String,
        qrCodes: String,
        driverCurrentLng: String,
        driverCurrentLat: String,
        num: String
    ) {
        this.code = code
        this.returnBillURL = returnBillURL
        this.qrCodes = qrCodes
        this.driverCurrentLng = driverCurrentLng
        this.driverCurrentLat = driverCurrentLat
        this.num = num
    }



}
