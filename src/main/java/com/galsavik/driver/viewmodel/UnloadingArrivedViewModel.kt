/*
 * Reports arrival at the unloading point for an order. It forwards the coordinates, the distance
 * and two optional notes to UnloadingArrivedModel, which is registered with the base class in
 * init.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.UnloadingArrivedBean
import com.galsavik.driver.model.UnloadingArrivedModel

/**
 * 卸货抵达
 */
class UnloadingArrivedViewModel : BaseViewModel<UnloadingArrivedBean>() {

    private val unloadingArrivedModel:UnloadingArrivedModel = UnloadingArrivedModel(this)
    init {
        setModel(unloadingArrivedModel)
    }
    fun reportUnloadingArrived(orderCode:String, driverCurrentLng:String, driverCurrentLat:String, note:String?, calDist:String, note2:String?){
        // Null notes become empty strings, so the model always receives non-null notes.
        unloadingArrivedModel.reportUnloadingArrived(orderCode, driverCurrentLng, driverCurrentLat, note ?:"", calDist, note2 ?:"")
    }
}
