/*
 * Loads all vehicle fee types. The call takes no caller input and passes a one-element array
 * holding AppConfig.noParamsKey to requestWithParams under "findAllVehicleFeeType".
 */
package com.galsavik.driver.model

import app.util.AppConfig
import com.galsavik.driver.bean.FeeTypesBean
import com.bralario.retrofit.BaseDataResultListener

class FindAllVehicleFeeTypeModel(dataResultListener: BaseDataResultListener<FeeTypesBean>) :
    BaseModel<FeeTypesBean>(dataResultListener) {


    fun findAllVehicleFeeTypes() {
        requestWithParams(arrayOf(AppConfig.noParamsKey), "findAllVehicleFeeType", object : OnSuccessCallback<FeeTypesBean> {
            override fun onSuccess(t: FeeTypesBean) {
                // An accepted FeeTypesBean becomes the data result; a rejected one is not stored.
                if (isResultSuccess(t.code, t.msg)) {
                    getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResult().resultData = t
                }
            }
        })
    }
}
