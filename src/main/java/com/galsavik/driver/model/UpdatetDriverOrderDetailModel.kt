/*
 * Sends the given order-detail update through the inherited request under the key
 * "updateOrderInfo" and reports success, then the result, when checkCode accepts the reply.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderDetailUpdateBean
import com.bralario.retrofit.BaseDataResultListener

//更新指定订单的信息
class UpdatetDriverOrderDetailModel(dataResultListener: BaseDataResultListener<NormalResultBean>) :
    BaseModel<NormalResultBean>(dataResultListener) {

    fun updateOrderDetail(orderCode: OrderDetailUpdateBean) {
        request(orderCode,"updateOrderInfo",object : OnSuccessCallback<NormalResultBean> {
            override fun onSuccess(t: NormalResultBean) {
                // On a rejected code this callback itself reports nothing further to the listener.
                if (checkCode(t.code, t.msg)) {
                    listener.setQueryStatus("QUERYSTATUSSUCCESS")
                    listener.setResultData(t)
                }
            }
        })

    }
}
