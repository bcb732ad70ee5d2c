/*
 * Looks up a vehicle's last-use record by verBondCode through
 * GetCarLastEndMilesModel.queryCarLastEndMiles. The CarLastUseInfoBean arrives in BaseViewModel's
 * resultData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.CarLastUseInfoBean
import com.galsavik.driver.model.GetCarLastEndMilesModel

/**
 * 查询车辆上次使用信息
 */

class GetCarLastEndMilesViewModel:BaseViewModel<CarLastUseInfoBean>(){
    /**
     * 获取车辆上次使用信息
     */
    var carLastEndMilesModel: GetCarLastEndMilesModel = GetCarLastEndMilesModel(this)
    init {
        setModel(carLastEndMilesModel)
    }

    fun getCarLastEndMiles(verBondCode:String){
          carLastEndMilesModel.queryCarLastEndMiles(verBondCode)
    }
}
