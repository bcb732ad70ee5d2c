/*
 * Reports a change to a normal order. Its code, a latitude and longitude pair and an integer type
 * are sent as a ParamsChangeNormalOrderBean body under "changeNormalOrder", and an accepted reply
 * is stored with a success status in the data result from BaseModel.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.ChangeNormalOrderResultBean
import com.galsavik.driver.bean.ParamsChangeNormalOrderBean
import com.bralario.retrofit.BaseDataResultListener

class ChangeNormalOrderModel(dataResultListener: BaseDataResultListener<ChangeNormalOrderResultBean>) :
    BaseModel<ChangeNormalOrderResultBean>(dataResultListener) {

    fun changeNormalOrder(code: String, lat: Double, lng: Double, type: Int) {
        requestWithBody(
            ParamsChangeNormalOrderBean(code, lat, lng, type),
            "changeNormalOrder",
            object : OnSuccessCallback<ChangeNormalOrderResultBean> {
                override fun onSuccess(t: ChangeNormalOrderResultBean) {
                    // Rejected replies write nothing.
                    if (isResultSuccess(t.code, t.msg)) {
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }
}
