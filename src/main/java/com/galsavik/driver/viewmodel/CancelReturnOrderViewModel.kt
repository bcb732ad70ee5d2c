/*
 * Cancels a return order by forwarding orderCode and cancelReason to CancelReturnOrderModel. The
 * CancelReturnOrderResultBean, status and errors come back through BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.CancelReturnOrderResultBean
import com.galsavik.driver.model.CancelReturnOrderModel

class CancelReturnOrderViewModel:BaseViewModel<CancelReturnOrderResultBean>(){
    //数据仓库
    var cancelReturnOrderModel: CancelReturnOrderModel = CancelReturnOrderModel(this)

    init {
        setModel(cancelReturnOrderModel)
    }
    /**
     * 取消退货单
     */
    fun cancelReturnOrder(orderCode:String,cancelReason:String){
        cancelReturnOrderModel.cancelReturnOrder(orderCode, cancelReason)
    }
}
