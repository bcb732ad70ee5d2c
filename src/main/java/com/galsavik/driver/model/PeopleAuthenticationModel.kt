/*
 * Passes a caller-built ParamsOnlyPeopleAuthenticationBean unchanged as the body of a
 * "peopleAuthentication" request. When isResultOk accepts the reply's code and message,
 * queryStatus is set to success and the NormalResultBean becomes resultData. Otherwise nothing
 * changes.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsOnlyPeopleAuthenticationBean
import com.bralario.retrofit.BaseDataResultListener

class PeopleAuthenticationModel(dataResultListener:BaseDataResultListener<NormalResultBean>):BaseModel<NormalResultBean>(dataResultListener) {
    fun authenticatePeople(paramsOnlyPeopleAuthenticationBean: ParamsOnlyPeopleAuthenticationBean){
        requestWithBody(paramsOnlyPeopleAuthenticationBean,"peopleAuthentication",object:OnSuccessCallback<NormalResultBean>{
            override fun onSuccess(t: NormalResultBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }

            }

        })
    }
}
