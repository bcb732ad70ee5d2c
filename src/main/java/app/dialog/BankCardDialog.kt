/*
 * Shows a dialog of fixed width that lists the given bank cards in a RecyclerView. When the
 * confirm button is pressed, it hands the chosen card and a short label to a registered
 * SelectListener. The constructor keeps the BankCardAdapter it creates so that the click handler
 * can read the adapter's selectedPosition. If no listener is set, confirming only closes the
 * dialog. Confirming with nothing selected shows a toast and leaves the dialog open.
 */
package app.dialog

import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BankCardAdapter
import app.util.ToastUtils2
import com.galsavik.driver.R
import com.galsavik.driver.bean.BankCardResultItemBean
import ui.DisplayUtils
import util.AppUtils

/**
 * 选择银行卡担挡框
 */
class BankCardDialog(context: Context, themeResId: Int, bankcardBeans: List<BankCardResultItemBean>) :
    Dialog(context, themeResId), View.OnClickListener {

    /**
     * The dialog's own copy of the cards. The adapter and the click handler both index into this
     * list, so a selected position always matches the card it picks.
     */
    private val beans = ArrayList<BankCardResultItemBean>()
    private var adapter: BankCardAdapter? = null
    private var selectListener: SelectListener? = null

    constructor(context: Context, bankcardBeans: List<BankCardResultItemBean>) :
            this(context, R.style.normal_dialog_theme,bankcardBeans)


    init {
        setContentView(R.layout.layout_dialog_select_bankcard)
        beans.clear()
        beans.addAll(bankcardBeans)
        // The width is 327dp converted to pixels, and the height wraps the content.
        window?.setLayout(DisplayUtils.dpToPx(context, 327.0f), WindowManager.LayoutParams.WRAP_CONTENT)
        this@BankCardDialog.findViewById<RecyclerView>(ResourceIds.rv_bankcard).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = BankCardAdapter(beans).also {
                this@BankCardDialog.adapter = it
            }
        }
        this@BankCardDialog.findViewById<Button>(ResourceIds.btn_confirm).setOnClickListener(this)
    }


    fun setSelectListener(mSelectListener: SelectListener){
        this.selectListener = mSelectListener
    }

    interface SelectListener{
        fun onBankCardSelected(bankCardResultItemBean: BankCardResultItemBean,formattedBankCardStr:String)
    }

    override fun onClick(v: View?) {
        if (v == this@BankCardDialog.findViewById<Button>(ResourceIds.btn_confirm)){
            // A selectedPosition of -1 means no row has been chosen yet.
            if (adapter?.selectedPosition == -1){
                ToastUtils2.showToast(context, AppUtils.getString(R.string.string_please_select_bankcard))
            }else{

                // The label is the bank name followed by the last four digits when the number is
                // longer than four characters. For example, bankNo 6222021234567890 gives
                // Name(7890). A number of four characters or fewer is shown whole.
                val bankcardStr = if (beans[adapter?.selectedPosition?:0].bankNo.length>4){
                    "${beans[adapter?.selectedPosition?:0].bankName}(${beans[adapter?.selectedPosition?:0].bankNo.substring(
                        beans[adapter?.selectedPosition?:0].bankNo.length-4,
                        beans[adapter?.selectedPosition?:0].bankNo.length)})"
                }else{
                    "${beans[adapter?.selectedPosition?:0].bankName}(${beans[adapter?.selectedPosition?:0].bankNo})"
                }
                selectListener?.onBankCardSelected(beans[adapter?.selectedPosition?:0],bankcardStr)
                dismiss()
            }
        }
    }
}
