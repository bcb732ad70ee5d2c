/*
 * Uploads several image files in one multipart request with optional order text and reports to the
 * listener through status strings: loading first, then success with the result or failed with a
 * message. The request runs on an IO thread and results return on the Android main thread, where
 * checkCode judges the reply code. The subscription and observable fields hold the latest call so
 * cancel can stop it.
 */
package com.galsavik.driver.model

import android.text.TextUtils
import android.util.Log
import com.galsavik.driver.R
import com.galsavik.driver.bean.UploadMultiFileResultBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.GetRetrofitService
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import util.AppUtils

//上传多个文件
class UploadMultiFilesModel(val listener: BaseDataResultListener<UploadMultiFileResultBean>) {
    /**
     * Each upload overwrites this, so cancel stops only the latest call and not any earlier one
     * still running.
     */
    var subscription: Subscription? = null
    var observable: Observable<UploadMultiFileResultBean>? = null

    //取消请求
    fun cancel() {
        // After this, the Subscriber below receives no more events and the listener sees no later
        // status.
        subscription?.unsubscribe()
        observable?.unsubscribeOn(Schedulers.io())
    }

    fun upload(files: ArrayList<File>, orderInfo: String?) {
        listener.setQueryStatus("QUERYSTATUSLOADING")

        // Capacity is files.size because each file yields exactly one part.
        val fileParts = ArrayList<MultipartBody.Part>(files.size)
        // Every part shares the form name "file" and keeps the list order; an empty list still
        // sends the request with no file parts.
        for (file in files) {
            // Files are not checked here; each is read only when the request body is written.
            val fileBody: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
            val fileBodyPart: MultipartBody.Part =
                MultipartBody.Part.createFormData("file", file.name, fileBody)
            fileParts.add(fileBodyPart)
        }

        var orderBodyPart: RequestBody? = null
        // Null orderInfo passes null as the second argument rather than an empty text body.
        if (orderInfo != null) {
            orderBodyPart = RequestBody.create(MediaType.parse("text/plain"), orderInfo)
        }

        val retrofitService = GetRetrofitService.getRetrofitService()
        observable =
            retrofitService.uploadFiles(fileParts, orderBodyPart)
        subscription =
            observable?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<UploadMultiFileResultBean>() {
                    override fun onNext(upLoadFileResultBean: UploadMultiFileResultBean) {
                        // Example: code 200 gives success and the result; code 500 with msg "busy"
                        // gets failed and "busy" from checkCode, and the else branch sends both
                        // again.
                        if (checkCode(upLoadFileResultBean.code, upLoadFileResultBean.msg)) {
                            listener.setQueryStatus("QUERYSTATUSSUCCESS")
                            listener.setResultData(upLoadFileResultBean)
                        } else {
                            // checkCode has already set failed and a message, so this only repeats
                            // them, and repeats the message only when msg is non-empty.
                            listener.setQueryStatus("QUERYSTATUSFAILED")
                            if (!TextUtils.isEmpty(upLoadFileResultBean.msg)) {
                                listener.setErrorMsg(upLoadFileResultBean.msg)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The listener's message is the exception's toString, which carries its
                        // class name.
                        Log.d("uploadFIleerror",e.toString())
                        listener.setQueryStatus("QUERYSTATUSFAILED")
                        listener.setErrorMsg(e.toString())
                    }

                    // Nothing is reported on completion; all results go out in onNext.
                    override fun onCompleted() {

                    }
                })
    }

    /**
     * Returns true only for 200. Every other code sets failed and an error message: the server msg
     * if non-empty, otherwise a resource picked by code, with 401 and 500 having their own and
     * anything else getting the general network error.
     */
    fun checkCode(code: Int, msg: String?): Boolean {
        when (code) {
            200 -> {
                return true
            }
            401 -> {
                listener?.run {
                    setQueryStatus("QUERYSTATUSFAILED")

                }
                listener?.let {
                    // TextUtils.isEmpty treats null as empty, so msg!! only runs on non-empty
                    // text.
                    it.setErrorMsg(
                        if (!TextUtils.isEmpty(msg)) msg!! else AppUtils.instance.getString(
                            R.string.string_net_code_error_401
                        )
                    )
                }
                return false
            }
            500 -> {
                listener?.run {
                    setQueryStatus("QUERYSTATUSFAILED")

                }
                listener?.let {
                    it.setErrorMsg(
                        if (!TextUtils.isEmpty(msg)) msg!! else AppUtils.instance.getString(
                            R.string.string_net_code_error_500
                        )
                    )
                }
                return false
            }
            else -> {
                listener?.run {
                    setQueryStatus("QUERYSTATUSFAILED")

                }
                listener?.let {
                    it.setErrorMsg(
                        if (!TextUtils.isEmpty(msg)) msg!! else AppUtils.instance.getString(
                            R.string.string_normal_net_error
                        )
                    )
                }
                return false
            }
        }
    }
}
