/*
 * Requests a delivery-fee calculation through CalcDeliveryFeeModel, passing orderCode, orderNo,
 * inputNum and type unchanged. The CalcDeliverBean result, status and errors come back through
 * BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.CalcDeliverBean
import com.galsavik.driver.model.CalcDeliveryFeeModel

class CalcDeliveryFeeViewModel:BaseViewModel<CalcDeliverBean>(){
    //数据仓库
    private var calcDeliveryFeeModel: CalcDeliveryFeeModel = CalcDeliveryFeeModel(this)

    init {
        setModel(calcDeliveryFeeModel)
    }
    /**
     * 计算配送费
     */
    fun calcDeliveryFee( orderCode: String, orderNo: String, inputNum: String, type: Int){
        calcDeliveryFeeModel.calcDeliveryFee(orderCode, orderNo, inputNum, type)
    }
}
