/*
 * Shows a non-cancelable dialog that edits either a material quantity or, when minNum is the
 * string "null", a masked code, and reports the accepted value through ConfirmListener. The init
 * block builds the view and wires the text watcher and both buttons. show and dismiss add keyboard
 * handling around the base dialog. Save checks the field in place with AppUtils.showError and
 * calls onConfirm only when every check passes; it never dismisses, so the caller must close the
 * dialog.
 */
package app.returndetail

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.NonCancelableDialog
import app.util.Logger
import com.galsavik.driver.R
import ui.DisplayUtils
import ui.KeyboardUtils
import util.AppUtils

class ChangeNumDialog(
        context: Context, theme: Int, materialName: String, materialUnit: String,
        materialNum: String, minNum: String, transport: String
) : NonCancelableDialog(context, theme) {

    init {
        setContentView(R.layout.layout_dialog_change_num)
        DisplayUtils.setupWindow(window, context)
        // The literal string "null", not a Kotlin null, marks an absent transport; any other value
        // reveals the site-name and number rows, and save then reads the site-name field.
        if (transport != "null") {
            findViewById<LinearLayout>(R.id.text_site_name).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.text_number).visibility = View.VISIBLE
        }
        // In code mode the field takes text shown masked as a password, and none of the quantity
        // handling below is attached.
        if (minNum == "null") {
            findViewById<EditText>(R.id.et_material_nums).setHint(R.string.string_please_input_phonenumber_code)
            findViewById<EditText>(R.id.et_material_nums).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            // A stored quantity that parses to zero leaves the field empty, so the hint shows
            // instead.
            if (AppUtils.parseDouble(materialNum) == 0.0) {
                findViewById<EditText>(R.id.et_material_nums).setText("")
            } else {
                findViewById<EditText>(R.id.et_material_nums).setText(materialNum)
            }
            findViewById<EditText>(R.id.et_material_nums).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val string = findViewById<EditText>(R.id.et_material_nums).text.toString()
                    // Only a text that is exactly "." is cleared; ".5" or "1." are kept.
                    if (string == ".") { // 处理当用户第一个点为输入框第一字符情况
                        Logger.debug("materialNumsesr--3")
                        findViewById<EditText>(R.id.et_material_nums).setText("")
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        findViewById<TextView>(R.id.text_unit).text = materialUnit
        findViewById<TextView>(R.id.text_name).text = materialName
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.et_material_nums), context)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            // Code mode ignores minNum: any non-empty text is confirmed with parseDouble("0") as
            // the number and the raw text as the second argument.
            if (minNum == "null") {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_material_nums).text.toString())) {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_material_nums).text.toString())) {
                        AppUtils.showError(findViewById(R.id.et_material_nums), AppUtils.getString(R.string.string_please_input_phonenumber_code))
                    }
                } else
                    listener?.onConfirm(AppUtils.parseDouble("0"), findViewById<EditText>(R.id.et_material_nums).text.toString())
            } else {
                // Checks run in order and stop at the first failure: empty, then zero, then below
                // minNum, which is skipped when minNum is empty. With minNum "5", entering "3"
                // shows the must-be-bigger message followed by "5".
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_material_nums).text.toString()))
                    AppUtils.showError(findViewById(R.id.et_material_nums), AppUtils.getString(R.string.string_please_input_nums))
                else if (AppUtils.parseDouble(findViewById<EditText>(R.id.et_material_nums).text.toString()) == 0.0)
                    AppUtils.showError(findViewById(R.id.et_material_nums), AppUtils.getString(R.string.string_num_cant_be_zero))
                else if (!TextUtils.isEmpty(minNum) && AppUtils.parseDouble(findViewById<EditText>(R.id.et_material_nums).text.toString()) < AppUtils.parseDouble(minNum)) {
                    AppUtils.showError(findViewById(R.id.et_material_nums), AppUtils.getString(R.string.string_num_must_bigger_than) + minNum)
                } else
                    listener?.onConfirm(AppUtils.parseDouble(findViewById<EditText>(R.id.et_material_nums).text.toString()), if (transport == "null") "" else findViewById<EditText>(R.id.edit_site_name).text.toString())
            }
        }
    }

    /**
     * Stays null until setListener is called; a save that passes every check then does nothing
     * visible.
     */
    private var listener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirm(number: Double, number1: String)
    }

    fun setListener(l: ConfirmListener?) {
        this.listener = l
    }

    /**
     * The shorter constructor passes transport "null", so the site rows stay hidden and onConfirm
     * gets an empty string as its second argument in quantity mode.
     */
    constructor(context: Context, materialName: String, materialUnit: String, materialNum: String, minNum: String) : this(context, R.style.normal_dialog_theme, materialName, materialUnit, materialNum, minNum, "null")
    constructor(context: Context, materialName: String, materialUnit: String, materialNum: String, minNum: String, transport: String) : this(context, R.style.normal_dialog_theme, materialName, materialUnit, materialNum, minNum, transport)


    /**
     * Selecting all lets the first keystroke replace a prefilled quantity; focus and keyboard are
     * requested before super.show displays the window.
     */
    override fun show() {
        findViewById<EditText>(R.id.et_material_nums).selectAll()// 获取光标
        findViewById<EditText>(R.id.et_material_nums).isFocusable = true
        findViewById<EditText>(R.id.et_material_nums).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.et_material_nums).requestFocus()
        KeyboardUtils.showKeyboard(findViewById(R.id.et_material_nums), context)
        super.show()
    }


    /**
     * Hiding the keyboard here covers every way the dialog closes, not only the cancel button.
     */
    override fun dismiss() {
        KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.et_material_nums), context)
        super.dismiss()
    }
}
