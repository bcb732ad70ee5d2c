/*
 * Request parameters pairing one driver code with the order numbers being confirmed.
 */
package com.galsavik.driver.bean

class ReturnOrderLoadingCofirmUploadParamsBean {
    var driverCode: String = ""

    var orderNos: ArrayList<String>

    constructor(driverCode: String, orderNos: ArrayList<String>) {
        this.driverCode = driverCode
        this.orderNos = orderNos
    }
}
