/*
 * Shows a fixed-width confirmation dialog with cancel, confirm and close controls, and reports the
 * choice through an optional listener. Construction inflates the layout, sizes the window and
 * makes the dialog the click handler for all three controls. onClick matches the clicked view
 * against each control and dismisses the dialog in every matched case.
 */
package app.dialog

import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.galsavik.driver.R
import ui.DisplayUtils

class AuthDialog @JvmOverloads constructor(
    context: Context,
    themeResI: Int = R.style.normal_dialog_theme
) : Dialog(context, themeResI), View.OnClickListener{
  var listener : AuthListener? = null

    interface AuthListener{
        fun onConfirm()
        fun onDismiss()
    }

    init {
        setContentView(R.layout.layout_dialog_authentication)
        val window = window
        window?.let {
            // Width is 327dp converted to pixels for the current display; height follows the
            // content.
            it.setLayout(DisplayUtils.dp2px(context, 327.0f), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(ResourceIds.tvAuthCancel).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tvAuthConfirm).setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.ivAuthClose).setOnClickListener(this)
    }

    /**
     * Hides the close icon and turns off both outside-touch and back-key dismissal, so cancel and
     * confirm are the only ways out.
     */
    fun setupView(){
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(ResourceIds.ivAuthClose).visibility = View.GONE
        setCancelable(false)
    }

    override fun onClick(view: View?) {
        if (view == findViewById<TextView>(ResourceIds.tvAuthCancel)){
            listener.let {
                it?.onDismiss()
            }
            dismiss()
        }else if (view == findViewById<TextView>(ResourceIds.tvAuthConfirm)){
          listener.let {
              it?.onConfirm()
          }
            dismiss()
        }else if (view == findViewById<ImageView>(ResourceIds.ivAuthClose)){
            // The close icon dismisses without calling the listener, whereas cancel calls
            // onDismiss first.
            dismiss()
        }
    }
}
