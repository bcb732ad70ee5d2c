/*
 * Requests the vehicle information a driver used on the previous day, by driverCode, through
 * FindYesterdayUseCarInfosModel. The YesterdayUseCarInfoBean, status and error text arrive through
 * BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.YesterdayUseCarInfoBean
import com.galsavik.driver.model.FindYesterdayUseCarInfosModel

/**
 * 查询司机昨日所使用的车辆信息
 */
class FindYesterdayUseCarInfosViewModel:BaseViewModel<YesterdayUseCarInfoBean>(){

   //查询司机昨天所使用的车辆信息
   var yesterdayUseCarInfosModel: FindYesterdayUseCarInfosModel = FindYesterdayUseCarInfosModel(this)
    init {
        setModel(yesterdayUseCarInfosModel)
    }
    /**
     * 查询司机昨日车辆使用情况
     */
    fun findYesterdayUseCarInfos(driverCode:String){
        yesterdayUseCarInfosModel.findYesterdayUseCarInfos(driverCode)
    }
}
