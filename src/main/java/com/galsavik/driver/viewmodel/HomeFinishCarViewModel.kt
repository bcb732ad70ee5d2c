/*
 * Holds a HomeFinishCarModel made with this view model, registers it in init, and hands a
 * ParamsHomeFinishUseCarBean to its finishCar call. Results are typed as NormalResultBean.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsHomeFinishUseCarBean
import com.galsavik.driver.model.HomeFinishCarModel

/**
 * @Description:结束用车 ViewModel（MVVM）
 */
class HomeFinishCarViewModel : BaseViewModel<NormalResultBean>() {
    val homeFinishCarModel: HomeFinishCarModel = HomeFinishCarModel(this)

    init {
        setModel(homeFinishCarModel)
    }

    fun submitHomeFinishCar(paramsHomeFinishUseCarBean: ParamsHomeFinishUseCarBean) {
        homeFinishCarModel.finishCar(paramsHomeFinishUseCarBean)
    }
}
