/*
 * Pages through a driver's return orders, filtered by status and cname, and sends accepted replies
 * to viewModel(), setting the status first and the result second.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.DriverReturnOrderBean
import com.bralario.retrofit.BaseDataResultListener

class GetReturnDriverOrdersModel(dataResultListener: BaseDataResultListener<DriverReturnOrderBean>) :
    BaseModel<DriverReturnOrderBean>(dataResultListener) {

    fun queryReturnDriverOrders(
        page: Int,
        pageSize: Int,
        orderDate: String,
        orderDateEnd: String,
        status: String,
        driverCode: String,
        cname: String) {
        // The array holds five positional values: page and pageSize as text, then status,
        // driverCode and cname, so page 3 with size 15 goes out as "3", "15".
        request(
            arrayOf(page.toString(), pageSize.toString(), status, driverCode, cname),
            "getReturnDriverOrders",
            object :OnSuccessCallback<DriverReturnOrderBean>{
                override fun onSuccess(t: DriverReturnOrderBean) {
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            })
    }
}
