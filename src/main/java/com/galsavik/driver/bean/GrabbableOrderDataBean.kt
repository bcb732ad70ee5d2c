/*
 * Holds a list of GrabbableOrederBean items along with the pages and total counts.
 */
package com.galsavik.driver.bean

data class GrabbableOrderDataBean(
    val list: List<GrabbableOrederBean>,
    val pages: Int,
    val total: Int
)
