/*
 * Asks for the oil price for a date string under "getOilPrice"; a reply that passes isSuccess sets
 * the success status and then the result on viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.GetOilPriceResultBean
import com.bralario.retrofit.BaseDataResultListener

class GetOilPriceModel(dataResultListener: BaseDataResultListener<GetOilPriceResultBean>) :
    BaseModel<GetOilPriceResultBean>(dataResultListener) {

    fun queryOilPrice(
        date: String ) {
        request(
            arrayOf(date ),
            "getOilPrice",
            object :OnSuccessCallback<GetOilPriceResultBean>{
                override fun onSuccess(t: GetOilPriceResultBean) {
                    // A reply that fails isSuccess makes no view model call from this callback.
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            }  )
    }
}
