/*
 * Looks up cars not yet bound by sending the caller's code together with the logged-in driver's
 * code under "findNoBindCars", and stores an accepted UnBindCarsBean in the data result.
 */
package com.galsavik.driver.model

import app.util.DriverCache
import com.galsavik.driver.bean.UnBindCarsBean
import com.bralario.retrofit.BaseDataResultListener

class FindNoBindCarsModel (dataResultListener: BaseDataResultListener<UnBindCarsBean>)
    : BaseModel<UnBindCarsBean>(dataResultListener){


    fun findNoBindCars(code: String){
        val logininfo = DriverCache.getLoginBean()
        // With no cached login bean, driver or code, an empty string is sent in that slot.
        val driverCode = logininfo?.driver?.code ?: ""
        requestWithParams(arrayOf(code,driverCode), "findNoBindCars", object : OnSuccessCallback<UnBindCarsBean> {
            override fun onSuccess(t: UnBindCarsBean) {
                if (isResultSuccess(t.code, t.msg)) {
                    getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResult().resultData = t
                }
            }

        })
    }
}
