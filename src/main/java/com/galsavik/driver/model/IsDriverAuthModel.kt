/*
 * Checks a driver code under "isDriverAuth" with a one-element parameter array; a reply passing
 * isSuccess sets the success status and then the IsDriverAuthBean on viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.IsDriverAuthBean
import com.bralario.retrofit.BaseDataResultListener

class IsDriverAuthModel(dataResultListener: BaseDataResultListener<IsDriverAuthBean>) :
    BaseModel<IsDriverAuthBean>(dataResultListener) {

    fun queryDriverAuth(driverCode: String) {
        // driverCode is the only parameter sent, and it is not checked locally first.
        request(
            arrayOf(driverCode),
            "isDriverAuth",
            object: OnSuccessCallback<IsDriverAuthBean>{
                override fun onSuccess(t: IsDriverAuthBean) {
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            })
    }
}
