/*
 * Requests an SMS code for a phone number through SendSmsModel, which is registered with the base
 * class so that results arrive as SmscodeBean.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.SmscodeBean
import com.galsavik.driver.model.SendSmsModel

class SendSmsViewModel : BaseViewModel<SmscodeBean>() {
    private var sendSmsModel: SendSmsModel = SendSmsModel(this)

    init {
        setModel(sendSmsModel)
    }

    fun sendSms(phone: String) {
        sendSmsModel.sendSms(phone)
    }
}
