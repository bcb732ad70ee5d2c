/*
 * Uploads a return receipt by putting the order code and receipt URL into a
 * ParamsReturnUploadReceiptBean body for "returnUploadReceipt". When isResultOk accepts the reply,
 * the listener gets the success status and the ReturnUploadReceiptResultBean. A rejected reply
 * leaves the listener untouched.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.ParamsReturnUploadReceiptBean
import com.galsavik.driver.bean.ReturnUploadReceiptResultBean
import com.bralario.retrofit.BaseDataResultListener

class ReturnUploadReceiptModel(dataResultListener:BaseDataResultListener<ReturnUploadReceiptResultBean>):BaseModel<ReturnUploadReceiptResultBean>(dataResultListener) {
    fun uploadReturnReceipt(code:String,returnBillURL:String){
        val paramsBean=ParamsReturnUploadReceiptBean(code,returnBillURL)
        requestWithBody(paramsBean,"returnUploadReceipt",object:OnSuccessCallback<ReturnUploadReceiptResultBean>{
            override fun onSuccess(t: ReturnUploadReceiptResultBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }

            }

        })

    }
}
