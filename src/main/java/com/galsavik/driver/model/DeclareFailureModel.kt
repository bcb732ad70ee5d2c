/*
 * Files a failure report. Nine caller strings (driverCode, driverName, hitchDate, img, remarks,
 * verBondNo, failureType, status and orgCode) are packed in that order into a
 * ParamsDeclareFailureBean and posted under "declareFailure". An accepted NormalResultBean is
 * stored with a success status.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsDeclareFailureBean
import com.bralario.retrofit.BaseDataResultListener

class DeclareFailureModel(dataResultListener: BaseDataResultListener<NormalResultBean>) :
    BaseModel<NormalResultBean>(dataResultListener) {

    fun declareFailure(
        driverCode: String,
        driverName: String,
        hitchDate: String,
        img: String,
        remarks: String,
        verBondNo: String,
        failureType: String,
        status: String,
        orgCode: String
    ) {
        // The bean's constructor takes the arguments by position and all nine are Strings, so two
        // swapped arguments would still compile.
        requestWithBody(
            ParamsDeclareFailureBean(driverCode, driverName, hitchDate, img, remarks, verBondNo, failureType, status, orgCode),
            "declareFailure",
            object : OnSuccessCallback<NormalResultBean> {
                override fun onSuccess(t: NormalResultBean) {
                    if (isResultSuccess(t.code, t.msg)) {
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }
}
