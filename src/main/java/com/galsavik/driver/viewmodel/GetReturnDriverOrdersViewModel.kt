package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.DriverReturnOrderBean
import com.galsavik.driver.model.GetReturnDriverOrdersModel

/**
 * 获取司机的回单订单
 * 获取司机的回单订单列表 ViewModel（MVVM）
 */
class GetReturnDriverOrdersViewModel : BaseViewModel<DriverReturnOrderBean>() {
    val returnDriverOrdersModel: GetReturnDriverOrdersModel =
        GetReturnDriverOrdersModel(this)

    init {
        setModel(returnDriverOrdersModel)
    }

    /**
     * 分页查询司机订单列表
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @param orderDate 订单日期
     * @param orderDateEnd 订单日期结束时间
     * @param status 订单状态
     * @param driverCode 司机编码
     * @param cname 公司名称
     */
    fun loadReturnDriverOrders(
        pageNum: Int, pageSize: Int, orderDate: String, orderDateEnd: String,
        status: String, driverCode: String, cname: String
    ) {
        // Order differs from GetDriverOrdersViewModel: dates and status come before driverCode
        // here, and the five String arguments can be swapped without a compile error.
        returnDriverOrdersModel.queryReturnDriverOrders(
            pageNum,
            pageSize,
            orderDate,
            orderDateEnd,
            status,
            driverCode,
            cname
        )
    }
}
