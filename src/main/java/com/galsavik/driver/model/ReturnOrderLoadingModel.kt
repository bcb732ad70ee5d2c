/*
 * Wraps one order code in a ParamsReturnLoadingBean and posts it as the body of
 * "returnOrderLoading". The ReturnOrderLoadedResultBean reply is stored, with queryStatus set to
 * success first, only when isResultOk accepts its code and message.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.ParamsReturnLoadingBean
import com.galsavik.driver.bean.ReturnOrderLoadedResultBean
import com.bralario.retrofit.BaseDataResultListener

class ReturnOrderLoadingModel(dataResultListener:BaseDataResultListener<ReturnOrderLoadedResultBean>):BaseModel<ReturnOrderLoadedResultBean>(dataResultListener) {
    fun returnOrderLoading(orderCodeId:String){
        val paramsReturnLoadingBean=ParamsReturnLoadingBean(orderCodeId)
        requestWithBody(paramsReturnLoadingBean,"returnOrderLoading",object:OnSuccessCallback<ReturnOrderLoadedResultBean>{
            override fun onSuccess(t: ReturnOrderLoadedResultBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }
            }

        })

    }
}
