/*
 * Wraps a GetEnableOilCardModel built with this view model, registers it in init, and forwards a
 * card number to its availability query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.EnableOilCardResultBean
import com.galsavik.driver.model.GetEnableOilCardModel

/**
 * @Description:加油卡查询卡是否可用 ViewModel（MVVM）
 */
class GetEnableOilCardResultViewModel : BaseViewModel<EnableOilCardResultBean>() {
    val enableOilCardModel: GetEnableOilCardModel = GetEnableOilCardModel(this)

    init {
        setModel(enableOilCardModel)
    }

    fun loadEnableOilCardResult(oilCarNo: String) {
        enableOilCardModel.queryEnableOilCard(oilCarNo)
    }
}
