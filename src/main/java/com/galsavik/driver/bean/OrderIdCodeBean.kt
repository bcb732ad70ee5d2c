/*
 * Mutable pair of an order ID and a QR code string.
 */
package com.galsavik.driver.bean

class OrderIdCodeBean(orderId: String, qrcode: String) {
    var orderId: String = ""
        get() = field
        set(value) {
            field = value
        }
    var qrcode: String = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * Copies the constructor arguments over the empty defaults.
     */
    init {
        this.orderId = orderId
        this.qrcode = qrcode
    }
}
