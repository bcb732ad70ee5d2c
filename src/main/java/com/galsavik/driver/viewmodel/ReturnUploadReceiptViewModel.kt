/*
 * Uploads a return receipt for an order by forwarding its code and receipt URL to
 * ReturnUploadReceiptModel. The model is registered with the base class during construction.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.ReturnUploadReceiptResultBean
import com.galsavik.driver.model.ReturnUploadReceiptModel

class ReturnUploadReceiptViewModel : BaseViewModel<ReturnUploadReceiptResultBean>(){
    private var returnUploadReceiptModel: ReturnUploadReceiptModel = ReturnUploadReceiptModel(this)

    init {
        setModel(returnUploadReceiptModel)
    }

    fun uploadReturnReceipt(code: String, returnBillURL: String) {
        returnUploadReceiptModel.uploadReturnReceipt(code,returnBillURL)
    }
}
