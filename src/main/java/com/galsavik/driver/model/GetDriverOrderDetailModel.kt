/*
 * Requests "getDriverOrderDetail" with the order code as the only argument and forwards the
 * OrderDetailBean to the listener on success.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.OrderDetailBean
import com.bralario.retrofit.BaseDataResultListener

class GetDriverOrderDetailModel(dataResultListener: BaseDataResultListener<OrderDetailBean>) : BaseModel<OrderDetailBean>(dataResultListener) {
    fun queryDriverOrderDetail(orderCode: String){
        super.request(arrayOf(orderCode),"getDriverOrderDetail",object :BaseModel.OnSuccessCallback<OrderDetailBean>{
            override fun onSuccess(t: OrderDetailBean) {
                // A result that checkResult rejects is not passed on from this callback.
                if (checkResult(t.code, t.msg)) {
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
