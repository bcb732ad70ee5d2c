/*
 * Handles vehicle-fee records. addVehicleFeeDetail and updateVehicleFeeDetail pass their arguments
 * unchanged to AddVehicleFeeDetailModel, whose save methods build and send the request. Both calls
 * share one model and one resultData, so an observed NormalResultBean does not say which of the
 * two calls produced it.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsFeeInfoBean
import com.galsavik.driver.model.AddVehicleFeeDetailModel

import java.util.ArrayList

class AddVehicleFeeDetailViewModel:BaseViewModel<NormalResultBean>(){
    var feeDetailModel:AddVehicleFeeDetailModel= AddVehicleFeeDetailModel(this)

    init {
        setModel(feeDetailModel)
    }

    /**
     * 新增车辆费用信息
     */
    fun addVehicleFeeDetail(driverCode: String,
                            driverName: String,
                            date: String,
                            remarks: String,
                            verBondNo:String,
                            deliveryCount:String,
                            deliveryWeight:String,
                            paramsFeeInfoBeans: ArrayList<ParamsFeeInfoBean>, isSave:Boolean,orgCode:String){
        // New records go through saveVehicleFeeDetail, with isSave and orgCode passed on as given.
        // Nothing here checks the fee list, even an empty one.
        feeDetailModel.saveVehicleFeeDetail(driverCode, driverName, date, remarks,verBondNo, deliveryCount,deliveryWeight,paramsFeeInfoBeans,isSave, orgCode)
    }

    /**
     * 修改车辆费用信息
     */
    fun updateVehicleFeeDetail(transOrderNumber: String,
                            driverCode: String,
                            driverName: String,
                            code: String,
                            customerName:String,
                            verBondNo:String,
                            createTime:String,
                            remarks:String,
                            paramsFeeInfoBeans: ArrayList<ParamsFeeInfoBean>, mListFeeInfo:MutableList<ParamsFeeInfoBean>?,isSave:Boolean,orgCode: String,transOrderType:String){
        // Updates use saveVehicleFeeDetailList instead. It also receives mListFeeInfo, which may
        // be null, alongside paramsFeeInfoBeans, plus the transOrderNumber and transOrderType that
        // the add path lacks.
        feeDetailModel.saveVehicleFeeDetailList(transOrderNumber,
            driverCode,
            driverName,
            code,
            customerName,
            verBondNo,
            createTime,
            remarks,
            paramsFeeInfoBeans,
            mListFeeInfo,
            isSave,
            orgCode,
            transOrderType)
    }
}
