/*
 * Keeps a list of driver orders in the default MMKV store as one Gson JSON array under a single
 * key. Each change loads the whole list through loadOrders, edits it in memory and writes it all
 * back with persistOrders. Orders are matched by their code field, not by object identity.
 */
package app.driver

import android.text.TextUtils
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

object OrderCache {
    private const val SAVE_ORDER_COLLECT_UPLOAD_BEAN_KEY = "SAVE_ORDER_COLLECT_UPLOAD_BEAN_KEY"

    // Some callers reach these members through OrderCache.instance.
    val instance get() = this

    fun getOrders(): ArrayList<DriverOrderBeanItem> {
        val arrayList: ArrayList<DriverOrderBeanItem> = ArrayList()
        return loadOrders()
    }

    /**
     * Replaces by code: only the first stored order with the same code is removed, then the new
     * one is appended, so an updated order moves to the end of the list. Example: with [x1, y1]
     * stored, saving x2 gives [y1, x2].
     */
    fun saveOrder(driverOrderBeanItem: DriverOrderBeanItem) {
        ArrayList<DriverOrderBeanItem>()
        val orders: ArrayList<DriverOrderBeanItem> = loadOrders()
        val matches: ArrayList<DriverOrderBeanItem> = ArrayList<DriverOrderBeanItem>()
        val iterator: MutableIterator<DriverOrderBeanItem> = orders.iterator()
        while (iterator.hasNext()) {
            val next: DriverOrderBeanItem = iterator.next()
            if (next.code == driverOrderBeanItem.code) {
                matches.add(next)
            }
        }
        if (matches.size > 0) {
            orders.remove(matches.get(0))
        }
        orders.add(driverOrderBeanItem)
        persistOrders(orders)
    }

    /**
     * Unlike saveOrder, this removes every stored order whose code matches. If none matches, the
     * list is rewritten unchanged.
     */
    fun removeOrder(driverOrderBeanItem: DriverOrderBeanItem) {
        ArrayList<DriverOrderBeanItem>()
        val orders: ArrayList<DriverOrderBeanItem> = loadOrders()
        val matches: ArrayList<DriverOrderBeanItem> = ArrayList<DriverOrderBeanItem>()
        val iterator: MutableIterator<DriverOrderBeanItem> = orders.iterator()
        while (iterator.hasNext()) {
            val next: DriverOrderBeanItem = iterator.next()
            if (next.code == driverOrderBeanItem.code) {
                matches.add(next)
            }
        }
        val matchIterator: MutableIterator<DriverOrderBeanItem> = matches.iterator()
        while (matchIterator.hasNext()) {
            orders.remove(matchIterator.next())
        }
        persistOrders(orders)
    }

    fun loadOrders(): ArrayList<DriverOrderBeanItem> {
        var arrayList: ArrayList<DriverOrderBeanItem> = ArrayList<DriverOrderBeanItem>()
        val listString: String? = MMKV.defaultMMKV().getString(SAVE_ORDER_COLLECT_UPLOAD_BEAN_KEY, "")
        // A missing key yields the "" default, so a first run returns an empty list without
        // calling Gson.
        if (!TextUtils.isEmpty(listString)) {
            arrayList = Gson().fromJson(
                listString,
                object : TypeToken<List<DriverOrderBeanItem?>?>() {}.type,
            )
        }
        return arrayList
    }

    fun persistOrders(driverOrderBeanItems: ArrayList<DriverOrderBeanItem>) {
        MMKV.defaultMMKV()
            .putString(SAVE_ORDER_COLLECT_UPLOAD_BEAN_KEY, Gson().toJson(driverOrderBeanItems))
    }
}
