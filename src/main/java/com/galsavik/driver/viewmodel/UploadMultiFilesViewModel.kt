/*
 * Drives an upload of several files at once and exposes its status and outcome as LiveData.
 * uploadMultiFiles passes the file list and optional name to UploadMultiFilesModel, whose
 * BaseDataResultListener callbacks fill queryStatus, errorMsg and resultData. When this view model
 * is added as a lifecycle observer, the ON_DESTROY handler cancels the model.
 */
package com.galsavik.driver.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.galsavik.driver.bean.UploadMultiFileResultBean
import com.galsavik.driver.model.UploadMultiFilesModel
import com.bralario.retrofit.BaseDataResultListener
import java.io.File
import java.util.ArrayList

class UploadMultiFilesViewModel : ViewModel(), LifecycleObserver,
    BaseDataResultListener<UploadMultiFileResultBean> {
    val queryStatus = MutableLiveData<String>()
    val errorMsg = MutableLiveData<String>()
    val resultData = MutableLiveData<UploadMultiFileResultBean>()
    private val uploadMultiFilesModel: UploadMultiFilesModel

    override fun setResultData(resultData: UploadMultiFileResultBean) {
        this.resultData.value = resultData
    }

    fun uploadMultiFiles(filepaths:ArrayList<File>,fileName:String?){
        uploadMultiFilesModel.upload(filepaths, fileName)
    }

    init {
        uploadMultiFilesModel = UploadMultiFilesModel(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        uploadMultiFilesModel?.cancel()
    }

    override fun setErrorMsg(errorMsg: String) {
        // LiveData.value must be set on the main thread, so the model has to deliver errors there.
        this.errorMsg.value = errorMsg
    }

    override fun setQueryStatus(string: String) {
        queryStatus.value = string
    }
}
