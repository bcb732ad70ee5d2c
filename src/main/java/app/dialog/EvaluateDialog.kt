/*
 * Shows a centered dialog, 327dp wide, with two radio groups and cancel and submit text buttons.
 * Both buttons use this dialog as their click listener, and onClick tells them apart by comparing
 * the clicked view with each view found by id. Submit reports two booleans to the listener, and
 * only cancel closes the dialog.
 */
package app.dialog

import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import ui.DisplayUtils
import com.galsavik.driver.R

class EvaluateDialog : Dialog, View.OnClickListener {

    interface EvaluateListener {
        fun onEvaluated(convenientToPark: Boolean, goodOnTime: Boolean)
    }

    @JvmField var listener: EvaluateListener? = null

    fun setListener(listener: EvaluateListener?) {
        this.listener = listener
    }

    override fun onClick(v: View?) {

        if(v == this.findViewById<TextView>(ResourceIds.tvEvaluateCancel)) {
            this.dismiss()
        } else if(v == this.findViewById<TextView>(ResourceIds.tvEvaluateSubmit)) {
            // This is true only when the checked id equals R.id.rb_convenient_to_park, so a group
            // with nothing checked reports false, because checkedRadioButtonId returns -1.
            val rbConvenientToPark = this.findViewById<RadioGroup>(ResourceIds.rgConvenientToPark).checkedRadioButtonId == R.id.rb_convenient_to_park
            val rbIsGoodOnTime = this.findViewById<RadioGroup>(ResourceIds.rgGoodOnTime).checkedRadioButtonId == R.id.rb_is_good_on_time_yes

            // Submit does not dismiss the dialog, and with no listener set the click has no
            // visible effect.
            this.listener?.onEvaluated(rbConvenientToPark,rbIsGoodOnTime)
        }
    }

    constructor(context: Context) : this(context, R.style.normal_dialog_theme)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_evalutate)

        // The width is converted from 327dp to pixels for the screen density, and the height wraps
        // the content.
        window?.setLayout(DisplayUtils.dpToPx(context, 327f),ViewGroup.LayoutParams.WRAP_CONTENT)

        this.findViewById<TextView>(ResourceIds.tvEvaluateCancel).setOnClickListener(this)
        this.findViewById<TextView>(ResourceIds.tvEvaluateSubmit).setOnClickListener(this)
    }

}
