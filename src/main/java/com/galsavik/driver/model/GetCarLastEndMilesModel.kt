/*
 * Fetches one result through the inherited request, calling the service method
 * "getCarLastEndMiles" with verBondCode as its only argument, and hands the returned
 * CarLastUseInfoBean to the listener.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.CarLastUseInfoBean
import com.bralario.retrofit.BaseDataResultListener

class GetCarLastEndMilesModel(dataResultListener: BaseDataResultListener<CarLastUseInfoBean>) : BaseModel<CarLastUseInfoBean>(dataResultListener) {
    fun queryCarLastEndMiles(verBondCode: String) {
        super.request(arrayOf(verBondCode), "getCarLastEndMiles", object : BaseModel.OnSuccessCallback<CarLastUseInfoBean> {
            override fun onSuccess(t: CarLastUseInfoBean) {
                // Only when checkResult accepts the code and message does the listener get
                // QUERYSTATUSSUCCESS and then the bean; otherwise this callback reports nothing.
                if (checkResult(t.code, t.msg)) {
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
