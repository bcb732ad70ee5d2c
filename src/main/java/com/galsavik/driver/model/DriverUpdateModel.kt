/*
 * Posts a caller-built DriverUpadateBean under the key "updateFlag" and stores an accepted
 * NormalResultBean reply with a success status in the data result from BaseModel.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.DriverUpadateBean
import com.galsavik.driver.bean.NormalResultBean
import com.bralario.retrofit.BaseDataResultListener

class DriverUpdateModel (dataResultListener: BaseDataResultListener<NormalResultBean>)
    : BaseModel<NormalResultBean>(dataResultListener) {


    /**
     * Despite its name, driverCode is the whole bean that is sent as the body.
     */
    fun updateDriver(driverCode: DriverUpadateBean){
        requestWithBody(
            driverCode,
            "updateFlag",
            object : OnSuccessCallback<NormalResultBean> {
                override fun onSuccess(t: NormalResultBean) {
                    if (isResultSuccess(t.code, t.msg)) {
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }
}
