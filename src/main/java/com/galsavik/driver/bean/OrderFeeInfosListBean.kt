/*
 * Mutable order fee record; Serializable lets Java object streams write and restore it.
 */
package com.galsavik.driver.bean

import java.io.Serializable

data class OrderFeeInfosListBean (
    var amt: String,
    var basicFeeCode: String,
    var basicFeeName: String,
    var code: String,
    var orderNo: String,
    var orderStatus: String,
    var showAmt: String
) : Serializable
