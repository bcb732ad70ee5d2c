/*
 * Pairs a Driver with a token string; Serializable so it can nest inside LoginBean.
 */
package com.galsavik.driver.bean

import java.io.Serializable

data class LoginDataBean(
        val driver: Driver,
        val token: String
) : Serializable
