/*
 * Fetches car use information for one driver by passing only driverCode under
 * "findYesterdayUseCarInfos". An accepted YesterdayUseCarInfoBean is stored with a success status
 * in the shared data result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.YesterdayUseCarInfoBean
import com.bralario.retrofit.BaseDataResultListener

class FindYesterdayUseCarInfosModel(dataResultListener: BaseDataResultListener<YesterdayUseCarInfoBean>) :
    BaseModel<YesterdayUseCarInfoBean>(dataResultListener) {


    fun findYesterdayUseCarInfos(driverCode: String) {
        requestWithParams(arrayOf(driverCode), "findYesterdayUseCarInfos", object : OnSuccessCallback<YesterdayUseCarInfoBean> {
            override fun onSuccess(t: YesterdayUseCarInfoBean) {
                // Rejected replies leave the data result as it was.
                if (isResultSuccess(t.code, t.msg)) {
                    getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResult().resultData = t
                }
            }

        })
    }
}
