/*
 * Starts a withdrawal by passing the account, bank and apply-code details to StartWithdrawModel in
 * the same order. Results are typed as WithdrawResultBean.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.WithdrawResultBean
import com.galsavik.driver.model.StartWithdrawModel

class StartWithdrawViewModel : BaseViewModel<WithdrawResultBean>(){
    private var startWithdrawModel: StartWithdrawModel = StartWithdrawModel(this)

    init {
        setModel(startWithdrawModel)
    }

    fun startWithdraw(accNo: String, i: Int, applyCode: String,bankName: String,bankNo: String) {
        startWithdrawModel.startWithdraw(accNo,i,applyCode,bankName,bankNo)
    }
}
