/*
 * Sends an edited order-detail bean to UpdatetDriverOrderDetailModel. The model is built with this
 * view model and registered with the base class, and results are typed as NormalResultBean.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderDetailUpdateBean
import com.galsavik.driver.model.UpdatetDriverOrderDetailModel

class UpdateOrderDetailViewModel : BaseViewModel<NormalResultBean>(){
    private var updateDriverOrderDetailModel: UpdatetDriverOrderDetailModel = UpdatetDriverOrderDetailModel(this)

    init {
        setModel(updateDriverOrderDetailModel)
    }

    fun updateOrderDetail(bean: OrderDetailUpdateBean) {
        updateDriverOrderDetailModel.updateOrderDetail(bean)
    }
}
