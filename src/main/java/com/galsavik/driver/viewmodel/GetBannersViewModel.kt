/*
 * Fetches a page of banners of a given type through GetBannersModel, with page and size passed as
 * strings. The BannerResultBean is delivered via BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.BannerResultBean
import com.galsavik.driver.model.GetBannersModel

/**
 * 查询banners
 */
class GetBannersViewModel:BaseViewModel<BannerResultBean>(){
    //banners
    var bannersModel: GetBannersModel = GetBannersModel(this)
    init {
        setModel(bannersModel)
    }

    /**
     * 获取轮播图
     */
    fun getBanners(page:String,size:String,type:String){
        bannersModel.getBanners(page, size, type)
    }

    /**
     * Alias for getBanners; both issue the same request.
     */
    fun loadBanners(page: String, size: String, type: String) = getBanners(page, size, type)
}
