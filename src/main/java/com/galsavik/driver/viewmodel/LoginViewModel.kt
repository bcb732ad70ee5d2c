/*
 * Holds a LoginModel built with this view model, registers it in init, and forwards six login
 * strings to it in the same order.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.LoginBean
import com.galsavik.driver.model.LoginModel

/**
 * @Description: 登录ViewModel（MVVM）
 */
class LoginViewModel : BaseViewModel<LoginBean>() {
    val loginModel: LoginModel = LoginModel(this)

    init {
        setModel(loginModel)
    }

    fun login(type: String, openId: String, phone: String, code: String, wxName: String, registrationId: String) {
        loginModel.login(type, openId, phone, code, wxName, registrationId)
    }
}
