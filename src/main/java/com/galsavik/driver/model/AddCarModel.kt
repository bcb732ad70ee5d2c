/*
 * Submits a new-vehicle request through Retrofit and RxJava and reports progress by setting
 * queryStatus, errorMsg and resultData on a BaseDataResultListener. addCar marks loading, writes
 * the owner code into the parameter bean, then runs the call on the IO scheduler and delivers
 * results on the main thread. onNext sends the server code through checkResponseCode, which keeps
 * all failure reporting in one place. cancel unsubscribes the stored Subscription so a pending
 * result no longer reaches the listener.
 */
package com.galsavik.driver.model

import android.text.TextUtils
import app.util.Logger
import util.AppUtils
import com.galsavik.driver.R
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsAddCarBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.GetRetrofitService
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

class AddCarModel(dataResultListener: BaseDataResultListener<NormalResultBean>) {
    var subscription: Observable<NormalResultBean>? = null
    var disposable: Subscription? = null
    val listener = dataResultListener

    fun cancel() {
        subscription?.unsubscribeOn(Schedulers.io())
        // Unsubscribing the Subscription stops onNext and onError from firing after cancel; it is
        // null until addCar has run once.
        disposable?.unsubscribe()
    }


    /**
     * Only code 200 counts as success. For 401, 500 and any other code it sets the status to
     * failed and uses the server msg when that msg is not empty, or else a fallback string for
     * that code. For example, code 500 with msg "" gives the string_net_code_error_500 text and
     * returns false.
     */
    fun checkResponseCode(code: Int, msg: String?): Boolean = when (code) {
        200 -> true
        401 -> {
            listener?.queryStatus = "QUERYSTATUSFAILED"
            listener?.errorMsg = if (!TextUtils.isEmpty(msg)) msg!! else AppUtils.getString(R.string.string_net_code_error_401)
            false
        }
        500 -> {
            listener?.queryStatus = "QUERYSTATUSFAILED"
            listener?.errorMsg = if (!TextUtils.isEmpty(msg)) msg!! else AppUtils.getString(R.string.string_net_code_error_500)
            false
        }
        else -> {
            listener?.queryStatus = "QUERYSTATUSFAILED"

            listener?.errorMsg = if (!TextUtils.isEmpty(msg)) msg!! else AppUtils.getString(R.string.string_normal_net_error)
            false
        }
    }



    fun addCar(paramsAddCarBean: ParamsAddCarBean, owerCode: String) {
        Logger.debugWithTag("addcarretrofit","model")
        listener?.queryStatus = "QUERYSTATUSLOADING"
                    // The owner code is written into the caller's own bean object, so the caller
                    // sees the change too.
                    paramsAddCarBean.owerCode = owerCode
                    subscription = GetRetrofitService.getRetrofitService().driverAddCar(paramsAddCarBean)

                    disposable = subscription?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(object : Subscriber<NormalResultBean>() {
                                override fun onCompleted() {
                                }

                                override fun onError(e: Throwable) {

                                    listener?.queryStatus = "QUERYSTATUSFAILED"
                                    // When the throwable has no message, errorMsg falls back to the
                                    // normal network error string.
                                    listener?.errorMsg=if (!TextUtils.isEmpty(e.message)) e.message!! else AppUtils.getString(R.string.string_normal_net_error)
                                }

                                override fun onNext(t: NormalResultBean) {
                                    Logger.debugWithTag("addcarretrofit","viewmodel")
                                    // Success status and resultData are set only when the code is
                                    // 200; any other code leaves the failed status and message set
                                    // by checkResponseCode.
                                    if (checkResponseCode(t.code, t.msg)) {

                                       listener?.queryStatus= "QUERYSTATUSSUCCESS"
                                        listener?.resultData=t

                                    }
                                }


                            })
    }

    interface OnSuccessCallback<T>
}
