/*
 * Holds a code, a creation date and five p-prefixed values, all as non-null Strings.
 */
package com.galsavik.driver.bean

data class OilPriceBean(
        val code: String,
        val p0: String,
        val p89: String,
        val p92: String,
        val p95: String,
        val p98: String,
        val createDate: String
)
