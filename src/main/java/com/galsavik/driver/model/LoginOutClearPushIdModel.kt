/*
 * Logs the driver out by posting a ParamsloginOutClearPushIdBean body to "loginOutClearPushId".
 * When isResultOk accepts the reply, queryStatus is set to success and then the NormalResultBean
 * is stored on the listener.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsloginOutClearPushIdBean
import com.bralario.retrofit.BaseDataResultListener

class LoginOutClearPushIdModel(dataResultListener:BaseDataResultListener<NormalResultBean>):BaseModel<NormalResultBean>(dataResultListener) {
    fun logOutAndClearPushId(driverCode:String)
    {
       // A fresh body is built on each call. Only code comes from the caller, and registrationId
       // is always set to the same fixed empty string.
       val params=ParamsloginOutClearPushIdBean()
        params.code=driverCode
        params.registrationId=""
        requestWithBody(params,"loginOutClearPushId",object:OnSuccessCallback<NormalResultBean>{
            override fun onSuccess(t: NormalResultBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }
            }
        })
    }
}
