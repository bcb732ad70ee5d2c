/*
 * Requests "getDriverHistoryOrderNums" with driverCode as the only argument and passes the
 * HistoryOrderNumsBean to the listener once checkResult accepts it.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.HistoryOrderNumsBean
import com.bralario.retrofit.BaseDataResultListener

/**获取司机历史单的条数*/
class GetDriverHistoryOrderNumsModel(dataResultListener: BaseDataResultListener<HistoryOrderNumsBean>) : BaseModel<HistoryOrderNumsBean>(dataResultListener) {
    fun queryDriverHistoryOrderNums(driverCode: String){
        // The listener gets QUERYSTATUSSUCCESS before the bean, so it can change its state before
        // the data arrives.
        super.request(arrayOf(driverCode),"getDriverHistoryOrderNums",object : BaseModel.OnSuccessCallback<HistoryOrderNumsBean> {
            override fun onSuccess(t: HistoryOrderNumsBean) {
                if (checkResult(t.code, t.msg)) {
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
