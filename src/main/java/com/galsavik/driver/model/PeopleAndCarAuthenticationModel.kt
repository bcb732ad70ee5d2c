/*
 * Passes a caller-built ParamsPeopleAndCarAuthenticationBean unchanged as the body of a
 * "peopleAndCarAuthentication" request. When isResultOk accepts the reply's code and message,
 * queryStatus is set to success and the NormalResultBean becomes resultData. Otherwise the
 * listener is left as it was.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsPeopleAndCarAuthenticationBean
import com.bralario.retrofit.BaseDataResultListener

class PeopleAndCarAuthenticationModel(dataResultListener:BaseDataResultListener<NormalResultBean>):BaseModel<NormalResultBean>(dataResultListener) {
    fun authenticatePeopleAndCar(paramsPeopleAndCarAuthenticationBean: ParamsPeopleAndCarAuthenticationBean){
        requestWithBody(paramsPeopleAndCarAuthenticationBean,"peopleAndCarAuthentication",object:OnSuccessCallback<NormalResultBean>{
            override fun onSuccess(t: NormalResultBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }
            }

        })

    }
}
