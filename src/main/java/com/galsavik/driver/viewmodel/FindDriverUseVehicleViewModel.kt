/*
 * Pages through a driver's vehicle usage records. page, size and code are handed as strings to
 * FindDriverUseVehicleModel.findDriverUseVehicle, and the resulting TodaysCarBean lands in
 * BaseViewModel's resultData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.TodaysCarBean
import com.galsavik.driver.model.FindDriverUseVehicleModel

/**
 * 查询当天司机所使用的车辆以及里程等相关数据
 */

class FindDriverUseVehicleViewModel:BaseViewModel<TodaysCarBean>(){
    //查询当天司机所使用的车辆以及里程等相关数据
    var driverUseVehicleModel: FindDriverUseVehicleModel = FindDriverUseVehicleModel(this)
    init {
        setModel(driverUseVehicleModel)
    }
    /**
     * 查询当天司机所使用的车辆以及里程等相关数据
     */
    fun findDriverUseVehicles(page:String,size:String,code:String){
           driverUseVehicleModel.findDriverUseVehicle(page, size, code)
    }
}
