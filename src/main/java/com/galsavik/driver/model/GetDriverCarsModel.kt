/*
 * A model with no request method of its own; GetDriverCarsOnSuccess uses its checkResult and
 * listener.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.GetDriverCarsBean
import com.bralario.retrofit.BaseDataResultListener

class GetDriverCarsModel(dataResultListener: BaseDataResultListener<GetDriverCarsBean>) : BaseModel<GetDriverCarsBean>(dataResultListener) {
}
