package app.returndetail

import android.app.Dialog
import android.content.Context
import com.galsavik.driver.R

/**
 * A spinner shown while a request runs. Taps outside don't close it; the back key does.
 */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(R.layout.layout_dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
