/*
 * Queries a page of vehicle use records for a code by passing page, size and code under
 * "findDriverUseVehicle". An accepted TodaysCarBean is stored with a success status in the data
 * result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.TodaysCarBean
import com.bralario.retrofit.BaseDataResultListener

class FindDriverUseVehicleModel(dataResultListener: BaseDataResultListener<TodaysCarBean>) : BaseModel<TodaysCarBean>(dataResultListener) {


    fun findDriverUseVehicle(page: String, size: String, code: String) {
        requestWithParams(arrayOf(page,size,code), "findDriverUseVehicle", object : OnSuccessCallback<TodaysCarBean> {
            override fun onSuccess(t: TodaysCarBean) {
                // Rejected replies write nothing here.
                if (isResultSuccess(t.code, t.msg)) {
                    getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResult().resultData = t
                }
            }

        })
    }
}
