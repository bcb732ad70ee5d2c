/*
 * Wraps a HasNotReadMsgModel created with this view model, registers it via setModel, and passes a
 * customer code to its unread-message query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.HasNotReadMsgBean
import com.galsavik.driver.model.HasNotReadMsgModel

/**
 * @Description:是否有未读信息 ViewModel（MVVM）
 */
class HasNotReadMsgViewModel : BaseViewModel<HasNotReadMsgBean>() {
    val hasNotReadMsgModel: HasNotReadMsgModel = HasNotReadMsgModel(this)

    init {
        setModel(hasNotReadMsgModel)
    }

    fun loadHasNotReadMsg(customerCode: String) {
        hasNotReadMsgModel.queryHasNotReadMsg(customerCode)
    }
}
