/*
 * Counts return-type orders for a driver: the request carries driverCode alone under
 * "getReturnTypeOrderNums", and a reply passing isSuccess gives viewModel() the success status and
 * the counts.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.TodaysOrderNumsBean
import com.bralario.retrofit.BaseDataResultListener

class GetReturnTypeOrderNumsModel(dataResultListener: BaseDataResultListener<TodaysOrderNumsBean>) :
    BaseModel<TodaysOrderNumsBean>(dataResultListener) {

    fun queryReturnTypeOrderNums(
        driverCode: String,
        orderDate: String,
        orderDateEnd: String ) {
        request(
            arrayOf(driverCode),
            "getReturnTypeOrderNums",
            object :OnSuccessCallback<TodaysOrderNumsBean>{
                override fun onSuccess(t: TodaysOrderNumsBean) {
                    // The reply is typed TodaysOrderNumsBean, the same bean that
                    // GetSingleTypeOrderNumsModel receives.
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            } )
    }
}
