/*
 * Sends a bill code with its image string through the inherited request and passes an accepted
 * reply on to the listener.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsBillImgBean
import com.bralario.retrofit.BaseDataResultListener

//上传单据图片
class UploadBillimgModel(
    dataResultListener: BaseDataResultListener<NormalResultBean>
) : BaseModel<NormalResultBean>(dataResultListener) {

    fun uploadBillImg(billCode: String, billCodeImg: String) {
        // The two strings go into ParamsBillImgBean in this order and are sent under the key
        // "billChecked".
        request<NormalResultBean>(ParamsBillImgBean(billCode, billCodeImg),"billChecked",
            object : BaseModel.OnSuccessCallback<NormalResultBean> {
                override fun onSuccess(t: NormalResultBean) {
                    // Success status is set before the data, and neither is sent when checkCode
                    // rejects the code.
                    if (checkCode(t.code, t.msg)) {
                        listener.setQueryStatus("QUERYSTATUSSUCCESS")
                        listener.setResultData(t)
                    }
                }
            })
    }

}
