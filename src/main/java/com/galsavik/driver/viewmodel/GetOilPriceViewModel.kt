/*
 * Creates a GetOilPriceModel bound to this view model, registers it in init, and forwards a date
 * string to its price query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.GetOilPriceResultBean
import com.galsavik.driver.model.GetOilPriceModel

/**
 * @Description:油价 ViewModel（MVVM）
 */
class GetOilPriceViewModel : BaseViewModel<GetOilPriceResultBean>() {
    val oilPriceModel: GetOilPriceModel = GetOilPriceModel(this)

    init {
        setModel(oilPriceModel)
    }

    fun loadOilPrice(date: String) {
        oilPriceModel.queryOilPrice(date)
    }
}
