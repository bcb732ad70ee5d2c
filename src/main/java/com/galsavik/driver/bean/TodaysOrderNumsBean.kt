package com.galsavik.driver.bean

//今日订单数量 接口 json数据解析
data class TodaysOrderNumsBean(
        val code: Int,
        val data: List<TodaysOrderNumsItemBean>,
        val msg: String,
        val orderId: String,
        val success: String)
