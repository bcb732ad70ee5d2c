/*
 * Requests an SMS code via "sendSmscode", with the phone number as its only positional parameter.
 * An SmscodeBean reply that isResultOk accepts is stored, and the query is marked successful.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.SmscodeBean
import com.bralario.retrofit.BaseDataResultListener

class SendSmsModel(dataResultListener:BaseDataResultListener<SmscodeBean>):BaseModel<SmscodeBean>(dataResultListener) {
    fun sendSms(phone:String){
        requestWithParams(arrayOf(phone),"sendSmscode",object:OnSuccessCallback<SmscodeBean>{
            override fun onSuccess(t: SmscodeBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }
            }

        })
    }
}
