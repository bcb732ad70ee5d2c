package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.DriverOrderBean
import com.galsavik.driver.model.GetDriverOrdersModel

/**
 * @Description:获取司机的所有订单 ViewModel（MVVM）
 */
class GetDriverOrdersViewModel : BaseViewModel<DriverOrderBean>() {
    /**
     * Built with this view model before the init block runs, so setModel below sees a non-null
     * model.
     */
    val driverOrdersModel: GetDriverOrdersModel = GetDriverOrdersModel(this)

    init {
        setModel(driverOrdersModel)
    }

    /**
     * 分页查询司机订单列表
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @param driverCode 司机编码
     * @param name 公司名称
     * @param orderDate 订单日期
     * @param orderDateEnd 订单日期结束
     * @param status 订单状态
     * @param downOrderType 下单类型
     * @param flagRobOrder 标记是否为抢单页面进入
     * @param flag1 标记
     * @param flag4 标记
     */
    fun loadDriverOrders(
        pageNum: Int, pageSize: Int, driverCode: String, name: String,
        orderDate: String, orderDateEnd: String, status: String, downOrderType: String,
        flagRobOrder: Boolean, flag1: Boolean, flag4: Boolean
    ) {
        // Arguments go by position in the declared order; with eight adjacent String parameters, a
        // swap such as name with status still compiles.
        driverOrdersModel.queryDriverOrders(
            pageNum,
            pageSize,
            driverCode,
            name,
            orderDate,
            orderDateEnd,
            status,
            downOrderType,
            flagRobOrder, flag1, flag4
        )
    }
}
