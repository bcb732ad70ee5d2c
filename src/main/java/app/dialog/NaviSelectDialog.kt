/*
 * Shows a bottom-anchored dialog with two option rows and a cancel row. Each row sends its click
 * to onClick, which tells them apart by comparing the clicked view with the views found by id. An
 * option click notifies the listener and then dismisses. Cancel dismisses without any callback.
 */
package app.dialog

import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galsavik.driver.R

class NaviSelectDialog : Dialog, View.OnClickListener {

    /**
     * 定义 event事件接口
     */
    interface NaviSelectListener {
        fun onFirstClick()
        fun onSecondClick()
    }

    @JvmField var listener: NaviSelectListener? = null

    fun setListener(listener: NaviSelectListener?) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(ResourceIds.tvNaviFirstOption)) {
            // The listener runs before dismiss, while the dialog is still showing, and a null
            // listener still lets the dialog close.
            this.listener?.onFirstClick()
            this.dismiss()
        } else if (v == findViewById<TextView>(ResourceIds.tvNaviSecondOption)) {
            this.listener?.onSecondClick()

            this.dismiss()
        } else if (v == findViewById<TextView>(ResourceIds.tvCancel)) {
            this.dismiss()
        }
    }

    constructor(context: Context) : this(context, R.style.normal_dialog_theme)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_bottom_naviselect)
        // The window uses full screen width and wrapped height, so together with bottom gravity it
        // appears as a sheet along the bottom edge.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置窗口底部弹出
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)
        findViewById<TextView>(ResourceIds.tvNaviFirstOption).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tvNaviSecondOption).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tvCancel).setOnClickListener(this)
    }

}
