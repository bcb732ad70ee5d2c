package app.driver.qrcode

import com.galsavik.driver.bean.OrderIdCodeBean

/**
 * DAO of ORDER_ID_CODE_TABLE (implemented by OrderCallback_Impl): onOrderCode stores an order's
 * scanned codes, onCancel empties the table, formatCode reads the codes stored for an orderId.
 */
interface OrderCallback {
    fun onOrderCode(orderCode: OrderIdCodeBean)

    fun onCancel()

    fun formatCode(code: String): String
}
