/*
 * Requests "getCarType" through the inherited request and passes the CarTypeBean to the listener
 * once checkResult accepts its code and message.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.CarTypeBean
import com.bralario.retrofit.BaseDataResultListener

import app.util.AppConfig

class GetCarTypeModel(dataResultListener: BaseDataResultListener<CarTypeBean>) : BaseModel<CarTypeBean>(dataResultListener) {
    fun queryCarType() {
        // queryCarType takes no arguments, so the argument array holds only AppConfig.noParamsKey.
        super.request(arrayOf(AppConfig.noParamsKey), "getCarType", object : BaseModel.OnSuccessCallback<CarTypeBean> {
            override fun onSuccess(t: CarTypeBean) {
                if (checkResult(t.code, t.msg)) {
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
