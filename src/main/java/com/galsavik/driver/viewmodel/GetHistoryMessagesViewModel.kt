/*
 * Creates a GetHistoryMessagesModel bound to this view model and registers it via setModel; this
 * class has no query method of its own.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.MessageBean
import com.galsavik.driver.model.GetHistoryMessagesModel

/**
 * @Description:历史公告 ViewModel（MVVM）
 */
class GetHistoryMessagesViewModel : BaseViewModel<MessageBean>() {
    val historyMessagesModel: GetHistoryMessagesModel =
        GetHistoryMessagesModel(this)

    init {
        setModel(historyMessagesModel)
    }
}
