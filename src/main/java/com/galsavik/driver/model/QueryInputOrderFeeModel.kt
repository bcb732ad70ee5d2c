/*
 * Looks up fee data for one order. The order code is the single positional parameter of
 * "queryInputOrderFee", and a QueryInputOrderFeeBean that isResultOk accepts is stored right after
 * the status is marked successful.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.QueryInputOrderFeeBean
import com.bralario.retrofit.BaseDataResultListener

class QueryInputOrderFeeModel(dataResultListener:BaseDataResultListener<QueryInputOrderFeeBean>):BaseModel<QueryInputOrderFeeBean>(dataResultListener)
{
    fun queryInputOrderFee(orderCode:String){
        val params= arrayOf(orderCode)
        requestWithParams(params,"queryInputOrderFee",object:OnSuccessCallback<QueryInputOrderFeeBean>{
            override fun onSuccess(t: QueryInputOrderFeeBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }
            }
        })
    }
}
