/*
 * Fetches grabbable orders by looking up a Retrofit service method by name, calling it through
 * reflection and subscribing to the Observable it returns. queryDriverRobOrders fixes the method
 * name to "getDriverRobOrderV3" and supplies a callback that reports to the listener after
 * checkResult. getServerDataList sets the loading status, stores the Observable and the
 * subscription through setObservable and setSubscription, and delivers results on the Android main
 * thread.
 */
package com.galsavik.driver.model

import android.text.TextUtils
import com.galsavik.driver.R
import com.galsavik.driver.bean.DriverGrabbableOrderBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.GetRetrofitService

import rx.Observable
import rx.Subscriber

import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers
import util.AppUtils

class GetDriverRobOrderV3Model(dataResultListener: BaseDataResultListener<DriverGrabbableOrderBean>) : BaseModel<DriverGrabbableOrderBean>(dataResultListener) {
    /**
     * @param driverCode         司机id
     * @param page               页数
     * @param size               页面条数
     * @param status             司机的运单状态
     * @param queryFlag          查询标识码
     * @param orderTypes         订单类型
     */
    fun queryDriverRobOrders(driverCode: String, page: String, size: String, queryFlag: String, status: String?, orderTypes: List<String>?, key_1: String?, key_2: String?, key_3: String?) {
        // Named arguments keep the call readable, but getServerDataList passes them to the service
        // method in its own fixed order.
        getServerDataList(
                page = page,
                size = size,
                driverCode = driverCode,
                queryFlag = queryFlag,
                status = status,
                orderTypes = orderTypes,
                key_1 = key_1, key_2 = key_2, key_3 = key_3,
                methodName = "getDriverRobOrderV3",
                callBack = object : BaseModel.OnSuccessCallback<DriverGrabbableOrderBean> {
                    override fun onSuccess(t: DriverGrabbableOrderBean) {
                        // Only a bean that passes checkResult reaches the listener, as
                        // QUERYSTATUSSUCCESS followed by the data.
                        if (checkResult(t.code, t.msg)) {
                            listener().setQueryStatus("QUERYSTATUSSUCCESS")
                            listener().setResultData(t)
                        }
                    }
                })
    }

    /**
     * The nine values are passed positionally, as page, size, driverCode, queryFlag, status,
     * orderTypes, key_1, key_2 and key_3. The named service method must take exactly these, in
     * this order, or Method.invoke throws IllegalArgumentException on the calling thread.
     */
    fun getServerDataList(
            page: String, size: String, driverCode: String, queryFlag: String, status: String?, orderTypes: List<String>?,
            key_1: String?, key_2: String?, key_3: String?,
            methodName: String, callBack: BaseModel.OnSuccessCallback<DriverGrabbableOrderBean>
    ) {
        // QUERYSTATUSLOADING is set before the lookup, so the listener sees loading even if the
        // lookup or the call fails.
        listener()?.setQueryStatus("QUERYSTATUSLOADING")
        // find the retrofit service method by its name and invoke it reflectively
        val methods = GetRetrofitService.getRetrofitService().javaClass.methods
        // Matching is by name only. If the service has overloads with this name, the first entry
        // of getMethods is taken, and that order is not fixed. If no method matches, null is
        // passed to setObservable.
        val method = methods.firstOrNull { methodName.equals(it.name) }
        setObservable(method?.let {
            // The reflective call runs right away on the caller's thread to build the Observable.
            // Only the later subscription work is moved to the IO scheduler.
            it.invoke(GetRetrofitService.getRetrofitService(), page, size, driverCode, queryFlag, status, orderTypes,
                    key_1, key_2, key_3) as Observable<DriverGrabbableOrderBean>
        })
        // Subscription work runs on Schedulers.io, and onNext and onError are delivered on the
        // main thread, so the listener can update views directly.
        setSubscription(observable()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Subscriber<DriverGrabbableOrderBean>() {
            override fun onNext(data: DriverGrabbableOrderBean) {
                // Each emitted bean is handed to the caller's callback, which decides on
                // checkResult and reporting.
                callBack.onSuccess(data)
            }

            override fun onError(error: Throwable) {
                // Any error sets QUERYSTATUSFAILED. Without a message, the normal network error
                // string is passed.
                listener().setQueryStatus("QUERYSTATUSFAILED")
                listener().setErrorMsg(if (!TextUtils.isEmpty(error.message)) error.message!! else AppUtils.getString(R.string.string_normal_net_error))
            }

            // Completion sets no status, because success is reported from onNext.
            override fun onCompleted() {

            }


        }))
    }
}
