/*
 * Holds a GetDriverHistoryOrderNumsModel constructed with this view model, registers it in init,
 * and passes driver codes straight to its query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.HistoryOrderNumsBean
import com.galsavik.driver.model.GetDriverHistoryOrderNumsModel

/**
 * @Description:统计司机的历史订单数量 ViewModel（MVVM）
 */
class GetDriverHistoryOrderNumsViewModel : BaseViewModel<HistoryOrderNumsBean>() {
    val driverHistoryOrderNumsModel: GetDriverHistoryOrderNumsModel =
        GetDriverHistoryOrderNumsModel(this)

    init {
        setModel(driverHistoryOrderNumsModel)
    }

    /**
     * Forwards the code unchanged; no validation happens here.
     */
    fun loadDriverHistoryOrderNums(driverCode: String) {
        driverHistoryOrderNumsModel.queryDriverHistoryOrderNums(driverCode)
    }
}
