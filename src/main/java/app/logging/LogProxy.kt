/*
 * A four-level logging sink taking a tag and message; Logger forwards its calls here.
 */
package app.logging

interface LogProxy {

    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
