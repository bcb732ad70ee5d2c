package com.bralario.retrofit

import com.luck.picture.lib.tools.SPUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The environment choice is kept in SPUtils "ENV_IS_ONLINE": "uat" is the test environment, ""
 * and "online" are production. The test environment is the backend on this machine, at the
 * system property "driver.test.url" (default http://127.0.0.1:8080/).
 */
object GetRetrofitService {
    private const val ONLINE_URL = "https://online.invalid/"
    private var retrofitService: RetrofitService? = null
    private var serviceUrl = ""

    fun baseUrl(): String =
        if (isOnLineEnv()) ONLINE_URL else System.getProperty("driver.test.url", "http://127.0.0.1:8080/")

    fun isOnLineEnv() = SPUtils.getInstance().getString("ENV_IS_ONLINE", "") != "uat"

    /**
     * true selects production, false the test environment; the service is rebuilt on next use.
     */
    fun changeUrl(isOnline: Boolean) {
        SPUtils.getInstance().put("ENV_IS_ONLINE", if (isOnline) "online" else "uat")
    }

    fun getRetrofitService(): RetrofitService {
        val url = baseUrl()
        if (retrofitService == null || url != serviceUrl) {
            retrofitService = Retrofit.Builder()
                .baseUrl(url)
                .client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RetrofitService::class.java)
            serviceUrl = url
        }
        return retrofitService!!
    }
}
