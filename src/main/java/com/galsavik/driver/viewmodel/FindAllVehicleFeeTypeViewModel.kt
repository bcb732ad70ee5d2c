/*
 * Loads every vehicle fee type with a parameterless request through FindAllVehicleFeeTypeModel,
 * and publishes the FeeTypesBean via BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.FeeTypesBean
import com.galsavik.driver.model.FindAllVehicleFeeTypeModel

/**
 * 查询车辆所有费用类型
 */
class FindAllVehicleFeeTypeViewModel:BaseViewModel<FeeTypesBean>(){

    //车辆所有费用类型
    var feeTypeModel: FindAllVehicleFeeTypeModel = FindAllVehicleFeeTypeModel(this)
    init {
        setModel(feeTypeModel)
    }

    fun findAllVehicleFeeTypes(){
        feeTypeModel.findAllVehicleFeeTypes()
    }
}
