/*
 * Checks whether a QR code is already used by sending it under "findQrcodeUsed". An accepted
 * FindIsQrcodeUsedBean gets the queried code attached before it is stored.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.FindIsQrcodeUsedBean
import com.bralario.retrofit.BaseDataResultListener

class FindQrCodeIsUsedModel(dataResultListener: BaseDataResultListener<FindIsQrcodeUsedBean>) : BaseModel<FindIsQrcodeUsedBean>(dataResultListener) {


    fun isQrCodeUsed(qrcode: String) {
        requestWithParams(arrayOf(qrcode), "findQrcodeUsed", object : OnSuccessCallback<FindIsQrcodeUsedBean> {
            override fun onSuccess(t: FindIsQrcodeUsedBean) {
                if (isResultSuccess(t.code, t.msg)) {
                    // Copies the request's qrcode into the reply, so the stored result carries the
                    // code it answers.
                    t.checkedCode = qrcode
                    getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResult().resultData = t
                }
            }

        })
    }
}
