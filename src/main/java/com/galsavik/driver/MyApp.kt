/*
 * Stores the running Application for getInstance, which returns null before onCreate, and
 * initializes MMKV at startup.
 */
package com.galsavik.driver

import android.app.Application
import com.tencent.mmkv.MMKV

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
    }

    companion object {
        private var instance: MyApp? = null

        @JvmStatic
        fun getInstance(): MyApp? = instance
    }
}
