/*
 * Wraps a LoginOutClearPushIdModel created with this view model, registers it through setModel,
 * and passes a driver code to its logOutAndClearPushId call.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.model.LoginOutClearPushIdModel

/**
 * @Description:退出登录清除pushid ViewModel（MVVM）
 */
class LoginOutClearPushIdViewModel : BaseViewModel<NormalResultBean>() {
    val loginOutClearPushIdModel: LoginOutClearPushIdModel =
        LoginOutClearPushIdModel(this)

    init {
        setModel(loginOutClearPushIdModel)
    }

    fun clearPushIdOnLogout(driverCode: String) {
        loginOutClearPushIdModel.logOutAndClearPushId(driverCode)
    }
}
