/*
 * Sends an order detail bean as the request body for "changeMultiPointBulkNums" and records an
 * accepted NormalResultBean reply in the shared data result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderDetailContentBean
import com.bralario.retrofit.BaseDataResultListener

class ChangeMultiPointBulkNumsModel(dataResultListener: BaseDataResultListener<NormalResultBean>) :
    BaseModel<NormalResultBean>(dataResultListener) {

    fun changeMultiPointBulkNums(orderDetailContentBean: OrderDetailContentBean) {
        // The caller's bean is passed straight through, with no checks here.
        requestWithBody(
            orderDetailContentBean,
            "changeMultiPointBulkNums",
            object : OnSuccessCallback<NormalResultBean> {
                override fun onSuccess(t: NormalResultBean) {
                    if (isResultSuccess(t.code, t.msg)) {
                        // Unlike the sibling models, this one stores the reply before it sets the
                        // success status.
                        getDataResult().resultData = t
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    }
                }
            })
    }
}
