/*
 * Shared base for request view models. A subclass builds its model with itself as the
 * BaseDataResultListener and registers it through setModel; after that, the callbacks post status,
 * error text and typed results into LiveData. postValue works from any thread, but several posts
 * made before the main thread runs collapse to the latest value.
 */
package com.galsavik.driver.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.galsavik.driver.model.BaseModel
import com.bralario.retrofit.BaseDataResultListener

open class BaseViewModel<T> : ViewModel(), LifecycleObserver, BaseDataResultListener<T> {
    //查询状态
    val queryStatus = MutableLiveData<String>()
    //请求异常信息
    val errorMsg = MutableLiveData<String>()
    //请求结果
    val resultData = MutableLiveData<T>()

    private var model: BaseModel<T>? = null

    fun setModel(model: BaseModel<T>) {
        this.model = model
    }

    /**
     * 取消请求
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        // Does nothing while setModel has not been called.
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

    /**
     * 存储请求结果
     * @param result T
     */
    override fun setResultData(result: T) {
        resultData.postValue(result)
    }

}
