/*
 * Wraps an OrderLoadingConfirmModel created with this view model, registers it in init, and
 * exposes three entry points that map onto two model calls.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.LoadingConfirmBean
import com.galsavik.driver.model.OrderLoadingConfirmModel

/**
 * @Description:订单装货确认 ViewModel（MVVM）
 */
class OrderLoadingConfirmViewModel : BaseViewModel<LoadingConfirmBean>() {
    val orderLoadingConfirmModel: OrderLoadingConfirmModel =
        OrderLoadingConfirmModel(this)

    init {
        setModel(orderLoadingConfirmModel)
    }

	fun confirmOrderLoading(code: String, returnBillURL: String, qrCodes: String) {
		// Passes null for num and isUse, the two values that the variant below supplies.
		orderLoadingConfirmModel.confirmLoading(code, returnBillURL, qrCodes,null,null)
    }

    // 带 num 和 isUse 参数的装货确认
    fun confirmOrderLoadingWithNum(code: String, returnBillURL: String, qrCodes: String, num: String, isUse: String?) {
        orderLoadingConfirmModel.confirmLoading(code, returnBillURL, qrCodes, num, isUse)
    }

    /**
     * Calls confirmReturnLoading, which is keyed by a driver code rather than an order code.
     */
    fun submitLoadingQrCodes(driverCode: String, qrCodes: String) {
        orderLoadingConfirmModel.confirmReturnLoading(driverCode, qrCodes)

    }
}
