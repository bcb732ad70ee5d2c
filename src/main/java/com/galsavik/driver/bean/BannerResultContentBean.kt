/*
 * Data payload of BannerResultBean, holding its list of banner entries.
 */
package com.galsavik.driver.bean

data class BannerResultContentBean(
    val list: List<BannerResultItemBean>
)
