/*
 * Lists scanned codes in a dialog where tapping a row deletes that code, then lets the user submit
 * the remaining codes as one comma-separated string. The caller's ArrayList serves as the
 * adapter's data and is edited in place, so removals also show in that list. The count title is
 * refreshed after each removal. Submitting calls the ResultListener and closes the dialog. Closing
 * with the close icon passes whatever codes remain to the SubmitListener. The confirm row calls
 * the ConfirmListener.
 */
package app.dialog

import adapter.ResourceIds
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ScanCodeAdapter2
import app.util.Logger
import app.util.ToastUtils2
import com.galsavik.driver.R
import ui.DisplayUtils
import util.AppUtils

/**
 * 扫描结果对话框
 */
class ScanResultDialog(
    context: Context,
    scanCodeResult: ArrayList<String>,
    themeResId: Int
) : NonCancelableDialog(context, themeResId), View.OnClickListener {

    private var scanCodeAdapter: ScanCodeAdapter2? = null

    /**
     * 记录原始条码个数
     */
    var originalCount = 0
    private var resultListener: ResultListener? = null
    private var confirmListener: ConfirmListener? = null
    private var submitListener: SubmitListener? = null

    constructor(context: Context, scanCodeResult: ArrayList<String>) :
            this(context, scanCodeResult, R.style.normal_dialog_theme)

    init {

        setContentView(R.layout.layout_dialog_scancode)
        // This count is taken before any row is removed. Submitting shows the success toast only
        // when it was above zero.
        originalCount = scanCodeResult.size
        for (s1:String in scanCodeResult){
            Logger.debugWithTag("uploadscancode","scanCodeResult:"+s1)
        }
        updateTitle(scanCodeResult)
        window?.setLayout(DisplayUtils.dpToPx(context, 327.0f), WindowManager.LayoutParams.WRAP_CONTENT)
        this@ScanResultDialog.findViewById<ImageView>(ResourceIds.iv_scan_close).setOnClickListener { dismiss() }
        this@ScanResultDialog.findViewById<RecyclerView>(ResourceIds.rv_scan_code).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ScanCodeAdapter2(scanCodeResult).also {
                scanCodeAdapter = it
            }
        }
        scanCodeAdapter?.apply {
            setOnItemClickListener(object : ScanCodeAdapter2.OnItemClickListener {
                // The code is removed from the list before notifyItemRemoved so the adapter's item
                // count stays consistent. The range update then rebinds the shifted rows. For
                // example, removing position 1 of four codes leaves three and rebinds from
                // position 1 with a count of 2.
                override fun onItemClick(position: Int) {
                    //这里移除了数据源里的元素
                    //通知notifyItemRemoved()，否则继续下面的操作将会出现下标越界
                    scanCodeResult.removeAt(position)
                    scanCodeAdapter?.notifyItemRemoved(position)
                    //这里通知范围修改，否则下标会错位
                    scanCodeAdapter?.notifyItemRangeChanged(position, scanCodeResult.size - position)
                    updateTitle(scanCodeResult)
                }
            })
        }
        this@ScanResultDialog.findViewById<LinearLayout>(ResourceIds.ll_confirm).setOnClickListener(this)
        this@ScanResultDialog.findViewById<TextView>(ResourceIds.tv_submit).setOnClickListener {
            // An empty list blocks submission with a toast and leaves the dialog open.
            if (scanCodeResult.size == 0) {
                ToastUtils2.showToast(context, AppUtils.getString(R.string.string_code_atleast_one))
            } else {
                if (originalCount > 0) {
                    ToastUtils2.showToast(context, AppUtils.getString(R.string.string_code_change_success))
                }
                resultListener?.onResult(joinCodes(scanCodeResult))
                dismiss()
            }
            Logger.debugWithTag("uploadscancode","resultCode:"+scanCodeResult.size+"--original:"+originalCount)
        }
        // This listener replaces the plain dismiss set earlier on the same icon. Closing now
        // dismisses the dialog and then passes the remaining codes to the SubmitListener.
        this@ScanResultDialog.findViewById<ImageView>(ResourceIds.iv_scan_close).setOnClickListener {
            dismiss()
            submitListener?.onSubmit(joinCodes(scanCodeResult))
        }
    }

    fun getAdapter():ScanCodeAdapter2 ?{
        return scanCodeAdapter
    }

    fun setConfirmListener(confirmListener: ConfirmListener) {
        this.confirmListener = confirmListener
    }

    fun setResultListener(resultListener: ResultListener) {
        this.resultListener = resultListener
    }

    fun setSubmitListener(submitListener: SubmitListener) {
        this.submitListener = submitListener
    }

    /**
     * Hides the count label when the list is empty. Otherwise it shows the label text followed by
     * the count in parentheses, so three codes end with (3).
     */
    fun updateTitle(scanCodeResult: ArrayList<String>){
        this@ScanResultDialog.findViewById<TextView>(ResourceIds.tv_scan_code_nums).visibility =
            if (scanCodeResult.size > 0) View.VISIBLE else View.GONE
        this@ScanResultDialog.findViewById<TextView>(ResourceIds.tv_scan_code_nums).text = AppUtils.getString(R.string.string_scan_code_nums) + "(" + scanCodeResult.size + ")"
    }

    /**
     * Puts a comma after every code except the last. For example, [A, B, C] gives A,B,C, and a
     * single code comes back unchanged.
     */
    fun joinCodes(scanCodeResult: ArrayList<String>): String {
        var codes = ""
        scanCodeResult.forEachIndexed { index, s ->
            if (index == scanCodeResult.size - 1) {
                codes += s
            } else {
                codes += "$s,"
            }
        }
        return codes
    }

    interface ResultListener {
        fun onResult(result: String)
    }

    interface ConfirmListener {
        fun onConfirm()
    }

    interface SubmitListener {
        fun onSubmit(result: String)
    }

    /**
     * The confirm row reports onConfirm to its listener and then closes the dialog.
     */
    override fun onClick(v: View?) {
        if (v == this@ScanResultDialog.findViewById<LinearLayout>(ResourceIds.ll_confirm)) {
            confirmListener?.onConfirm()
            dismiss()
        } else if (v == this@ScanResultDialog.findViewById<TextView>(ResourceIds.tv_submit)) {
            dismiss()
        }
    }


}
