/*
 * Holds a GetTodaysMessagesModel created with this view model, registers it through setModel, and
 * relays a paged query keyed by driverId.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.MessageBean
import com.galsavik.driver.model.GetTodaysMessagesModel

/**
 * @Description:今日公告 ViewModel（MVVM）
 */
class GetTodaysMessagesViewModel : BaseViewModel<MessageBean>() {
    val todaysMessagesModel: GetTodaysMessagesModel = GetTodaysMessagesModel(this)

    init {
        setModel(todaysMessagesModel)
    }
    /**
     * Mind the argument order: the page index comes first and the driver id last.
     */
    fun loadTodaysMessages(pageIndex: Int, pageSize: Int, driverId: String) {
        todaysMessagesModel.queryTodaysMessages(pageIndex, pageSize, driverId)
    }
}
