/*
 * Wraps a GetSingleTypeOrderNumsModel built with this view model, registers it in init, and
 * forwards five string filters to its count query.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.TodaysOrderNumsBean
import com.galsavik.driver.model.GetSingleTypeOrderNumsModel

/**
 *
 * 首页的单类型订单数字
 * 首页的单类型订单数字信息接口 ViewModel（MVVM）
 */
class GetSingleTypeOrderNumsViewModel : BaseViewModel<TodaysOrderNumsBean>() {
    val singleTypeOrderNumsModel: GetSingleTypeOrderNumsModel =
        GetSingleTypeOrderNumsModel(this)

    init {
        setModel(singleTypeOrderNumsModel)
    }

    /**
     *
     * @driverCode 司机编码
     * @downOrderType 下单类型
     * @orDownOrderType 或下单类型
     * @orderDate 订单日期
     * @orderDateEnd 订单日期结束
     */
    fun loadSingleTypeOrderNums(driverCode: String, downOrderType: String, orDownOrderType: String,
                                orderDate: String, orderDateEnd: String) {
        // All five arguments reach the model unchanged and in the same order. None of them is
        // nullable here, so callers must supply a value for each.
        singleTypeOrderNumsModel.querySingleTypeOrderNums(driverCode, downOrderType, orDownOrderType,
            orderDate, orderDateEnd)
    }


}
