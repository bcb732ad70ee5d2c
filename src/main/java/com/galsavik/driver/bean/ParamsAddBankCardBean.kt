/*
 * Builds the mutable parameter object for adding a bank card from four strings.
 */
package com.galsavik.driver.bean

class ParamsAddBankCardBean(bankName: String, bankNo: String, customerCode: String, name: String) {
    var bankName: String = ""
    var bankNo: String = ""
    var customerCode: String = ""
    var name: String = ""

    /**
     * Replaces the empty-string defaults with the constructor arguments.
     */
    init {
        this.bankName = bankName
        this.bankNo = bankNo
        this.customerCode = customerCode
        this.name = name
    }
}
