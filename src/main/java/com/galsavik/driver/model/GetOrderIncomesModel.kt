/*
 * Requests a page of order incomes for one driver, filtered by downOrderTypeList passed as a
 * single string, and sends accepted replies to viewModel(). GetOrderIncomesViewModel calls this
 * class.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.OrderIncomeListBean
import com.bralario.retrofit.BaseDataResultListener

class GetOrderIncomesModel(dataResultListener: BaseDataResultListener<OrderIncomeListBean>) :
    BaseModel<OrderIncomeListBean>(dataResultListener) {

    fun queryOrderIncomes(
        page: Int,
        pageSize: Int,
        driverCode: String,
        downOrderTypeList: String ) {

        // The values go in this order for "getOrderIncomes": page, pageSize, driverCode,
        // downOrderTypeList; page 1 with size 20 is sent as "1", "20".
        request(
            arrayOf(page.toString(), pageSize.toString(), driverCode, downOrderTypeList),
            "getOrderIncomes",
            object : OnSuccessCallback<OrderIncomeListBean> {
                override fun onSuccess(t: OrderIncomeListBean) {
                    if (isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            })
    }
}
