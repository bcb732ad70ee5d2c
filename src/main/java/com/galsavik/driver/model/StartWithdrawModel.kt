/*
 * Starts a withdrawal by packing the account number, integer amount, apply code, bank name and
 * bank number into a ParamsWithdrawBean body for "startWithdraw". The WithdrawResultBean is stored
 * with a success status only when isResultOk accepts it.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.ParamsWithdrawBean
import com.galsavik.driver.bean.WithdrawResultBean
import com.bralario.retrofit.BaseDataResultListener

class StartWithdrawModel (dataResultListener:BaseDataResultListener<WithdrawResultBean>):BaseModel<WithdrawResultBean>(dataResultListener)
{
    fun startWithdraw(accNo:String,amt:Int,applyCode:String,bankName:String,bankNo:String){
        val paramsWithdrawBean= ParamsWithdrawBean(accNo,amt,applyCode,bankName,bankNo)
        requestWithBody(paramsWithdrawBean,"startWithdraw",object :OnSuccessCallback<WithdrawResultBean>{
            override fun onSuccess(t: WithdrawResultBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }

            }

        })
    }
}
