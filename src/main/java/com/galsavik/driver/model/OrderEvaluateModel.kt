/*
 * Submits a driver's evaluation of an order. The two boolean answers become integer flags, and a
 * ParamsEvaruateBean is posted to "orderEvaluate". An EvaluateResultBean that isResultOk accepts
 * is stored before the status is marked successful.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.EvaluateResultBean
import com.galsavik.driver.bean.ParamsEvaruateBean
import com.bralario.retrofit.BaseDataResultListener

class OrderEvaluateModel(dataResultListener:BaseDataResultListener<EvaluateResultBean>):BaseModel<EvaluateResultBean>(dataResultListener) {
    /**
     * The constructor takes driverCode, the timely flag, the service flag, then orderCode. This
     * differs from this method's own parameter order.
     */
    fun evaluateOrder(driverCode:String,orderCode:String,qs_isTimely:Boolean,qs_isGoodService:Boolean){
        // true is sent as 0, false as 1
        val evaluateBean=ParamsEvaruateBean(driverCode,if(qs_isTimely) 0 else 1,if(qs_isGoodService) 0 else 1,orderCode)
        requestWithBody(evaluateBean,"orderEvaluate",object:OnSuccessCallback<EvaluateResultBean>{
            override fun onSuccess(t: EvaluateResultBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().resultData=t
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                }
            }
        })
    }
}
