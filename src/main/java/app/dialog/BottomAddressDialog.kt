/*
 * Bottom-sheet dialog that lists the addresses of one driver order in a vertical RecyclerView and
 * passes on the address the user picks. Construction builds a MultiAddressAdapter from the given
 * order item. The adapter receives an inner AddressListener that relays the four selection strings
 * to the dialog's own listener.
 */
package app.dialog

import adapter.MultiAddressAdapter
import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.bean.DriverOrderBeanItem

class BottomAddressDialog @JvmOverloads constructor(context: Context, item: DriverOrderBeanItem, themeResId: Int = R.style.normal_dialog_theme) : Dialog(context, themeResId){
    var listener : AddressListener? = null
    var adapter: MultiAddressAdapter? = null
    interface AddressListener{
        fun onAddressSelected(first:String,second:String,third:String,fourth:String)
    }


    init {
        setContentView(R.layout.bottom_address_dialog)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.main_menu_animStyle)
        val rvAddress = ResourceIds.rvAddress
        // Nested scrolling is turned off so this list keeps its scroll gestures to itself inside
        // the bottom sheet.
        findViewById<RecyclerView>(rvAddress).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(rvAddress).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(rvAddress).setHasFixedSize(true)
        adapter = MultiAddressAdapter(context, item)
        findViewById<RecyclerView>(rvAddress).setAdapter(adapter)
        adapter?.setListener(object : AddressListener{
            override fun onAddressSelected(
                first: String,
                second: String,
                third: String,
                fourth: String
            ) {
               // The dialog's listener is read when the selection happens, so it can be set after
               // construction; while it is null, selections are dropped.
               listener?.onAddressSelected(first, second, third, fourth)
            }

        })
    }
}
