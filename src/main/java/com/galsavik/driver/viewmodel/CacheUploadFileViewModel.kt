/*
 * Uploads one cached file by path. uploadFile calls CacheUploadFileModel, and the listener
 * callbacks post the status, the error text and the UploadFileResultBean into LiveData for the
 * screen. It does its own LiveData and cancel handling instead of using BaseViewModel, and it
 * cancels the model's request on ON_DESTROY.
 */
package com.galsavik.driver.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.model.CacheUploadFileModel
import com.bralario.retrofit.BaseDataResultListener

/**
 * 上传缓存的文件
 */
class CacheUploadFileViewModel: ViewModel(), LifecycleObserver, BaseDataResultListener<UploadFileResultBean> {
    //查询状态
    val queryStatus = MutableLiveData<String>()
    //请求异常信息
    val errorMsg = MutableLiveData<String>()
    //请求结果
    val resultData = MutableLiveData<UploadFileResultBean>()
    //数据仓库
    private var model: CacheUploadFileModel

    init {
        model = CacheUploadFileModel(this)
    }

    override fun setResultData(resultData: UploadFileResultBean) {
        this.resultData.postValue(resultData)
    }

    /**
     * 上传文件
     * @param filepath String
     */
    fun uploadFile(  filepath: String) {
        // The second argument is always null from this view model; only the path varies.
        model.uploadFile(filepath,null)
    }


    /**
     * 取消请求
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        // model is non-null after init, so this always reaches cancel.
        model?.cancel()
    }

    /**
     * 设置请求异常信息
     * @param errorMsg String
     */
    override fun setErrorMsg(errorMsg: String) {
        this.errorMsg.postValue(errorMsg)
    }

    /**
     * 设置请求状态
     * @param string String
     */
    override fun setQueryStatus(string: String) {
        queryStatus.postValue(string)
    }

}
