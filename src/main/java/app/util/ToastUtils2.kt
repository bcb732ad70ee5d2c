/*
 * Shows short toasts using state shared in the companion. It drops calls that come too soon after
 * the previous one, empty messages, messages containing the text "on a null", and every call while
 * enabled is false. show, toast and showMessage only forward to showToast.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

class ToastUtils2 {
    companion object {
        private var toast: Toast? = null
        private var lastShowTime = 0L
        var enabled = true
        fun showToast(context: Context, msg: CharSequence?) {
            val time = System.currentTimeMillis()
            // lastShowTime moves forward before the other checks run, so even a suppressed call
            // starts a new quiet window.
            if (time - lastShowTime < AppConfig.limit * 2) return
            lastShowTime = time

            if (enabled && !TextUtils.isEmpty(msg)
                && !msg.toString().contains("on a null")
            ) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                toast?.show()
            }
        }

        fun show(context: Context, msg: CharSequence?) = showToast(context, msg)
        fun toast(context: Context, msg: CharSequence?) = showToast(context, msg)
        fun showMessage(context: Context, msg: CharSequence?) = showToast(context, msg)
    }
}
