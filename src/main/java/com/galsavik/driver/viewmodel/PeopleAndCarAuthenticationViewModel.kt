/*
 * Routes a combined person-and-vehicle authentication request from the UI to
 * PeopleAndCarAuthenticationModel. The model is built with this view model and registered with the
 * base class through setModel.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsPeopleAndCarAuthenticationBean
import com.galsavik.driver.model.PeopleAndCarAuthenticationModel

class PeopleAndCarAuthenticationViewModel : BaseViewModel<NormalResultBean>(){
    private var peopleAndCarAuthModel: PeopleAndCarAuthenticationModel = PeopleAndCarAuthenticationModel(this)

    init {
        setModel(peopleAndCarAuthModel)
    }

    fun authenticatePeopleAndCar(paramsPeopleAndCarAuthenticationBean: ParamsPeopleAndCarAuthenticationBean) {
        // The request bean is passed through unchanged.
        peopleAndCarAuthModel.authenticatePeopleAndCar(paramsPeopleAndCarAuthenticationBean)
    }
}
