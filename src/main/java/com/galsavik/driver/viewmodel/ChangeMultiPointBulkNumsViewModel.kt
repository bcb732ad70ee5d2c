/*
 * Sends on-site bulk count changes for a multi-point order. The whole OrderDetailContentBean is
 * passed to ChangeMultiPointBulkNumsModel, and a NormalResultBean, status or error returns through
 * BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderDetailContentBean
import com.galsavik.driver.model.ChangeMultiPointBulkNumsModel

class ChangeMultiPointBulkNumsViewModel:BaseViewModel<NormalResultBean>(){
    /**
     * 现场修改散装码数
     */
    var changeMultiPointBulkNumsModel:ChangeMultiPointBulkNumsModel= ChangeMultiPointBulkNumsModel(this)

    init {
        setModel(changeMultiPointBulkNumsModel)
    }

    fun changeMultiPointBulkNums(orderDetailContentBean: OrderDetailContentBean){
        changeMultiPointBulkNumsModel.changeMultiPointBulkNums(orderDetailContentBean)
    }
}
