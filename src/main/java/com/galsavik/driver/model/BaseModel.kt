package com.galsavik.driver.model

import android.text.TextUtils
import app.util.AppConfig
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.GetRetrofitService
import com.galsavik.driver.R
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import util.AppUtils

/**
 * Calls a RetrofitService method by its name and reports loading, failure and the result through
 * the listener (the view model).
 */
open class BaseModel<T>(val listener: BaseDataResultListener<T>) {
    private var observable: Observable<T>? = null
    private var subscription: Subscription? = null

    fun listener() = listener
    fun viewModel() = listener
    fun getDataResult() = listener
    fun getDataResultListener() = listener

    fun setObservable(observable: Observable<T>?) {
        this.observable = observable
    }

    fun observable() = observable

    fun setSubscription(subscription: Subscription?) {
        this.subscription = subscription
    }

    //取消请求
    fun cancel() {
        subscription?.unsubscribe()
    }

    /**
     * An array holds the method's positional arguments (none when it holds only
     * AppConfig.noParamsKey); anything else is its one body argument. The first method with that
     * name is called; the callback gets every reply, and an error sets QUERYSTATUSFAILED.
     */
    fun <R> request(params: Any, methodName: String, callback: OnSuccessCallback<R>) {
        listener.setQueryStatus("QUERYSTATUSLOADING")
        val service = GetRetrofitService.getRetrofitService()
        val args = if (params !is Array<*>) arrayOf(params)
        else if (params.size == 1 && params[0] == AppConfig.noParamsKey) emptyArray<Any>() else params
        val method = service.javaClass.methods.firstOrNull { methodName == it.name }
        setObservable(method?.invoke(service, *args) as Observable<T>?)
        setSubscription(observable()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Subscriber<T>() {
                override fun onNext(t: T) {
                    callback.onSuccess(t as R)
                }

                override fun onError(e: Throwable) {
                    listener.setQueryStatus("QUERYSTATUSFAILED")
                    listener.setErrorMsg(if (!TextUtils.isEmpty(e.message)) e.message!! else AppUtils.getString(com.galsavik.driver.R.string.string_normal_net_error))
                }

                override fun onCompleted() {
                }
            }))
    }

    fun <R> requestWithParams(params: Any, methodName: String, callback: OnSuccessCallback<R>) = request(params, methodName, callback)
    fun <R> requestArray(params: Any, methodName: String, callback: OnSuccessCallback<R>) = request(params, methodName, callback)
    fun <R> requestWithBody(params: Any, methodName: String, callback: OnSuccessCallback<R>) = request(params, methodName, callback)
    fun <R> postRequest(params: Any, methodName: String, callback: OnSuccessCallback<R>) = request(params, methodName, callback)

    /**
     * Only 200 is success. Otherwise the listener is marked failed with msg, or when msg is empty
     * the fallback text for 401, 500 or any other code.
     */
    fun checkResponseCode(code: Int, msg: String?): Boolean {
        if (code == 200) return true
        listener.setQueryStatus("QUERYSTATUSFAILED")
        listener.setErrorMsg(if (!TextUtils.isEmpty(msg)) msg!! else AppUtils.getString(when (code) {
            401 -> R.string.string_net_code_error_401
            500 -> R.string.string_net_code_error_500
            else -> R.string.string_normal_net_error
        }))
        return false
    }

    fun isResultOk(code: Int, msg: String?) = checkResponseCode(code, msg)
    fun isResultSuccess(code: Int, msg: String?) = checkResponseCode(code, msg)
    fun isSuccess(code: Int, msg: String?) = checkResponseCode(code, msg)
    fun checkResult(code: Int, msg: String?) = checkResponseCode(code, msg)
    fun checkCode(code: Int, msg: String?) = checkResponseCode(code, msg)

    interface OnSuccessCallback<T> {
        fun onSuccess(t: T)
    }
}

// Models also write the listener's values as properties (listener.queryStatus = ...): write-only.
private const val WRITE_ONLY = "write-only"

var BaseDataResultListener<*>.queryStatus: String
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.HIDDEN) get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setQueryStatus(value)

var BaseDataResultListener<*>.errorMsg: String
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.HIDDEN) get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setErrorMsg(value)

var <T> BaseDataResultListener<T>.resultData: T
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.HIDDEN) get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setResultData(value)
