/*
 * Builds its own OrderLoadingConfirmModel with this view model, registers it in init, and offers
 * only confirmLoading, passing null for num and isUse.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.LoadingConfirmBean
import com.galsavik.driver.model.OrderLoadingConfirmModel

/**
 * @Description:订单装货确认 ViewModel（MVVM）
 */
class OrderLoadingConfirmViewModel2 : BaseViewModel<LoadingConfirmBean>() {
    val orderLoadingConfirmModel: OrderLoadingConfirmModel =
        OrderLoadingConfirmModel(this)

    init {
        setModel(orderLoadingConfirmModel)
    }

	fun confirmOrderLoading(code: String, returnBillURL: String, qrCodes: String) {
		orderLoadingConfirmModel.confirmLoading(code, returnBillURL, qrCodes,null,null)
    }
}
