/*
 * Runs the add-vehicle request for an Activity. addCar passes the parameters and owerCode to
 * AddCarModel. The BaseDataResultListener callbacks then post the status, the error text and the
 * NormalResultBean into LiveData that the Activity observes. Unlike its neighbours, it keeps its
 * own copy of this listener and cancel logic instead of extending BaseViewModel, and it cancels
 * through model on ON_DESTROY.
 */
package com.galsavik.driver.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsAddCarBean
import com.galsavik.driver.model.AddCarModel
import com.bralario.retrofit.BaseDataResultListener

import app.util.Logger

/**
 * 添加车辆
 * 包装Bean类数据的来源, Mode层的作用
 * 暴露出来需要监听的变量数据,供Actvity监听
 *
 */
class AddCarViewModel : ViewModel(), LifecycleObserver, BaseDataResultListener<NormalResultBean> {
    //查询状态
    val queryStatus = MutableLiveData<String>()
    //请求异常信息
    val errorMsg = MutableLiveData<String>()
    //请求结果
    val resultData = MutableLiveData<NormalResultBean>()
    //数据仓库
    private var carModel: AddCarModel
    init {
        carModel = AddCarModel(this)
    }
    /**
     * 添加车辆请求方法
     */
    fun addCar(   paramsAddCarBean: ParamsAddCarBean,owerCode:String){
        Logger.debugWithTag("addcarretrofit","viewmodel")
        carModel.addCar(paramsAddCarBean,owerCode)
    }


    /**
     * 存储请求结果
     * @param resultData NormalResultBean
     */
    override fun setResultData(resultData: NormalResultBean) {
        this.resultData.postValue(resultData)
    }

    /**
     * 取消请求
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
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
     * This is initialized after the init block, in declaration order, so it captures the carModel
     * assigned there. Declaring it above init would read carModel before assignment and would not
     * compile.
     */
    private var model: AddCarModel? = carModel

}
