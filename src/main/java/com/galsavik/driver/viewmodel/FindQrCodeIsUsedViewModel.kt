package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.FindIsQrcodeUsedBean
import com.galsavik.driver.model.FindQrCodeIsUsedModel

class FindQrCodeIsUsedViewModel:BaseViewModel<FindIsQrcodeUsedBean>(){
    //判断二维码是否被使用
    var qrCodeIsUsedModel: FindQrCodeIsUsedModel = FindQrCodeIsUsedModel(this)
    init {
        setModel(qrCodeIsUsedModel)
    }

    /**
     * 判断二维码是否被使用
     */
    fun findQrCodeIsUsed(qrcode:String){
        // qrcode is forwarded unchanged and is not checked for emptiness; the answer is posted as
        // a FindIsQrcodeUsedBean.
        qrCodeIsUsedModel.isQrCodeUsed(qrcode)
    }

    // Answers arrive on the main thread (BaseModel), so each one is delivered rather than replaced
    // by the next before the main thread runs.
    override fun setResultData(result: FindIsQrcodeUsedBean) {
        resultData.value = result
    }
}
