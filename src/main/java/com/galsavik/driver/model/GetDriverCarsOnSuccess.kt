/*
 * Success callback for GetDriverCarsModel that tells an empty car list apart from a filled one
 * before reporting to that model's listener.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.GetDriverCarsBean

class GetDriverCarsOnSuccess : BaseModel.OnSuccessCallback<GetDriverCarsBean>{
    /**
     * Must be assigned before onSuccess runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model:GetDriverCarsModel
    override fun onSuccess(t: GetDriverCarsBean) {
        if(model.checkResult(t.code,t.msg)){
            // A null or zero-length data list reports QUERYSTATUSEMPTY and sends no result data.
            if(t.data == null || t.data.size == 0){
                model.listener().setQueryStatus("QUERYSTATUSEMPTY")
            } else{
                model.listener().setQueryStatus("QUERYSTATUSSUCCESS")
                model.listener().setResultData(t)
            }

        }
    }
}
