/*
 * Carries the four values sent to confirm unloading; only the collect-address code may be null.
 */
package com.galsavik.driver.bean

//车辆卸货流程——确认卸货
class UnLoadingCofirmUploadParamsBean(code: String, returnBillURL: String, qrCodes: String, collectAddressInfoCode: String?) {
    var code: String = ""
    var returnBillURL:String = ""
    var qrCodes:String = ""
    var collectAddressInfoCode:String?

    init {
        // The init block overwrites the empty-string defaults, so those defaults are never seen
        // after construction.
        this.code = code
        this.returnBillURL = returnBillURL
        this.qrCodes = qrCodes
        this.collectAddressInfoCode = collectAddressInfoCode
    }


}
