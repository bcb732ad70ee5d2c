/*
 * Wraps an oil price response as an Int code, an OilPriceBean payload and a message.
 */
package com.galsavik.driver.bean

data class GetOilPriceResultBean(
    val code: Int,
    val data: OilPriceBean,
    val msg: String
)
