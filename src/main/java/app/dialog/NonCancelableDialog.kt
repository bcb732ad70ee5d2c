/*
 * Dialog base class that the back key and outside touches cannot cancel, so it closes only through
 * dismiss calls.
 */
package app.dialog

import android.app.Dialog
import android.content.Context

open class NonCancelableDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
