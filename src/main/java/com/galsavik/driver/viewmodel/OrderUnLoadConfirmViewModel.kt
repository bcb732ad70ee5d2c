/*
 * Holds an OrderUnLoadingConfirmModel made with this view model, registers it through setModel,
 * and forwards the unloading confirmation to confirmUnloading.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.UnLoadingConfirmBean
import com.galsavik.driver.model.OrderUnLoadingConfirmModel

/**
 *
 * 卸货确认 ViewModel（MVVM）
 */
class OrderUnLoadConfirmViewModel : BaseViewModel<UnLoadingConfirmBean>() {
    val orderUnLoadingConfirmModel: OrderUnLoadingConfirmModel =
        OrderUnLoadingConfirmModel(this)

    init {
        setModel(orderUnLoadingConfirmModel)
    }

    /**
     * certifyId may be null and is forwarded unchanged, with no default put in its place.
     */
    fun confirmOrderUnLoading(code: String, returnBillURL: String, qrCodes: String, certifyId: String?) {
        orderUnLoadingConfirmModel.confirmUnloading(code, returnBillURL, qrCodes, certifyId)
    }
}
