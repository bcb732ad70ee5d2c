/*
 * Pages through the detail rows for an applyCode under "getWithdrawlDetail", converting page and
 * pageSize to text, and passes replies that isSuccess accepts to viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.WithdrawlDetailBean
import com.bralario.retrofit.BaseDataResultListener

class GetWithdrawlDetailModel(dataResultListener: BaseDataResultListener<WithdrawlDetailBean>) :
    BaseModel<WithdrawlDetailBean>(dataResultListener) {

    fun queryWithdrawlDetail(
        page: Int,
        pageSize: Int,
        applyCode: String ) {
        request(
            arrayOf(page.toString(), pageSize.toString(), applyCode ),
            "getWithdrawlDetail",
            object :OnSuccessCallback<WithdrawlDetailBean>{
                override fun onSuccess(t: WithdrawlDetailBean) {
                    if(isSuccess(t.code, t.msg)) {
                        // As in GetSingleTypeOrderNumsModel, the result is stored before the
                        // success status is set.
                        viewModel().setResultData(t)
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                    }
                }
            } )
    }
}
