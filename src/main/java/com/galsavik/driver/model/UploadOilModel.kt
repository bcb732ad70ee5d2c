/*
 * Packs a fuel record's fields into one bean and sends it through the inherited request under the
 * key "uploadOilRecord", passing an accepted reply to the listener.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.ParamsUploadOilBean
import com.galsavik.driver.bean.UploadOilResultBean
import com.bralario.retrofit.BaseDataResultListener

class UploadOilModel(dataResultListener: BaseDataResultListener<UploadOilResultBean>) :
    BaseModel<UploadOilResultBean>(dataResultListener) {

    fun uploadOil(
        driverCode: String,
        driverName: String,
        verBondNo: String,
        recordDate: String,
        oilAddress: String,
        oilCount: Int,
        oilPrice: Double,
        oilAmount: Double,
        totalMoney: Double,
        remarks: String,
        img: String,
        oilCardNo: String,
        orgCode: String,
        degree: String
    ) {
        // Arguments are positional and must follow the bean's constructor order; swapping two
        // Strings, or oilPrice, oilAmount and totalMoney, would compile and still send wrong
        // values.
        request<UploadOilResultBean>(
            ParamsUploadOilBean(
                driverCode, driverName, verBondNo, recordDate, oilAddress,
                oilCount, oilPrice, oilAmount, totalMoney, remarks, img, oilCardNo, orgCode, degree
            ),
            "uploadOilRecord",
            object : BaseModel.OnSuccessCallback<UploadOilResultBean> {
                override fun onSuccess(t: UploadOilResultBean) {
                    // Success status goes out before the data, and neither is sent for a rejected
                    // code.
                    if (checkCode(t.code, t.msg)) {
                        listener.setQueryStatus("QUERYSTATUSSUCCESS")
                        listener.setResultData(t)
                    }
                }
            })
    }
}
