/*
 * Builds a LoadingOnwayModel around this view model, registers it in init, and forwards an order
 * code with verBondNo and verBondTypeCode to its loadingOnway call.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.LoadingOnwayBean
import com.galsavik.driver.model.LoadingOnwayModel

/**
 *
 * 开始前往装货地 ViewModel（MVVM）
 */
class LoadingOnwayViewModel : BaseViewModel<LoadingOnwayBean>() {
    val loadingOnwayModel: LoadingOnwayModel = LoadingOnwayModel(this)

    init {
        setModel(loadingOnwayModel)
    }

    fun submitLoadingOnway(orderCode: String, verBondNo: String, verBondTypeCode: String) {
        loadingOnwayModel.loadingOnway(orderCode, verBondNo, verBondTypeCode)
    }
}
