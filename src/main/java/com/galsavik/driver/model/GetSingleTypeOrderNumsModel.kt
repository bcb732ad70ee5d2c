/*
 * Counts orders for a driver filtered by downOrderType, orDownOrderType and the orderDate to
 * orderDateEnd pair, sending all five arguments in their declared order. Replies that pass
 * isSuccess update viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.TodaysOrderNumsBean
import com.bralario.retrofit.BaseDataResultListener

class GetSingleTypeOrderNumsModel(dataResultListener: BaseDataResultListener<TodaysOrderNumsBean>) :
    BaseModel<TodaysOrderNumsBean>(dataResultListener) {

    fun querySingleTypeOrderNums(
        driverCode: String,
        downOrderType: String,
        orDownOrderType: String,
        orderDate: String,
        orderDateEnd: String ) {
        request(
            arrayOf(driverCode, downOrderType, orDownOrderType, orderDate, orderDateEnd),
            "getSingleTypeOrderNums",
            object :OnSuccessCallback<TodaysOrderNumsBean>{
                override fun onSuccess(t: TodaysOrderNumsBean) {
                    if (isSuccess(t.code,  t.msg)) {
                        // The result data is set before the status here, the reverse of most
                        // models in this package.
                        viewModel().setResultData(t)
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                    }
                }
            } )
    }
}
