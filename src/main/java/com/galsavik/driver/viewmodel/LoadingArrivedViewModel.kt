/*
 * Holds a LoadingArrivedModel made with this view model, registers it via setModel, and submits
 * arrival data to loadingArrived.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.LoadingArrivedBean
import com.galsavik.driver.model.LoadingArrivedModel

/**
 *
 * 到达装货地 ViewModel（MVVM）
 */
class LoadingArrivedViewModel : BaseViewModel<LoadingArrivedBean>() {
    val loadingArrivedModel: LoadingArrivedModel = LoadingArrivedModel(this)

    init {
        setModel(loadingArrivedModel)
    }

    fun submitLoadingArrived(orderCode: String, driverCurrentLng: String, driverCurrentLat: String, remark: String?,
                                   calDist: String, collectAddressInfoCode: String) {
        // A null remark becomes an empty string, so the model always receives a non-null remark.
        // The other five values pass through unchanged.
        loadingArrivedModel.loadingArrived(orderCode, driverCurrentLng, driverCurrentLat, remark?:"", calDist, collectAddressInfoCode)
    }
}
