/*
 * Shows a consent dialog that cannot be cancelled. Its body text describes how personal data is
 * collected and used, and it ends with two red, clickable agreement titles. Each title opens a web
 * page in H5Activity. Confirm notifies dismissListener, then protocolListener.onAgree, then
 * closes. Cancel can be hidden; when shown, it notifies onDisagree and closes. Both listeners are
 * optional.
 */
package app.dialog

import adapter.ResourceIds
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.driver.SpanBuilder
import ui.DisplayUtils
import com.galsavik.driver.R
import com.galsavik.driver.activity.H5Activity

class ProtocolDialog : NonCancelableDialog {
    interface DismissListener {
        fun onDismiss()
    }

    @JvmField var protocolListener: ProtocolListener? = null
    @JvmField var dismissListener: DismissListener? = null

    interface ProtocolListener {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * Uses normal_dialog_theme and otherwise behaves like the full constructor.
     */
    constructor(context: Context, messageContent: String, showNoButton: Boolean, yesButtonText: String, noButtonText: String)
            : this(context, R.style.normal_dialog_theme, messageContent,showNoButton,yesButtonText,noButtonText)


    /**
     * Because updateDrawState is overridden without calling the superclass, the link is drawn in
     * the red color only, without the default link underline.
     */
    class UserAgreementSpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            H5Activity.start( "http://privacy.example:8080/app%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE/app.html", context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(R.color.drak_red)
        }
    }

    class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            H5Activity.start("http://privacy.example:8080/app%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE/index.html?t=1", context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(R.color.drak_red)
        }
    }


    constructor(context: Context, themeResId: Int, messageContent: String, showNoButton: Boolean, yesButtonText: String, noButtonText: String) : super(
        context,
        themeResId
    ) {
        setContentView(R.layout.layout_dialog_pro_message)
        DisplayUtils.applyWindowStyle(window, context)


        // An empty string keeps the label defined in the layout.
        if (!TextUtils.isEmpty(yesButtonText)) {
            this.findViewById<TextView>(ResourceIds.tvConfirm).text = yesButtonText
        }

        if (!TextUtils.isEmpty(noButtonText)) {
            this.findViewById<TextView>(ResourceIds.tvCancel).text = noButtonText
        }

        // The two bracketed titles get the red color and their clickable span, and the surrounding
        // text is set to black.
        SpanBuilder.into(this.findViewById<TextView>(ResourceIds.tvProtocolContent))
            .append("     亲爱的用户，感谢您使用我们的产品，我们很重视您的隐私。您在使用我们的产品时，" +
                    "我们可能会收集和使用您的相关信息，特向您说明如下：您在我们平台上注册账户或使用定位,分享,推送,语音,完成订" +
                    "单等相关服务时，将会提供与使用相关的个人信息，收集定位，设备MAC地址、软件安装列表，相册，相机，拨打电话," +
                    "运营商SIM信息，AndroidID；未经您的同意，我们不会从第三方获取、共享或向其提供您的信息；您可以查询，更正，删" +
                    "除您的个人信息等，点击同意即表示您已阅读并同意全部条款。" + "\n\n"+
                    "我们非常重视您的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击")
            .color(context.getResources().getColor(R.color.black))
            .append("《用户协议》")
            .color(context.getResources().getColor(R.color.drak_red))
            .span(UserAgreementSpan(context))
            .append("和")
            .color(context.getResources().getColor(R.color.black))
            .append("《隐私协议》")
            .color(context.getResources().getColor(R.color.drak_red))
            .span(PrivacyPolicySpan(context))
            .build()

        this.findViewById<TextView>(ResourceIds.tvCancel).setOnClickListener {
            onNegativeClick(it)
        }
        // When showNoButton is false, confirm is the only way to close the dialog, because back
        // presses and outside touches cannot cancel it.
        this.findViewById<TextView>(ResourceIds.tvCancel).visibility = if (showNoButton) View.VISIBLE else View.GONE
        this.findViewById<TextView>(ResourceIds.tvConfirm).setOnClickListener {
            onPositiveClick(it)
        }

    }

    /**
     * Declining does not notify dismissListener; only agreeing does.
     */
    private fun onNegativeClick(view: View?) {
        protocolListener?.onDisagree()
        this.dismiss()
    }

    /**
     * The order is dismissListener, then onAgree, then dismiss, so both callbacks run while the
     * dialog is still showing.
     */
    fun onPositiveClick(view: View?) {
        this.dismissListener?.onDismiss()
        this.protocolListener?.onAgree()
        this.dismiss()
    }

    fun setDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }

}
