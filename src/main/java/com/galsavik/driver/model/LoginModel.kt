/*
 * Sends a login request to "startLogin" with six positional string parameters. Only when
 * isResultOk accepts the reply's code and message does the listener receive the LoginBean and the
 * success status.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.LoginBean
import com.bralario.retrofit.BaseDataResultListener

class LoginModel(dataResultListener:BaseDataResultListener<LoginBean>):BaseModel<LoginBean>(dataResultListener) {
    fun login(type:String,openId:String,phone:String,code:String,wxName:String,registrationId:String){
        // The array order (type, openId, phone, code, wxName, registrationId) is the positional
        // order handed to requestWithParams.
        val paramsObj= arrayOf(type,openId,phone,code,wxName,registrationId)
        requestWithParams(paramsObj,"startLogin",object:OnSuccessCallback<LoginBean>{
            override fun onSuccess(t: LoginBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().resultData=t
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                }
            }
        })
    }
}
