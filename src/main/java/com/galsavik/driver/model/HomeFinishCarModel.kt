/*
 * Passes a whole ParamsHomeFinishUseCarBean to postRequest under "homeFinishCar", rather than a
 * positional string array, and reports an accepted NormalResultBean to viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsHomeFinishUseCarBean
import com.bralario.retrofit.BaseDataResultListener

class HomeFinishCarModel(dataResultListener: BaseDataResultListener<NormalResultBean>) :
    BaseModel<NormalResultBean>(dataResultListener) {

    fun finishCar(paramsHomeFinishUseCarBean: ParamsHomeFinishUseCarBean){
        // The caller builds the bean, and this method adds no fields and runs no checks before
        // sending it.
        postRequest(
            paramsHomeFinishUseCarBean,
            "homeFinishCar",
            object :OnSuccessCallback<NormalResultBean>{
                override fun onSuccess(t: NormalResultBean) {
                    if(isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            } )
    }
}
