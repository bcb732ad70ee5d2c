/*
 * Requests "getHomeOrderNums" with driverCode as the only argument and passes the
 * OrderTypeNumbersBean to the listener once checkResult accepts it.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.OrderTypeNumbersBean
import com.bralario.retrofit.BaseDataResultListener

class GetHomeOrderNumsModel(dataResultListener: BaseDataResultListener<OrderTypeNumbersBean>) : BaseModel<OrderTypeNumbersBean>(dataResultListener) {
    fun queryHomeOrderNums(driverCode: String) {
        super.request(arrayOf(driverCode), "getHomeOrderNums", object : BaseModel.OnSuccessCallback<OrderTypeNumbersBean> {
            override fun onSuccess(t: OrderTypeNumbersBean) {
                // The status goes to the listener before the data, and neither is sent when
                // checkResult rejects the result.
                if (checkResult(t.code, t.msg)) {
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
