/*
 * Starts loading a return order through ReturnOrderLoadingModel. The model receives this view
 * model at construction and is registered via setModel, with ReturnOrderLoadedResultBean as the
 * result type.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.ReturnOrderLoadedResultBean
import com.galsavik.driver.model.ReturnOrderLoadingModel

class ReturnOrderLoadingViewModel : BaseViewModel<ReturnOrderLoadedResultBean>(){
    private var returnOrderLoadingModel: ReturnOrderLoadingModel = ReturnOrderLoadingModel(this)

    init {
        setModel(returnOrderLoadingModel)
    }

    fun loadReturnOrder(orderCodeId: String) {
        returnOrderLoadingModel.returnOrderLoading(orderCodeId)
    }
}
