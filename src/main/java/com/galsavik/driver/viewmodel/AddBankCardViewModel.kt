/*
 * Forwards a bank-card add request to AddBankCardModel, which is built with this view model so its
 * callbacks can reach BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.AddBankCardNumBean
import com.galsavik.driver.model.AddBankCardModel

/**
 * 添加银行卡
 */
class AddBankCardViewModel:BaseViewModel<AddBankCardNumBean>() {
    var bankCardModel: AddBankCardModel = AddBankCardModel(this)

    init {
        setModel(bankCardModel)
    }
    fun addBankCard(bankName:String,bankNo:String,customerCode:String,name:String){
        bankCardModel.addBankCard(bankName, bankNo, customerCode,name)
    }
}
