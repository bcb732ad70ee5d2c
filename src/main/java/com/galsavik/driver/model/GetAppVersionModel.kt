/*
 * Asks for app version data with no caller input, passing a one-element array holding
 * AppConfig.noParamsKey under "getAppVersion". An accepted AppVersionDownLoadUrlBean is stored
 * with a success status in the data result.
 */
package com.galsavik.driver.model

import app.util.AppConfig
import com.galsavik.driver.bean.AppVersionDownLoadUrlBean
import com.bralario.retrofit.BaseDataResultListener

class GetAppVersionModel(dataResultListener: BaseDataResultListener<AppVersionDownLoadUrlBean>) :
    BaseModel<AppVersionDownLoadUrlBean>(dataResultListener) {

    fun getAppVersion() {
        requestWithParams(arrayOf(AppConfig.noParamsKey), "getAppVersion", object : OnSuccessCallback<AppVersionDownLoadUrlBean> {
            override fun onSuccess(t: AppVersionDownLoadUrlBean) {
                // Nothing is stored on a rejected reply.
                if (isResultSuccess(t.code, t.msg)) {
                    getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResult().resultData = t
                }
            }
        })
    }
}
