/*
 * Confirms unloading by posting an UnLoadingCofirmUploadParamsBean to "orderUnloadConfirm". The
 * bean is built from the order code, the receipt URL, the QR codes and an optional end-detail
 * code. When isResultOk accepts the reply, the query is marked successful and the
 * UnLoadingConfirmBean is stored.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.UnLoadingCofirmUploadParamsBean
import com.galsavik.driver.bean.UnLoadingConfirmBean
import com.bralario.retrofit.BaseDataResultListener

class OrderUnLoadingConfirmModel(dataResultListener:BaseDataResultListener<UnLoadingConfirmBean>):BaseModel<UnLoadingConfirmBean>(dataResultListener){
    fun confirmUnloading(code:String,returnBillURL:String,qrCodes:String,endDetailCode:String?){
        // A null or empty endDetailCode is sent as null. For example, "" becomes null, while "D1"
        // stays "D1".
        val params= UnLoadingCofirmUploadParamsBean(code,returnBillURL,qrCodes,
            if(endDetailCode.isNullOrEmpty()){
                null
            }else{
                endDetailCode
            })
        requestWithBody(params,"orderUnloadConfirm",object:OnSuccessCallback<UnLoadingConfirmBean>{
            override fun onSuccess(t: UnLoadingConfirmBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }
            }
        })
    }
}
