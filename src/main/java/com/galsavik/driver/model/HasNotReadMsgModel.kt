/*
 * Sends customerCode to "hasNotReadMsg" and, when isSuccess accepts the HasNotReadMsgBean reply,
 * sets the success status and then the result on viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.HasNotReadMsgBean
import com.bralario.retrofit.BaseDataResultListener

class HasNotReadMsgModel(dataResultListener: BaseDataResultListener<HasNotReadMsgBean>) :
    BaseModel<HasNotReadMsgBean>(dataResultListener) {

    fun queryHasNotReadMsg(
        customerCode: String) {
        request(
            arrayOf(customerCode),
            "hasNotReadMsg",
            object :OnSuccessCallback<HasNotReadMsgBean>{
                override fun onSuccess(t: HasNotReadMsgBean) {
                    // A rejected reply produces no view model call from this callback.
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            })
    }
}
