/*
 * Fetches a page of grabbable orders for a location. Page, size, address and aoi go as a string
 * array to requestWithParams under "getDriverRobOrder", and an accepted DriverGrabbableOrderBean
 * is stored with a success status in the shared data result.
 */
package com.galsavik.driver.model

import app.util.Logger
import com.galsavik.driver.bean.DriverGrabbableOrderBean
import com.bralario.retrofit.BaseDataResultListener

class DriverGrabbableOrderModel(dataResultListener: BaseDataResultListener<DriverGrabbableOrderBean>) : BaseModel<DriverGrabbableOrderBean>(dataResultListener) {


    fun getGrabbableOrders(page: String, size: String, address: String,aoi: String) {
        requestWithParams(arrayOf(page,size,address,aoi), "getDriverRobOrder", object : OnSuccessCallback<DriverGrabbableOrderBean> {
            override fun onSuccess(t: DriverGrabbableOrderBean) {
                // Runs for every reply, accepted or not.
                Logger.info("sssssss getDriverGrabbableOrder code=${t.code} msg=${t.msg} data=${t.data} orderId=${t.orderId} success=${t.success}")
                if (isResultSuccess(t.code, t.msg)) {
                    getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResult().resultData = t
                }
            }

        })
    }
}
