/*
 * Sends driverCode as the only argument of "getDriverAndOrderNumsInfo" through the inherited
 * request and forwards the DriverInfoAndOrderInfoBean to the listener.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.bralario.retrofit.BaseDataResultListener

class GetDriverAndOrderNumsInfoModel(dataResultListener: BaseDataResultListener<DriverInfoAndOrderInfoBean>) : BaseModel<DriverInfoAndOrderInfoBean>(dataResultListener) {
    fun queryDriverAndOrderNumsInfo(driverCode: String){
        super.request(arrayOf(driverCode),"getDriverAndOrderNumsInfo",object : BaseModel.OnSuccessCallback<DriverInfoAndOrderInfoBean> {
            override fun onSuccess(t: DriverInfoAndOrderInfoBean) {
                // Only a result that passes checkResult reaches the listener, first as
                // QUERYSTATUSSUCCESS and then as data.
                if (checkResult(t.code, t.msg)) {
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
