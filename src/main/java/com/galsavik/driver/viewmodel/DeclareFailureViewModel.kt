/*
 * Files a fault report. declareFailure forwards all nine arguments, img and verBondNo included,
 * unchanged and in the same order to DeclareFailureModel. The NormalResultBean, status and errors
 * come back through BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.model.DeclareFailureModel

class DeclareFailureViewModel:BaseViewModel<NormalResultBean>(){
   var declareFailureModel:DeclareFailureModel= DeclareFailureModel(this)

    init {
        setModel(declareFailureModel)
    }

    /**
     * 故障申报
     */
    fun declareFailure(
        driverCode: String,
        driverName: String,
        hitchDate: String,
        img: String,
        remarks: String,
        verBondNo: String,
        failureType: String,
        status: String, orgCode:String
    ){
        declareFailureModel.declareFailure(driverCode, driverName, hitchDate,img, remarks, verBondNo, failureType,status,orgCode)
    }
}
