package com.galsavik.driver

import android.app.Application

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private var instance: MyApp? = null

        @JvmStatic
        fun getInstance(): MyApp? = instance
    }
}
