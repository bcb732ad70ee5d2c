/*
 * Asks the server for a fee through BaseModel.requestArray under calTailBoardTruckageFee, sending
 * only inputNum. A response passing checkResponseCode is handed to the listener as success with
 * its result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.CalcKabanDeliverBean
import com.bralario.retrofit.BaseDataResultListener

class CalckabanFeeModel(dataResultListener: BaseDataResultListener<CalcKabanDeliverBean>): BaseModel<CalcKabanDeliverBean>(dataResultListener){

    fun calcKabanFee(orderCode: String, orderNo: String, inputNum: String, inputType: Int) {
        // Only inputType 1 sends a request; any other value does nothing. orderCode and orderNo
        // are never read.
        if (inputType==1){

                            val paramsCalcDeliveryFeeBean = arrayOf(inputNum)
            requestArray(paramsCalcDeliveryFeeBean as Array<Any>, "calTailBoardTruckageFee", object : OnSuccessCallback<CalcKabanDeliverBean> {
                override fun onSuccess(t: CalcKabanDeliverBean) {
                    if (checkResponseCode(t.code,t.msg)) {
                        listener?.queryStatus = "QUERYSTATUSSUCCESS"
                        listener?.resultData = t
                    }
                }
            })
        }
    }


}
