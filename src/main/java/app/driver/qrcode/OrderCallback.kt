package app.driver.qrcode

import com.galsavik.driver.bean.OrderIdCodeBean

/**
 * Reports an order code as a parsed bean, or reports that the user cancelled.
 */
interface OrderCallback {
    fun onOrderCode(orderCode: OrderIdCodeBean)

    fun onCancel()

    fun formatCode(code: String): String
}
