/*
 * Installs a Logger proxy that passes each debug, error, info and warning call, tag and message
 * unchanged, to the matching android.util.Log method so the output appears in Logcat.
 */
package app.config

import android.util.Log
import app.logging.LogProxy
import app.logging.Logger

/** Install a platform logger implementation that writes to Logcat. */
fun installLogger() {
    Logger.setLogProxy(object : LogProxy {
        override fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        override fun e(tag: String, msg: String) {
            Log.e(tag, msg)
        }

        override fun i(tag: String, msg: String) {
            Log.i(tag, msg)
        }

        override fun w(tag: String, msg: String) {
            Log.w(tag, msg)
        }
    })
}
