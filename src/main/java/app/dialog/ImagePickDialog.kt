/*
 * Bottom dialog offering album, camera or cancel. Album and camera call the matching listener
 * method and then dismiss the dialog; cancel only dismisses.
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

class ImagePickDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.normal_dialog_theme
) : Dialog(context, themeResId), View.OnClickListener {
    var listener: PickListener? = null

    interface PickListener {
        fun onTakePhoto()
        fun onPickFromAlbum()
    }

    init {
        setContentView(R.layout.layout_dialog_bottom_img)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)

        findViewById<TextView>(ResourceIds.tvAlbum).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tvTakePhoto).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tvCancel).setOnClickListener(this)
    }

    /**
     * The listener call comes before dismiss, so the callback runs while the dialog is still
     * showing.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(ResourceIds.tvAlbum)) {
            listener?.onPickFromAlbum()
            dismiss()
        }else if (v == findViewById<TextView>(ResourceIds.tvTakePhoto)) {
            listener?.onTakePhoto()
            dismiss()
        }else if (v == findViewById<TextView>(ResourceIds.tvCancel)) {
            dismiss()
        }
    }
}
