/*
 * Uploads one local image file as a multipart request with an optional plain-text id part, using
 * Retrofit and RxJava. Progress goes to the listener through queryStatus, errorMsg and resultData.
 * uploadFile sets loading, builds the parts, runs the call on the IO scheduler and delivers on the
 * main thread. Transport errors report the throwable's text, while server replies go through
 * checkResponseCode, which maps codes to failure messages. cancel unsubscribes the stored
 * Subscription.
 */
package com.galsavik.driver.model

import android.text.TextUtils
import android.util.Log
import util.AppUtils
import com.galsavik.driver.R
import com.galsavik.driver.bean.UploadFileResultBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.GetRetrofitService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import java.io.File

class CacheUploadFileModel(dataResultListener: BaseDataResultListener<UploadFileResultBean>) {
    /**
     * The listener is public and nullable, and every report uses a safe call, so setting it to
     * null silences all status updates without errors.
     */
    var listener: BaseDataResultListener<UploadFileResultBean>? = null
    var subscription: Observable<UploadFileResultBean>? = null
    var disposable: Subscription? = null

    init {
        this.listener = dataResultListener
    }

    fun cancel() {
        disposable?.unsubscribe()
        subscription?.unsubscribeOn(Schedulers.io())
    }




    fun uploadFile(filepath: String, id: String?) {
        listener?.queryStatus = "QUERYSTATUSLOADING"
        val file = File(filepath)
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        // When id is null no text part is built, and uploadFile receives null for that argument.
        var idPart: RequestBody? = null
        if (id != null) {
            idPart = RequestBody.create(MediaType.parse("text/plain"), id)
        }
        subscription = GetRetrofitService.getRetrofitService().uploadFile(body, idPart)
        disposable = subscription?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<UploadFileResultBean>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        Log.d("uploadFIleerror", e.toString())
                        listener?.queryStatus = "QUERYSTATUSFAILED"
                        // Here errorMsg is e.toString(), which includes the exception class name,
                        // unlike the message-only text that checkResponseCode uses.
                        listener?.errorMsg = e.toString()
                    }

                    override fun onNext(upLoadFileResultBean: UploadFileResultBean) {
                        // For a code other than 200, checkResponseCode has already marked failure
                        // and set a message. The else branch then sets errorMsg to the server msg
                        // only when that msg is not empty.
                        if (checkResponseCode(upLoadFileResultBean.code, upLoadFileResultBean.msg)) {
                            listener?.queryStatus = "QUERYSTATUSSUCCESS"
                            listener?.resultData = upLoadFileResultBean
                        } else {
                            listener?.queryStatus = "QUERYSTATUSFAILED"
                            if (!TextUtils.isEmpty(upLoadFileResultBean.msg)) listener?.errorMsg = upLoadFileResultBean.msg

                        }
                    }
                })
    }
    /**
     * Only code 200 counts as success. For 401, 500 and any other code it sets failed status and
     * uses the server msg when that msg is not empty, or else a fallback string for that code. For
     * example, code 401 with msg null gives the string_net_code_error_401 text.
     */
    fun checkResponseCode(code: Int, msg: String?): Boolean = when (code) {
        200 -> true
        401 -> {
            listener?.queryStatus = "QUERYSTATUSFAILED"
            listener?.errorMsg = if (!TextUtils.isEmpty(msg))  msg!! else AppUtils.getString(R.string.string_net_code_error_401)
            false
        }
        500 -> {
            listener?.queryStatus = "QUERYSTATUSFAILED"
            listener?.errorMsg = if (!TextUtils.isEmpty(msg))  msg!! else AppUtils.getString(R.string.string_net_code_error_500)
            false
        }
        else -> {
            listener?.queryStatus = "QUERYSTATUSFAILED"

            listener?.errorMsg = if (!TextUtils.isEmpty(msg))  msg!! else AppUtils.getString(R.string.string_normal_net_error)
            false
        }
    }



}
