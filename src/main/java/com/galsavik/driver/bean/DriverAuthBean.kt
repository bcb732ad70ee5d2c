/*
 * Holds a single integer status, compared by value as a data class.
 */
package com.galsavik.driver.bean

data class DriverAuthBean(
    val status: Int
)
