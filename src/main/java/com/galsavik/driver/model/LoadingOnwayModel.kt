/*
 * Builds a ParamsLoadingOnwayBean from the order code, the current time as a formatted string, the
 * coordinates held in MainActivity.LocationHolder and the two verBond values, then posts it under
 * "loadingOnway". The reply is logged before isSuccess decides whether viewModel() receives the
 * status and the result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.MainActivity
import com.galsavik.driver.bean.LoadingOnwayBean
import com.galsavik.driver.bean.ParamsLoadingOnwayBean
import com.bralario.retrofit.BaseDataResultListener
import app.util.Logger
import java.text.SimpleDateFormat
import java.util.Calendar

class LoadingOnwayModel(dataResultListener: BaseDataResultListener<LoadingOnwayBean>) :
    BaseModel<LoadingOnwayBean>(dataResultListener) {

    fun loadingOnway(
        orderCode: String,
        verBondNo: String,
        verBondTypeCode: String
    ) {

        // The time is taken when the call runs, and SimpleDateFormat uses the default locale and
        // time zone; HH gives a 24-hour clock, so 3:05 pm formats as 15:05:00 inside a
        // 19-character string.
        val date = Calendar.getInstance().getTime()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val goTime = format.format(date)
        Logger.info("sssssss code=" + orderCode + "&goTime=" + goTime)

        // The coordinates are read at call time and turned into strings with toString before they
        // go into the bean.
        val locationHolder = MainActivity.LocationHolder
        val longitude = locationHolder.longitude
        val latitude = locationHolder.latitude

        val paramsLoadingOnwayBean = ParamsLoadingOnwayBean(
                orderCode,
                goTime,
                longitude.toString(),
                latitude.toString(),
                verBondNo,
                verBondTypeCode
            )
        postRequest(
            paramsLoadingOnwayBean,
            "loadingOnway",
            object : OnSuccessCallback<LoadingOnwayBean> {
                override fun onSuccess(t: LoadingOnwayBean) {
                    Logger.info("sssssss loadingOnway code=" + t.code + " msg=" + t.msg
                            + " data=" + t.data + " orderId=" + t.orderId + " success="+ t.success)

                    if (isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            })
    }
}
