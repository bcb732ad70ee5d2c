/*
 * Holds a code, a return-bill URL and a collection-address list that may be null.
 */
package com.galsavik.driver.bean

data class OrderDetailUpdateBean(
    val code: String,
    val collectAddressInfoList: List<CollectAddressInfoItemBean>?,
    val returnBillURL: String
)
