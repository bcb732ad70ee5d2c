/*
 * Creates UpdateMultiCollectOrderModel with this view model and registers it with the base class
 * during construction, typing results as NormalResultBean.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.model.UpdateMultiCollectOrderModel

class UpdateMultiCollectOrderViewModel : BaseViewModel<NormalResultBean>(){
    private var updateMultiCollectOrderModel: UpdateMultiCollectOrderModel = UpdateMultiCollectOrderModel(this)

    init {
        setModel(updateMultiCollectOrderModel)
    }
}
