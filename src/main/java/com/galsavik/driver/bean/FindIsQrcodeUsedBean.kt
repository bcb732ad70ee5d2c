package com.galsavik.driver.bean

/**
 * data holds one object, not a list as in FeeTypesBean.
 */
data class FindIsQrcodeUsedBean(
    val code: Int,
    val `data`: FindIsQrcodeUsedContentBean,
    val msg: String,
    val orderId: Any,
    val success: Any
) {
    // The code that was asked about; FindQrCodeIsUsedModel sets it, the server doesn't send it.
    var checkedCode = ""
}
