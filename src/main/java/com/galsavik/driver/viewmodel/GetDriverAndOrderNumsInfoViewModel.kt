/*
 * Wraps a GetDriverAndOrderNumsInfoModel built with this view model, registers it through
 * setModel, and forwards a driver code to its query, with results typed as
 * DriverInfoAndOrderInfoBean.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.model.GetDriverAndOrderNumsInfoModel

/**
 *
 * 司机姓名和订单数字 ViewModel（MVVM）
 */
class GetDriverAndOrderNumsInfoViewModel : BaseViewModel<DriverInfoAndOrderInfoBean>() {
    val driverAndOrderNumsInfoModel: GetDriverAndOrderNumsInfoModel =
        GetDriverAndOrderNumsInfoModel(this)

    /**
     * Runs after the property initializer above, because Kotlin runs initializers and init blocks
     * in declaration order, so setModel gets the constructed model.
     */
    init {
        setModel(driverAndOrderNumsInfoModel)
    }

    fun loadDriverAndOrderNums(driverCode: String) {
        driverAndOrderNumsInfoModel.queryDriverAndOrderNumsInfo(driverCode)
    }
}
