/*
 * Fetches a page of banners by passing page, size and type as strings under "getBanners". An
 * accepted BannerResultBean is stored with a success status in the data result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.BannerResultBean
import com.bralario.retrofit.BaseDataResultListener

class GetBannersModel(dataResultListener: BaseDataResultListener<BannerResultBean>) : BaseModel<BannerResultBean>(dataResultListener) {


    fun getBanners(page: String, size: String, type: String) {
        // Array position alone ties each value to its slot.
        requestWithParams(arrayOf(page,size,type), "getBanners", object : OnSuccessCallback<BannerResultBean> {
            override fun onSuccess(t: BannerResultBean) {
                if (isResultSuccess(t.code, t.msg)) {
                    getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResult().resultData = t
                }
            }

        })
    }
}
