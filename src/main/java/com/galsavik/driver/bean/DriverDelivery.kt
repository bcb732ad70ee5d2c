/*
 * Holds a delivery count and weight as mutable strings, not numbers.
 */
package com.galsavik.driver.bean

data class DriverDelivery(
    var deliveryCount: String,
    var deliveryWeight: String,
)
