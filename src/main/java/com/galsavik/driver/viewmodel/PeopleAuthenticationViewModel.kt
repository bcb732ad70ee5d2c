/*
 * Routes a person-only authentication request to PeopleAuthenticationModel, which is constructed
 * with this view model and registered with the base class in init.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsOnlyPeopleAuthenticationBean
import com.galsavik.driver.model.PeopleAuthenticationModel

class PeopleAuthenticationViewModel : BaseViewModel<NormalResultBean>(){
    private var peopleAuthModel: PeopleAuthenticationModel = PeopleAuthenticationModel(this)

    init {
        // This runs after the property initializer, so the model already exists here.
        setModel(peopleAuthModel)
    }

    fun authenticatePeople(paramsOnlyPeopleAuthenticationBean: ParamsOnlyPeopleAuthenticationBean) {
        peopleAuthModel.authenticatePeople(paramsOnlyPeopleAuthenticationBean)
    }
}
