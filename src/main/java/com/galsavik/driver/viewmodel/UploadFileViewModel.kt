/*
 * Drives a single-file upload and exposes its outcome as LiveData. uploadFile hands the path and
 * optional name to UploadFileModel, which reports back through the BaseDataResultListener
 * callbacks that set queryStatus, errorMsg or resultData. If this view model is added as a
 * lifecycle observer, the ON_DESTROY handler cancels the model when its owner is destroyed.
 */
package com.galsavik.driver.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.model.UploadFileModel
import com.bralario.retrofit.BaseDataResultListener

class UploadFileViewModel : ViewModel(), LifecycleObserver,
    BaseDataResultListener<UploadFileResultBean> {
    val queryStatus = MutableLiveData<String>()
    val errorMsg = MutableLiveData<String>()
    val resultData = MutableLiveData<UploadFileResultBean>()
    private val uploadFileModel: UploadFileModel

    override fun setResultData(resultData: UploadFileResultBean) {
        // This assigns value rather than calling postValue, so the callbacks must arrive on the
        // main thread.
        this.resultData.value = resultData
    }

    fun uploadFile(filepath:String,fileName:String?){
        uploadFileModel.upload(filepath, fileName)
    }

    init {
        uploadFileModel = UploadFileModel(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        uploadFileModel?.cancel()
    }

    override fun setErrorMsg(errorMsg: String) {
        this.errorMsg.value = errorMsg
    }

    override fun setQueryStatus(string: String) {
        queryStatus.value = string
    }
}
