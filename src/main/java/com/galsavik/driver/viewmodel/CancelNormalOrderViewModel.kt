/*
 * Cancels a normal order. The code and cancelRemarks go straight to CancelNormalOrderModel, which
 * is registered with setModel so that onDestory can cancel a pending request.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.CancelNormalOrderResultBean
import com.galsavik.driver.model.CancelNormalOrderModel

class CancelNormalOrderViewModel:BaseViewModel<CancelNormalOrderResultBean>(){

    var cancelNormalOrderModel: CancelNormalOrderModel = CancelNormalOrderModel(this)

    init {
        setModel(cancelNormalOrderModel)
    }
    /**
     * 取消普通单
     */
    fun cancelNormalOrder(code:String,cancelRemarks:String){
        cancelNormalOrderModel.cancelNormalOrder(code, cancelRemarks)
    }
}
