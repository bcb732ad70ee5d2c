/*
 * Requests a driver's order statistics for a date by passing driverCode and date as a parameter
 * array under "driverOrderStatistics". A reply accepted by isResultSuccess becomes the data result
 * with a success status.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.DriverOrderStatisticsBean
import com.bralario.retrofit.BaseDataResultListener

class DriverOrderStatisticsModel(dataResultListener: BaseDataResultListener<DriverOrderStatisticsBean>) : BaseModel<DriverOrderStatisticsBean>(dataResultListener) {


    fun getOrderStatistics(driverCode: String, date: String) {
        requestWithParams(
            arrayOf(driverCode, date),
            "driverOrderStatistics",
            object : OnSuccessCallback<DriverOrderStatisticsBean> {
                override fun onSuccess(t: DriverOrderStatisticsBean) {
                    if (isResultSuccess(t.code, t.msg)) {
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }
}
