/*
 * Checks for an app update. getAppVersion triggers a parameterless GetAppVersionModel request,
 * whose AppVersionDownLoadUrlBean, status and errors are published through BaseViewModel's
 * LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.AppVersionDownLoadUrlBean
import com.galsavik.driver.model.GetAppVersionModel

/**
 * 查询app version data的版本更新
 */
class GetAppVersionViewModel:BaseViewModel<AppVersionDownLoadUrlBean>(){

    //app version data的版本更新
    var appVersionModel: GetAppVersionModel = GetAppVersionModel(this)
    init {
        setModel(appVersionModel)
    }

    /**
     * 获取app version data的版本信息
     */
    fun getAppVersion(){
        appVersionModel.getAppVersion()
    }
}
