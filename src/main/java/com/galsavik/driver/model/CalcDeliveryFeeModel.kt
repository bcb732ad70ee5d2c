/*
 * Asks the server for a delivery fee through BaseModel.requestArray, picking one of three method
 * names by which of orderCode and orderNo are present. A response whose code passes
 * checkResponseCode is handed to the listener as success with its result.
 */
package com.galsavik.driver.model

import android.text.TextUtils
import com.galsavik.driver.bean.CalcDeliverBean
import com.bralario.retrofit.BaseDataResultListener

class CalcDeliveryFeeModel( dataResultListener: BaseDataResultListener<CalcDeliverBean>):
        BaseModel<CalcDeliverBean>(dataResultListener){


    /**
     * 计算提货费用
     */
    fun calcDeliveryFee(orderCode: String, orderNo: String, inputNum: String, inputType: Int) {
        // An empty inputNum sends no request and leaves the listener unchanged; inputType is never
        // read.
        if ( inputNum.isEmpty()){
            return
        }
        // With both order fields empty, only inputNum is sent, under
        // calcDeliveryFeeOnlyInputNumber.
        if (TextUtils.isEmpty(orderCode) && TextUtils.isEmpty(orderNo)) {
            // The cast to Array<Any> succeeds on the JVM because a String array is also an Object
            // array.
            val paramsCalcDeliveryFeeBean = arrayOf(inputNum)
            requestArray(paramsCalcDeliveryFeeBean as Array<Any>, "calcDeliveryFeeOnlyInputNumber", object : OnSuccessCallback<CalcDeliverBean> {
                override fun onSuccess(t: CalcDeliverBean) {
                    if (checkResponseCode(t.code,t.msg)) {
                        listener?.queryStatus = "QUERYSTATUSSUCCESS"
                        listener?.resultData = t
                    }
                }
            })
        }

        //只有运输单号
        if (TextUtils.isEmpty(orderCode)&& !TextUtils.isEmpty(orderNo)) {
            val paramsCalcDeliveryFeeBean = arrayOf(orderNo, inputNum)
            requestArray(paramsCalcDeliveryFeeBean as Array<Any>, "calcDeliveryFeeOnlyOrderNo", object : OnSuccessCallback<CalcDeliverBean> {
                override fun onSuccess(t: CalcDeliverBean) {
                    if (checkResponseCode(t.code,t.msg)) {
                        listener?.queryStatus = "QUERYSTATUSSUCCESS"
                        listener?.resultData = t
                    }
                }
            })
        }
        // With both fields present, the values go in the order orderCode, orderNo, inputNum. The
        // three conditions exclude each other, so at most one request is made. A present orderCode
        // with an empty orderNo matches none of them and sends nothing.
        if (!TextUtils.isEmpty(orderCode) && !TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(inputNum)) {
            val paramsCalcDeliveryFeeBean = arrayOf(orderCode, orderNo, inputNum)

            requestArray(paramsCalcDeliveryFeeBean as Array<Any>, "calcDeliveryFeeAllParams", object : OnSuccessCallback<CalcDeliverBean> {
                override fun onSuccess(t: CalcDeliverBean) {
                    if (checkResponseCode(t.code,t.msg)) {
                        listener?.queryStatus = "QUERYSTATUSSUCCESS"
                        listener?.resultData = t
                    }
                }
            })
        }
    }


}
