/*
 * Fetches the income total for a driver code with a one-element parameter array; when isSuccess
 * returns true, the status is set before the result on viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.OrderIncomesTotalBean
import com.bralario.retrofit.BaseDataResultListener

class GetOrderIncomesTotalModel(dataResultListener: BaseDataResultListener<OrderIncomesTotalBean>) :
    BaseModel<OrderIncomesTotalBean>(dataResultListener) {

    fun queryOrderIncomesTotal(
        driverCode: String ) {

        request(
            arrayOf(driverCode  ),
            "getOrderIncomesTotal",
            object : OnSuccessCallback<OrderIncomesTotalBean> {
                override fun onSuccess(t: OrderIncomesTotalBean) {
                    // A rejected reply leaves viewModel() uncalled, so no status change is set
                    // from here.
                    if (isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            })
    }
}
