/*
 * Sends a ParamsHomeUseCarBean through postRequest under "homeUseCar" and, when isSuccess accepts
 * the HomeUseCarResultBean, gives viewModel() the success status followed by the result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.HomeUseCarResultBean
import com.galsavik.driver.bean.ParamsHomeUseCarBean
import com.bralario.retrofit.BaseDataResultListener

class HomeUseCarModel(dataResultListener: BaseDataResultListener<HomeUseCarResultBean>) :
    BaseModel<HomeUseCarResultBean>(dataResultListener) {

    fun useCar(paramsHomeUseCarBean: ParamsHomeUseCarBean){
        postRequest(
            paramsHomeUseCarBean,
            "homeUseCar",
            object :OnSuccessCallback<HomeUseCarResultBean>{
                override fun onSuccess(t: HomeUseCarResultBean) {
                    // Both code and msg reach isSuccess, and the callback does nothing with
                    // replies it rejects.
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            } )
    }
}
