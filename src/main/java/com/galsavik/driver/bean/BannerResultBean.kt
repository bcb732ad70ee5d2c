package com.galsavik.driver.bean

//广告轮播图
data class BannerResultBean(
    val code: Int,
    val data: BannerResultContentBean,
    val msg: String,
    val orderId: String,
    val success: String
)
