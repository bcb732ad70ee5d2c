/*
 * One fee type entry, with code, name, remarks and status all held as strings.
 */
package com.galsavik.driver.bean

data class FeeTypesItemBean(
    val code: String,
    val name: String,
    val remarks: String,
    val status: String
)
