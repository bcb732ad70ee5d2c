/*
 * Sends a bank card (bank name, card number, customer code, holder name) through BaseModel.request
 * under the method name addBankCard. A response whose code passes checkResponseCode sets the
 * listener's status to success and stores the parsed bean as resultData.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.AddBankCardNumBean
import com.galsavik.driver.bean.ParamsAddBankCardBean
import com.bralario.retrofit.BaseDataResultListener

class AddBankCardModel(dataResultListener: BaseDataResultListener<AddBankCardNumBean>) : BaseModel<AddBankCardNumBean>(dataResultListener) {

    /**
     *添加银行卡
     */
    fun addBankCard(bankName: String, bankNo: String, customerCode: String, name: String) {
        val bean = ParamsAddBankCardBean(bankName, bankNo, customerCode, name)
        request(bean, "addBankCard", object : OnSuccessCallback<AddBankCardNumBean> {

            override fun onSuccess(t: AddBankCardNumBean) {
                if (checkResponseCode(t.code,t.msg)) {
                    listener?.queryStatus = "QUERYSTATUSSUCCESS"
                    listener?.resultData = t
                }

            }
        })
    }
}
