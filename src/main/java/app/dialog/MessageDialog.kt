/*
 * Builds a prompt with one message whose yes and no buttons report to an optional ButtonListener
 * and then close the dialog. A button caption replaces the layout's default text only when it is
 * non-empty. The no button stays hidden unless showNoButton is true.
 */
package app.dialog

import adapter.ResourceIds
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galsavik.driver.R
import ui.DisplayUtils

/**
 * 单条信息提示对话框
 */
class MessageDialog(
    context: Context,
    themeResId: Int,
    messageContent: String,
    showNoButton: Boolean,
    yesButtonText : String,
    noButtonText : String
) : NonCancelableDialog(context, themeResId) {

    private var dismissListener: DismissListener? = null
    /**
     * This property is public, so callers can assign it directly. If it is left null, tapping
     * either button just closes the dialog.
     */
    var buttonListener: ButtonListener? = null


    constructor(
        context: Context,
        messageContent: String,
        showNoButton: Boolean,
        yesButtonText : String,
        noButtonText : String
    ) : this(context, R.style.normal_dialog_theme,messageContent,showNoButton,yesButtonText,noButtonText)

    init {
        setContentView(R.layout.layout_dialog_normal_message)
        DisplayUtils.setTransparentStatusBar(window, context)
        if(!TextUtils.isEmpty(yesButtonText)){
            this@MessageDialog.findViewById<TextView>(ResourceIds.tv_yes).setText(yesButtonText)
        }
        if(!TextUtils.isEmpty(noButtonText)){
            this@MessageDialog.findViewById<TextView>(ResourceIds.tv_no).setText(noButtonText)
        }
        this@MessageDialog.findViewById<TextView>(ResourceIds.tv_message).text = messageContent
        // The no button reports onNo and then closes the dialog. The DismissListener is not called
        // on this path.
        this@MessageDialog.findViewById<TextView>(ResourceIds.tv_no).setOnClickListener {
            buttonListener?.onNo()
            dismiss()
        }
        this@MessageDialog.findViewById<TextView>(ResourceIds.tv_no).visibility =
            if (showNoButton) View.VISIBLE else View.GONE
        // The yes button first calls the DismissListener, then onYes, and then closes the dialog.
        // Both listeners therefore see the tap before dismiss runs.
        this@MessageDialog.findViewById<TextView>(ResourceIds.tv_yes).setOnClickListener {
            dismissListener?.onDismiss()
            buttonListener?.onYes()
            dismiss()
        }
    }

    fun setDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    interface DismissListener {
        fun onDismiss()
    }

    interface ButtonListener{
        fun onYes()
        fun onNo()
    }

}
