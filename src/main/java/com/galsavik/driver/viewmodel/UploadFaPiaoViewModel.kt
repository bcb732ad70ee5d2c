/*
 * Uploads an invoice by passing its code and image reference to UploadBillimgModel's
 * uploadBillImg. The model is registered with the base class in init.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.model.UploadBillimgModel

class UploadFaPiaoViewModel : BaseViewModel<NormalResultBean>(){
    private var uploadBillImgModel: UploadBillimgModel = UploadBillimgModel(this)

    init {
        setModel(uploadBillImgModel)
    }

    fun uploadInvoice(billCode: String, billCodeImg: String) {
        uploadBillImgModel.uploadBillImg(billCode,billCodeImg)
    }
}
