/*
 * A global logging front that forwards each level to the installed LogProxy and silently drops
 * calls made before setLogProxy.
 */
package app.logging

object Logger {
    private var logProxy: LogProxy? = null
    fun setLogProxy(logProxy: LogProxy) {
        this.logProxy = logProxy
    }

    fun debug(tag: String, msg: String) {
        logProxy?.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        logProxy?.i(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        logProxy?.w(tag, msg)
    }

    fun error(tag: String, msg: String) {
        logProxy?.e(tag, msg)
    }
}
