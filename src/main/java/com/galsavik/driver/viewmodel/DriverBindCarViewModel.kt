/*
 * Forwards a driver-vehicle binding request to DriverBindCarModel with driverCode, name, and both
 * oldVerBondCode and verBondCode. The NormalResultBean is reported through BaseViewModel's
 * LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.model.DriverBindCarModel

class DriverBindCarViewModel:BaseViewModel<NormalResultBean>(){
    //司机车辆绑定model
    var driverBindCarModel: DriverBindCarModel = DriverBindCarModel(this)
    init {
        setModel(driverBindCarModel)
    }

    fun bindCar(  driverCode: String,
                  name: String, oldVerBondCode: String, verBondCode: String){
        driverBindCarModel.bindCar(driverCode, name, oldVerBondCode, verBondCode)
    }
}
