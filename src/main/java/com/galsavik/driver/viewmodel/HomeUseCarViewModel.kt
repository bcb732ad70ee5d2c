/*
 * Owns a HomeUseCarModel built with this view model, registers it through setModel, and passes a
 * ParamsHomeUseCarBean to its useCar call.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.HomeUseCarResultBean
import com.galsavik.driver.bean.ParamsHomeUseCarBean
import com.galsavik.driver.model.HomeUseCarModel

/**
 * @Description:开始用车 ViewModel（MVVM）
 */
class HomeUseCarViewModel : BaseViewModel<HomeUseCarResultBean>() {
    val homeUseCarModel: HomeUseCarModel = HomeUseCarModel(this)

    init {
        setModel(homeUseCarModel)
    }

    fun submitHomeUseCar(paramsHomeUseCarBean: ParamsHomeUseCarBean) {
        homeUseCarModel.useCar(paramsHomeUseCarBean)
    }
}
