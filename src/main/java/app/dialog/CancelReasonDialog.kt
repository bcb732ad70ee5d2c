/*
 * Bottom dialog that collects a cancellation reason. Preset reasons fetched from the server appear
 * in a horizontal list, and tapping one appends its text to the free-text field. The submit button
 * hands the field's text to the listener. The adapter holds the same `reasons` list object, so the
 * fetch callback refills that list in place and notifies the adapter instead of replacing it. The
 * request starts in init, runs on an IO thread and delivers on the main thread.
 */
package app.dialog

import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DriverCancelReasonAdapter
import com.galsavik.driver.R
import com.galsavik.driver.bean.DriverCancelReason
import com.galsavik.driver.bean.DriverCancelReasonData
import com.bralario.retrofit.GetRetrofitService
import rx.Subscriber
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import util.AppUtils

class CancelReasonDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.normal_dialog_theme) :
    Dialog(context, themeResId), View.OnClickListener {
    /**
     * Backing list shared with the adapter by reference; it starts empty and is filled only when
     * the server answers.
     */
    val reasons: MutableList<DriverCancelReasonData> = mutableListOf()
    var adapter: DriverCancelReasonAdapter? = null
        private set
    var listener : ReasonListener? = null

    interface ReasonListener{
        fun onReasonSubmitted(reason : String)
    }

    init {
        setContentView(R.layout.layout_dialog_input_cancel_reason)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)
        findViewById<Button>(ResourceIds.btnSubmitReason).setOnClickListener(this)
        adapter = DriverCancelReasonAdapter(reasons)
        val rvCancelReason = ResourceIds.rvCancelReason
        val findViewById = findViewById<RecyclerView>(rvCancelReason)
        // Orientation 0 is LinearLayoutManager's horizontal orientation, so reasons scroll
        // sideways.
        findViewById.setLayoutManager(LinearLayoutManager(context, 0, false))
        findViewById.setHasFixedSize(true)
        findViewById.setAdapter(adapter)

        adapter?.setOnReasonSelectedListener(object : DriverCancelReasonAdapter.OnReasonSelectedListener{
            override fun onSelected(positon: String) {
                val etInputReason = ResourceIds.et_input_reason
                // Appends a space and the selected text to what is already typed, e.g. "late" then
                // selecting "traffic" gives "late traffic". On an empty field the result starts
                // with a space.
                findViewById<EditText>(etInputReason).setText(findViewById<EditText>(etInputReason).text.toString()+" "+positon)
            }

        })

        // get reason
        val observable = GetRetrofitService.getRetrofitService().getDriverCancelReason().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
        observable.subscribe(object : Subscriber<DriverCancelReason>() {
            override fun onCompleted() {}
            override fun onNext(t: DriverCancelReason) {
                // A response with null data leaves the current list as it is. onError is empty, so
                // a failed request leaves the list empty.
                if (t.data != null){
                    reasons.clear()
                    reasons.addAll(t.data)
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable) {}
        })
    }



    override fun onClick(v: View) {
        if (v == findViewById<Button>(ResourceIds.btnSubmitReason)){
            val etInputReason = ResourceIds.et_input_reason
            // isEmpty checks only for zero length, so whitespace-only text counts as a reason.
            // Submitting does not dismiss the dialog; that is left to the listener.
            if (TextUtils.isEmpty(findViewById<EditText>(etInputReason).text.toString())){
                AppUtils.showTip(findViewById<EditText>(etInputReason), AppUtils.getString(R.string.string_input_cancel_reason))
            }else{
                listener?.onReasonSubmitted(findViewById<EditText>(etInputReason).text.toString())
            }
        }
    }

}
