/*
 * Reports arrival at the unloading point and picks one of two endpoints depending on whether a
 * collect-address code is given. Both requests send the same first five positional values, and
 * "unloadingArrived" adds the code as a sixth. In either case an accepted reply stores the
 * UnloadingArrivedBean before the success status is set.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.UnloadingArrivedBean
import com.bralario.retrofit.BaseDataResultListener

class UnloadingArrivedModel(dataResultListener:BaseDataResultListener<UnloadingArrivedBean>):BaseModel<UnloadingArrivedBean>(dataResultListener){
    fun reportUnloadingArrived(orderCode:String,driverCurrentLng:String,driverCurrentLat:String,verBondNo:String,calDist:String,collectAddressInfoCode:String){
        // Only an empty string selects "unloadingArrivedNocode". For example, "" sends five
        // parameters, while "C7" sends six with "C7" last. The parameter is non-null, so there is
        // no null case.
        if(collectAddressInfoCode.isEmpty()){
            requestWithParams(arrayOf(orderCode,driverCurrentLng,driverCurrentLat,verBondNo,calDist),
                "unloadingArrivedNocode",object:OnSuccessCallback<UnloadingArrivedBean>{
                override fun onSuccess(t: UnloadingArrivedBean) {
                    if(isResultOk(t.code,t.msg)){
                        getDataResultListener().resultData=t
                        getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    }

                }

            })
        }else{
            requestWithParams(arrayOf(orderCode,driverCurrentLng,driverCurrentLat,verBondNo,calDist,collectAddressInfoCode),
                "unloadingArrived",object:OnSuccessCallback<UnloadingArrivedBean>{
                override fun onSuccess(t: UnloadingArrivedBean) {
                    if(isResultOk(t.code,t.msg)){
                        getDataResultListener().resultData=t
                        getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    }

                }

            })
        }

    }

}
