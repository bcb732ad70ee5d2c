/*
 * Submits an on-site change for a normal order, with a latitude, longitude and type, through
 * ChangeNormalOrderModel.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.ChangeNormalOrderResultBean
import com.galsavik.driver.model.ChangeNormalOrderModel

/**
 * 现场修改数据
 *
 */
class ChangeNormalOrderViewModel :
    BaseViewModel<ChangeNormalOrderResultBean>() {
    //原单修改
    var changeNormalOrderModel: ChangeNormalOrderModel

    init {
        changeNormalOrderModel = ChangeNormalOrderModel(this)
        // Without this registration, onDestory would find no model and leave the request running.
        setModel(changeNormalOrderModel)

    }


    /**
     * 现场修改数据
     */
    fun changeNormalOrder(
        code: String,
        latitude: Double,
        longitude: Double,
        type: Int
    ) {
        changeNormalOrderModel.changeNormalOrder(code, latitude, longitude, type)
    }
}
