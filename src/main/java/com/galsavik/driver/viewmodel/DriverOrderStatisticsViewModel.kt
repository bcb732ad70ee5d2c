/*
 * Fetches a driver's order statistics for one date by passing driverCode and date to
 * DriverOrderStatisticsModel.getOrderStatistics. The DriverOrderStatisticsBean then appears in
 * BaseViewModel's resultData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.DriverOrderStatisticsBean
import com.galsavik.driver.model.DriverOrderStatisticsModel

class DriverOrderStatisticsViewModel:BaseViewModel<DriverOrderStatisticsBean>(){
        //司机的订单统计
       var driverOrderStatisticsModel:DriverOrderStatisticsModel=DriverOrderStatisticsModel(this)

    init {
        setModel(driverOrderStatisticsModel)
    }

         fun findOrderStatistics(driverCode:String,date:String){
             //司机的订单统计
             driverOrderStatisticsModel.getOrderStatistics(driverCode, date)
         }
}
