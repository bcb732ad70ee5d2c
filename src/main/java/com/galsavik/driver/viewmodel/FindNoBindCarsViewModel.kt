/*
 * Asks FindNoBindCarsModel for vehicles not yet bound, given a single code, and exposes the
 * UnBindCarsBean answer, status and errors through BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.UnBindCarsBean
import com.galsavik.driver.model.FindNoBindCarsModel

/**
 * 查询司机未被绑定的车辆信息
 */
class FindNoBindCarsViewModel:BaseViewModel<UnBindCarsBean>(){
   //查询司机未被绑定的车辆信息 查询没有被绑定的车辆
   var noBindCarsModel: FindNoBindCarsModel = FindNoBindCarsModel(this)
    init {
        setModel(noBindCarsModel)
    }
    /**
     * 查询司机未被绑定的车辆信息 查询没有被绑定的车辆
     */
    fun findNoBindCars(code:String){
        noBindCarsModel.findNoBindCars(code)
    }
}
