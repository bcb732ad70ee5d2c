/*
 * Wraps an IsDriverAuthModel created with this view model, registers it in init, and forwards a
 * driver code to its authentication query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.IsDriverAuthBean
import com.galsavik.driver.model.IsDriverAuthModel

/**
 *
 * 判断司机是否已经认证 ViewModel（MVVM）
 */
class IsDriverAuthViewModel : BaseViewModel<IsDriverAuthBean>() {
    val isDriverAuthModel: IsDriverAuthModel = IsDriverAuthModel(this)

    init {
        setModel(isDriverAuthModel)
    }
    fun checkDriverAuth(driverCode: String) {
        isDriverAuthModel.queryDriverAuth(driverCode)
    }
}
