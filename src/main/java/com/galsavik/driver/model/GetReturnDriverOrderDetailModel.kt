/*
 * Loads the detail of one return order by its order code and, when isSuccess accepts the reply,
 * sets the success status and then the result on viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.ReturnOrderDetailBean
import com.bralario.retrofit.BaseDataResultListener

class GetReturnDriverOrderDetailModel(dataResultListener: BaseDataResultListener<ReturnOrderDetailBean>) :
    BaseModel<ReturnOrderDetailBean>(dataResultListener) {

    fun queryReturnDriverOrderDetail(
        orderCode: String) {
        // orderCode is the only positional parameter sent under "getReturnDriverOrderDetail".
        request(
            arrayOf(orderCode),
            "getReturnDriverOrderDetail",
            object :OnSuccessCallback<ReturnOrderDetailBean>{
                override fun onSuccess(t: ReturnOrderDetailBean) {
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            })
    }
}
