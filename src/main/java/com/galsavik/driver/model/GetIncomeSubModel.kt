/*
 * Fetches one page of income details for a bill code through request and, when isSuccess accepts
 * the reply, sets the success status and then the result on viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.IncomeSubList
import com.bralario.retrofit.BaseDataResultListener

class GetIncomeSubModel(dataResultListener: BaseDataResultListener<IncomeSubList>) :
    BaseModel<IncomeSubList>(dataResultListener) {

    fun queryIncomeSubList(
        billCode: String,
        page: Int,
        pageSize: Int ) {
        // The parameters are positional strings: billCode, then page and pageSize as text, so 2
        // and 10 are sent as "2" and "10".
        request(
            arrayOf(billCode, page.toString(), pageSize.toString() ),
            "getIncomeDetailList",
            object :OnSuccessCallback<IncomeSubList>{
                override fun onSuccess(t: IncomeSubList) {
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            } )
    }
}
