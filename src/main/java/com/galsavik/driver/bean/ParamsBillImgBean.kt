/*
 * Pairs a bill code with an image URL as required mutable strings.
 */
package com.galsavik.driver.bean

class ParamsBillImgBean (
    var billCode: String,
    var billImgUrl: String
)
