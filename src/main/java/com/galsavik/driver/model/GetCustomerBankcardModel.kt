/*
 * Requests "getCustomerBankcard" with the customer code as the only argument and passes the
 * BankCardResultBean to the listener on success.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.BankCardResultBean
import com.bralario.retrofit.BaseDataResultListener

class GetCustomerBankcardModel(dataResultListener: BaseDataResultListener<BankCardResultBean>): BaseModel<BankCardResultBean>(dataResultListener) {
    fun queryCustomerBankcard(customerCode: String){
        super.request(arrayOf(customerCode),"getCustomerBankcard",object :BaseModel.OnSuccessCallback<BankCardResultBean>{
            override fun onSuccess(t: BankCardResultBean) {
                // The status is set before the data, and both are skipped when checkResult rejects
                // the code and message.
                if(checkResult(t.code,t.msg)){
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
