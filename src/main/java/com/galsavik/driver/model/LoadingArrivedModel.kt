/*
 * Reports arrival at loading for an order and picks one of two endpoints by whether
 * collectAddressInfoCode is empty. Both branches send the order code, the driver coordinates as
 * strings, verBondNo and calDist in the same leading order, and both handle success the same way
 * through isSuccess and viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.LoadingArrivedBean
import com.bralario.retrofit.BaseDataResultListener

class LoadingArrivedModel(dataResultListener: BaseDataResultListener<LoadingArrivedBean>) :
    BaseModel<LoadingArrivedBean>(dataResultListener) {

    fun loadingArrived(
        orderCode: String,
        driverCurrentLng: String,
        driverCurrentLat: String,
        verBondNo: String,
        calDist: String,
        collectAddressInfoCode: String){
        // isEmpty is true only for length zero, so " " still takes the "loadingArrived" branch; an
        // empty code sends five parameters and any other value sends six.
        if (collectAddressInfoCode.isEmpty()){
            request(
                arrayOf(orderCode, driverCurrentLng, driverCurrentLat, verBondNo, calDist),
                "loadingArrivedNoCode",
                object: OnSuccessCallback<LoadingArrivedBean>{
                    override fun onSuccess(t: LoadingArrivedBean) {
                        if(isSuccess(t.code, t.msg)) {
                            viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                            viewModel().setResultData(t)
                        }
                    }
                })
        }else {
            // collectAddressInfoCode is added last, after the same five values the other branch
            // sends.
            request(
                arrayOf(
                    orderCode,
                    driverCurrentLng,
                    driverCurrentLat,
                    verBondNo,
                    calDist,
                    collectAddressInfoCode
                ),
                "loadingArrived",
                object : OnSuccessCallback<LoadingArrivedBean> {
                    override fun onSuccess(t: LoadingArrivedBean) {
                        if (isSuccess(t.code, t.msg)) {
                            viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                            viewModel().setResultData(t)
                        }
                    }
                })
        }
    }
}
