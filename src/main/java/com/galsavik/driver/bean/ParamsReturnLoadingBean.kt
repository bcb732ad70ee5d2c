/*
 * Wraps a single mutable code string, which must be passed at construction.
 */
package com.galsavik.driver.bean

class ParamsReturnLoadingBean(
    var code: String
)
