/*
 * Cancels a normal order. The order code and cancel remarks are wrapped in a ParamsCancelOrderBean
 * and sent as a request body under the key "cancelNormalOrder", and the reply comes back through
 * the callback below.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.CancelNormalOrderResultBean
import com.galsavik.driver.bean.ParamsCancelOrderBean
import com.bralario.retrofit.BaseDataResultListener

class CancelNormalOrderModel(dataResultListener: BaseDataResultListener<CancelNormalOrderResultBean>) :
    BaseModel<CancelNormalOrderResultBean>(dataResultListener) {

    fun cancelNormalOrder(code: String, cancelRemarks: String) {
        requestWithBody(
            ParamsCancelOrderBean(code, cancelRemarks),
            "cancelNormalOrder",
            object : OnSuccessCallback<CancelNormalOrderResultBean> {
                override fun onSuccess(t: CancelNormalOrderResultBean) {
                    // A reply that fails isResultSuccess leaves the data result untouched here.
                    if (isResultSuccess(t.code, t.msg)) {
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }
}
