/*
 * Handles a TodaysCarBean reply outside the model class, reaching the model's isResultSuccess and
 * data result through outerModel.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.TodaysCarBean

// Writes a successful result into the owning FindDriverUseVehicleModel.
class FindDriverUnFinishUseVehicleCallback(


) : BaseModel.OnSuccessCallback<TodaysCarBean> {

    /**
     * This must be set before onSuccess runs, because reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var outerModel: FindDriverUseVehicleModel


                override fun onSuccess(t: TodaysCarBean) {
                    if (outerModel.isResultSuccess(t.code, t.msg)) {
                        outerModel.getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        outerModel.getDataResult().resultData = t
                    }
                }
}
