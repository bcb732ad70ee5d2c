/*
 * Creates a GetDriverCarsModel bound to this view model and registers it via setModel; this class
 * has no query method of its own.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.GetDriverCarsBean
import com.galsavik.driver.model.GetDriverCarsModel

/**
 * @Description:获取司机车辆信息 ViewModel（MVVM）
 */
class GetDriverCarsViewModel : BaseViewModel<GetDriverCarsBean>() {
    val driverCarsModel: GetDriverCarsModel = GetDriverCarsModel(this)

    init {
        setModel(driverCarsModel)
    }
}
