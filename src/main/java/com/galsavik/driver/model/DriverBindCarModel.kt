/*
 * Binds a driver to a vehicle. The driver code and name, plus the old and new verBondCode values,
 * go as a ParamsDriverBindCarBean body under "driverBindCar", and an accepted NormalResultBean is
 * stored in the shared data result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsDriverBindCarBean
import com.bralario.retrofit.BaseDataResultListener

class DriverBindCarModel(dataResultListener: BaseDataResultListener<NormalResultBean>) :
    BaseModel<NormalResultBean>(dataResultListener) {

    fun bindCar(driverCode: String,name:String,oldVerBondCode: String,verBondCode:String) {
        // All four values are Strings given in constructor order, so keep the old code before the
        // new one.
        requestWithBody(
            ParamsDriverBindCarBean(driverCode,name,oldVerBondCode,verBondCode),
            "driverBindCar",
            object : OnSuccessCallback<NormalResultBean> {
                override fun onSuccess(t: NormalResultBean) {
                    if (isResultSuccess(t.code, t.msg)) {
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }
}
