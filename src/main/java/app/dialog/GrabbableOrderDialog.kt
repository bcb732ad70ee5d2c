/*
 * Bottom dialog that reuses the address-list layout to show the addresses of a grabbable order
 * through MultiAddressAdapter2. The dialog relays the user's selection to its own OrderListener.
 * Setup matches BottomAddressDialog, except for the adapter class and how the relay is attached.
 */
package app.dialog

import adapter.MultiAddressAdapter2
import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.GrabbableOrederBean

class GrabbableOrderDialog @JvmOverloads constructor(context : Context, item : GrabbableOrederBean, themeResId : Int = R.style.normal_dialog_theme) : Dialog(context, themeResId){
    var adapter: MultiAddressAdapter2? = null
    var listener : OrderListener? = null

    interface OrderListener
    {
        fun onAddressSelected(first: String, second: String, third: String, fourth: String)
    }

    init {

        setContentView(R.layout.bottom_address_dialog)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)
        val rvAddress = ResourceIds.rvAddress
        findViewById<RecyclerView>(rvAddress).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(rvAddress).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(rvAddress).setHasFixedSize(true)
        adapter = MultiAddressAdapter2(context, item)
        findViewById<RecyclerView>(rvAddress).setAdapter(adapter)
        // The relay implements both OrderListener and BottomAddressDialog.AddressListener, whose
        // single methods share one signature. One override therefore serves both, whichever of the
        // two types the adapter's listener property declares.
        adapter?.listener = object : OrderListener, BottomAddressDialog.AddressListener{
            override fun onAddressSelected(
                first: String,
                second: String,
                third: String,
                fourth: String
            ) {
                // The outer listener is read at selection time; while it is null, the selection is
                // dropped.
                listener?.onAddressSelected(first, second, third, fourth)
            }

        }
    }
}
