/*
 * Bottom dialog for switching between an online and a test environment. Init asks
 * GetRetrofitService which environment is active, colours that option drak_red and the other
 * design_text_black. Each option then calls a listener method and dismisses the dialog.
 */
package app.dialog

import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.galsavik.driver.R
import com.bralario.retrofit.GetRetrofitService

class EnvSelectDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.normal_dialog_theme) : Dialog(context, themeResId), View.OnClickListener {
    var listener : EnvListener? = null
    init {
        setContentView(R.layout.layout_dialog_bottom_envselect)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)
        val tvOnlineEnv = ResourceIds.tvOnlineEnv
        findViewById<TextView>(tvOnlineEnv).setOnClickListener(this)
        val tvTestEnv = ResourceIds.tvTestEnv
        findViewById<TextView>(tvTestEnv).setOnClickListener(this)
        val tvCancel = ResourceIds.tvCancel
        findViewById<TextView>(tvCancel).setOnClickListener(this)
        // Read once at construction, so the highlight shows the environment active when the dialog
        // was created, not any later change.
        val systemApiDomain = GetRetrofitService.isOnLineEnv()
        if (systemApiDomain){
            findViewById<TextView>(tvOnlineEnv).setTextColor(this.context.resources.getColor(R.color.drak_red))
            findViewById<TextView>(tvTestEnv).setTextColor(this.context.resources.getColor(R.color.design_text_black))
        }else{
            findViewById<TextView>(tvTestEnv).setTextColor(this.context.resources.getColor(R.color.drak_red))
            findViewById<TextView>(tvOnlineEnv).setTextColor(this.context.resources.getColor(R.color.design_text_black))
        }
    }

    /**
     * Views are identified by looking each one up again and comparing it with the clicked view.
     * Each id therefore has to resolve to exactly one view in this layout.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(ResourceIds.tvOnlineEnv)){
            listener?.onSelectTest()
            dismiss()
        }else if (v == findViewById<TextView>(ResourceIds.tvTestEnv)){
            listener?.onSelectOnline()
            dismiss()
        }else if (v == findViewById<TextView>(ResourceIds.tvCancel)){
            // Cancel dismisses without calling any listener method.
            dismiss()
        }
    }

    interface EnvListener{
        fun onSelectTest()
        fun onSelectOnline()
    }
}
