/*
 * Loads the vehicle types with a parameterless GetCarTypeModel query, and publishes the
 * CarTypeBean through BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.CarTypeBean
import com.galsavik.driver.model.GetCarTypeModel

/**
 * 查询获取车型信息接口
 */
class GetCarTypeViewModel:BaseViewModel<CarTypeBean>(){

    //获取车型
    var carTypeModel: GetCarTypeModel = GetCarTypeModel(this)
    init {
        setModel(carTypeModel)
    }
    /**
     * 获取车型
     */
    fun getCarTypes(){
        carTypeModel.queryCarType()
    }
}
