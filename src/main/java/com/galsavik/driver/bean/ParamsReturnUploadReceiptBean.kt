/*
 * Pairs a mutable code with returnBillURL, both required at construction.
 */
package com.galsavik.driver.bean

class ParamsReturnUploadReceiptBean(
    var code: String,
    var returnBillURL: String
)
