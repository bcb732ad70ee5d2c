/*
 * Triggers PostLatAndLngModel's post with no arguments, so no value from the caller reaches the
 * request. The model is registered with the base class in init.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.model.PostLatAndLngModel

class PostLatAndLngViewModel : BaseViewModel<NormalResultBean>(){
    private var postLatAndLngModel: PostLatAndLngModel = PostLatAndLngModel(this)

    init {
        setModel(postLatAndLngModel)
    }

    fun postLatAndLng() {
        postLatAndLngModel.postLatAndLng()
    }
}
