/*
 * Updates a driver record by forwarding a DriverUpadateBean to DriverUpdateModel's updateDriver,
 * with results typed as NormalResultBean through the base class.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.DriverUpadateBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.model.DriverUpdateModel

class UpdateDriverFlagViewModel : BaseViewModel<NormalResultBean>(){
    private var driverUpdateModel: DriverUpdateModel = DriverUpdateModel(this)

    init {
        setModel(driverUpdateModel)
    }

    /**
     * driverCode holds the whole bean, not only a code.
     */
    fun updateDriverFlag(driverCode: DriverUpadateBean) {
        driverUpdateModel.updateDriver(driverCode)
    }
}
