/*
 * Pairs a non-null name with a code that may be null.
 */
package com.galsavik.driver.bean

data class CarTypeBeanS(
        val code: String?,
        val name: String
)
