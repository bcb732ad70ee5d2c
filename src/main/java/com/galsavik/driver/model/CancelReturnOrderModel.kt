/*
 * Cancels a return order by sending the order code and cancel reason as a
 * ParamsCancelReturnOrderBean body under "cancelReturnOrder". The callback copies an accepted
 * reply into the data result held by BaseModel.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.CancelReturnOrderResultBean
import com.galsavik.driver.bean.ParamsCancelReturnOrderBean
import com.bralario.retrofit.BaseDataResultListener

class CancelReturnOrderModel(dataResultListener: BaseDataResultListener<CancelReturnOrderResultBean>) :
    BaseModel<CancelReturnOrderResultBean>(dataResultListener) {

    fun cancelReturnOrder(orderCode: String, cancelReason: String) {
        requestWithBody(
            ParamsCancelReturnOrderBean(orderCode,cancelReason),
            "cancelReturnOrder",
            object : OnSuccessCallback<CancelReturnOrderResultBean> {
                override fun onSuccess(t: CancelReturnOrderResultBean) {
                    if (isResultSuccess(t.code, t.msg)) {
                        // The status string is set first and the reply second; a rejected reply
                        // sets neither.
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }
}
