/*
 * Requests one page of "getIncomeList" for a driver and forwards the IncomeList to the listener
 * once checkResult accepts its code and message.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.IncomeList
import com.bralario.retrofit.BaseDataResultListener

class GetIncomeModel(dataResultListener: BaseDataResultListener<IncomeList>) : BaseModel<IncomeList>(dataResultListener) {
    fun queryIncome(driverCode: String, page: Int, size: Int) {
        // The argument order is driverCode, then page, then size, with the numbers turned into
        // strings. For example, page 2 and size 20 are sent as "2" and "20".
        super.request(arrayOf(driverCode, page.toString(), size.toString()), "getIncomeList", object : BaseModel.OnSuccessCallback<IncomeList> {
            override fun onSuccess(t: IncomeList) {
                if (checkResult(t.code, t.msg)) {
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
