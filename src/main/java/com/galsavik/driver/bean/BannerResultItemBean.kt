/*
 * One entry of BannerResultContentBean's list, carrying only its img string.
 */
package com.galsavik.driver.bean

data class BannerResultItemBean(
    val img: String
)
