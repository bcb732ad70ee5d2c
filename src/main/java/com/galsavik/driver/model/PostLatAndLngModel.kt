/*
 * Triggers a "gpsReport" request whose only positional parameter is AppConfig.noParamsKey, so this
 * method passes no coordinates itself. An accepted reply sets the success status and stores the
 * NormalResultBean.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.bralario.retrofit.BaseDataResultListener

import app.util.AppConfig

class PostLatAndLngModel(dataResultListener:BaseDataResultListener<NormalResultBean>):BaseModel<NormalResultBean>(dataResultListener) {
    fun postLatAndLng(){
        val paramsObj= arrayOf(AppConfig.noParamsKey)
        requestWithParams(paramsObj,"gpsReport",object :OnSuccessCallback<NormalResultBean>{
            override fun onSuccess(t: NormalResultBean) {
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }

            }

        })
    }
}
