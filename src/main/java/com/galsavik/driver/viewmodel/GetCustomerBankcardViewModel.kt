/*
 * Fetches a customer's bank card data by customerCode through GetCustomerBankcardModel. The
 * BankCardResultBean, status and errors reach observers through BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.BankCardResultBean
import com.galsavik.driver.model.GetCustomerBankcardModel

class GetCustomerBankcardViewModel:BaseViewModel<BankCardResultBean>(){
    //用户的银行卡信息
    var customerBankcardModel: GetCustomerBankcardModel = GetCustomerBankcardModel(
        this
    )
    init {
        setModel(customerBankcardModel)
    }

    fun getCustomerBankcard(customerCode:String){
        customerBankcardModel.queryCustomerBankcard(customerCode)
    }
}
