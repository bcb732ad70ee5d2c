/*
 * Shows a bottom-anchored dialog for choosing between two share types, plus a cancel row. The two
 * LinearLayout rows and the cancel text send their clicks to onClick, which tells them apart by
 * comparing the clicked view with each view found by id. A share row notifies the listener and
 * then dismisses. Cancel only dismisses.
 */
package app.dialog

import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galsavik.driver.R

class ShareTypeDialog : Dialog, View.OnClickListener {

    /**
     * 定义 event事件接口
     */
    interface ShareTypeListener {
        fun onFirstClick()
        fun onSecondClick()
    }

    @JvmField var listener: ShareTypeListener? = null

    fun setListener(listener: ShareTypeListener?) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        // The listener runs before dismiss, and a null listener still lets the dialog close.
        if (v == this.findViewById<LinearLayout>(ResourceIds.llShareTypeFirst)) {
            this.listener?.onFirstClick()
            this.dismiss()
        } else if (v == this.findViewById<LinearLayout>(ResourceIds.llShareTypeSecond)) {
            this.listener?.onSecondClick()

            this.dismiss()
        } else if (v == this.findViewById<TextView>(ResourceIds.tvCancel)) {
            this.dismiss()
        }
    }

    constructor(context: Context) : this(context, R.style.normal_dialog_theme)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_bottom_share_type_select)
        // Full width with wrapped height, together with bottom gravity, makes the dialog a sheet
        // along the bottom edge that uses the main_menu_animStyle animations.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置窗口底部弹出
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)
        findViewById<LinearLayout>(ResourceIds.llShareTypeFirst).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.llShareTypeSecond).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tvCancel).setOnClickListener(this)
    }

}
