/*
 * Same pattern for the Kaban fee. calcKaban forwards the order code, number, input and type to
 * CalckabanFeeModel, and the CalcKabanDeliverBean arrives in BaseViewModel's LiveData.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.CalcKabanDeliverBean
import com.galsavik.driver.model.CalckabanFeeModel

class CalcKabanViewModel:BaseViewModel<CalcKabanDeliverBean>(){
    //数据仓库
    private var calcKabanModel: CalckabanFeeModel = CalckabanFeeModel(this)

    init {
        setModel(calcKabanModel)
    }
    /**
     * 计算卡班费用
     */
    fun calcKaban( orderCode: String, orderNo: String, inputNum: String, type: Int){
        calcKabanModel.calcKabanFee(orderCode, orderNo, inputNum, type)
    }
}
