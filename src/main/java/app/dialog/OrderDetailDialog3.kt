/*
 * Shows a full-screen, read-only view of a grabbable order in the shared order layout: order
 * number, collect date, a list of delivery addresses and summed goods totals. The constructor
 * hides the sections this view does not use and then calls setOrder. setOrder sets the title,
 * wires the ver bond button and calls bindViews, which fills the fields and the list from the
 * order field. Tapping ver bond passes the order's code and verBondType to the listener.
 */
package app.dialog

import adapter.ResourceIds
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiAddressAdapter
import app.driver.qrcode.OrderCallback
import app.util.Logger
import ui.StatusBarHelper
import com.galsavik.driver.R
import com.galsavik.driver.bean.GrabbableOrederBean
import com.galsavik.driver.bean.MultiOrderListBean
import com.galsavik.driver.dao.AppDataBase
import com.lihang.ShadowLayout
import util.AppUtils

class OrderDetailDialog3 : Dialog,View.OnClickListener {

    interface OrderDetailListener {
        fun onVerBondSelected(code: String, verBondType: String)

    }

    @JvmField var listener: OrderDetailListener? = null
    lateinit var dao: OrderCallback
    @JvmField var order: GrabbableOrederBean? = null // 用于保存传入的订单对象

    fun setListener(listener: OrderDetailListener?) {
        this.listener = listener
    }

    /**
     * This can be called again to show another order. Each call rewires the ver bond click to the
     * passed order and reruns bindViews, which replaces the layout manager and the adapter.
     */
    fun setOrder(order: GrabbableOrederBean?) {
        this.order = order

    this.findViewById<TextView>(ResourceIds.tvOrderDetailTitle).text = AppUtils.getString(R.string.string_order_detail)
        findViewById<LinearLayout>(ResourceIds.llOrderActions).visibility = View.GONE

        // The lambda captures this parameter, not the field, so a later change to the field alone
        // does not change what the button reports.
        this.findViewById<TextView>(ResourceIds.tvVerBond).setOnClickListener(){
            onVerBondClick(order,it)
        }

        this.bindViews()
    }

    override fun onClick(v: View?) {

    }

    /**
     * setContentView must run before any findViewById. setOrder comes last so that its visibility
     * changes apply after the sections above are hidden.
     */
    constructor(context: Context, order: GrabbableOrederBean?) : super(context, R.style.normal_dialog_theme) {

        setContentView(R.layout.layout_dialog_order_type)

        this.order = order

        this.dao = AppDataBase.getInstance(context).dao

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The context must be an AppCompatActivity, or this cast throws a ClassCastException while
        // the dialog is being built.
        StatusBarHelper.setStatusBarColor(context as AppCompatActivity, R.color.white)
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener{ onBackClick(it) }
        this.findViewById<TextView>(ResourceIds.tvToolbarTitle).text = AppUtils.getString(R.string.string_order_detail)
        findViewById<ShadowLayout>(ResourceIds.slOrderHeader).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvOrderTypeTag).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.llOrderStatus).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvOrderTypeHint).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvRemark).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvContactName).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvContactPhone).visibility = View.GONE

        findViewById<ImageView>(ResourceIds.ivCall).visibility = View.GONE
        findViewById<ImageView>(ResourceIds.ivNavigate).visibility = View.GONE
        findViewById<ImageView>(ResourceIds.ivMessage).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvTotalCost).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvCancelOrder).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvLoadingTime).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvPayWay).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.llPayInfo).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvPayStatus).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tvCollectPayment).visibility = View.GONE

        findViewById<LinearLayout>(ResourceIds.llConsignee).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.llViewMap).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.llBottomActions).gravity = Gravity.CENTER
        findViewById<TextView>(ResourceIds.tvVerBond).visibility = View.VISIBLE

        setOrder(order)
    }

    fun onBackClick(view: View?) {
        dismiss()
    }

    fun onCopyClick(view: View?) {
        AppUtils.copyText(context, findViewById<TextView>(ResourceIds.tvCopyText).text.toString())
    }

    private fun bindViews() {
        // 复制按钮
        this.findViewById<TextView>(ResourceIds.tvCopyText).setOnClickListener {
            onCopyClick(it)
        }

        findViewById<LinearLayout>(ResourceIds.llAddressRows).visibility = View.GONE

            // 收货列表
        findViewById<RecyclerView>(ResourceIds.rvMultiAddress).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.llMultiAddressTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.llGoodsSummary).visibility = View.VISIBLE

        findViewById<RecyclerView>(ResourceIds.rvMultiAddress).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ResourceIds.rvMultiAddress).setHasFixedSize(true)
        findViewById<RecyclerView>(ResourceIds.rvMultiAddress).isNestedScrollingEnabled = false

        findViewById<TextView>(ResourceIds.tvOrderNo).text = order?.orderNo
        findViewById<TextView>(ResourceIds.tvCollectDate).text = order?.collectDate

        Logger.infoWithTag("sssss","orderDetailBean.data.multiOrderList.size=${order?.multiOrderList?.size}")
        order?.multiOrderList?.forEach { item: MultiOrderListBean ->
            Logger.infoWithTag("sssss","name=${item.buildingName}")
        }

        var adapter: MultiAddressAdapter? = null


        // No adapter is created when order is null, and the list then gets a null adapter.
        adapter = order?.let { MultiAddressAdapter("0", it) }

        findViewById<RecyclerView>(ResourceIds.rvMultiAddress).adapter = adapter

        adapter?.listener = object : MultiAddressAdapter.OrderCallback {
        }

        // The !! requires a non-null order with a non-null multiOrderList; otherwise this line
        // throws a NullPointerException. An empty list takes the else branch.
        if (order?.multiOrderList?.size!! > 0) {
            var totalNum = 0
            var totalBulk = 0.0
            var totalWeight = 0.0
            // Example: items with num 2 and 3, bulk 1.5 and 0.5, and weight 10 and 5 give totals
            // of 5, 2.0 and 15.0. If a parse throws, the catch skips the rest of that item's
            // fields, and the fields already added stay in the totals.
            order?.multiOrderList?.forEach {
                try {
                    totalNum += AppUtils.parseInt(it.num)
                    totalBulk += AppUtils.parseDouble(it.bulk)
                    totalWeight += AppUtils.parseDouble(it.weight)
                } catch (e: Exception) {
                    // ignore invalid number
                }
            }
            // The order-level num and weight are added on top of the item sums, but the order's
            // bulk is not. With num 1 and weight 4, the example above shows 6 and 19.0.
            totalNum += AppUtils.parseInt(order?.num?.toString())
            totalWeight += AppUtils.parseDouble(order?.weight)

            findViewById<TextView>(ResourceIds.tvTotalWeight).text =
                "$totalWeight${AppUtils.getString(R.string.string_weight_unit)}"
            findViewById<TextView>(ResourceIds.tvTotalVolume).text =
                "$totalBulk${AppUtils.getString(R.string.string_volume_unit)}"
            findViewById<TextView>(ResourceIds.tvTotalNum).text =
                "$totalNum${AppUtils.getString(R.string.string_nums_unit)}"

        } else {
            // When the list is empty, the order's weight is shown as raw text with no unit
            // appended. The fallback with a unit is used only when weight is null.
            findViewById<TextView>(ResourceIds.tvTotalWeight).text = order?.weight
                ?: ("0" + AppUtils.getString(R.string.string_weight_unit))

        }
        findViewById<TextView>(ResourceIds.tvLoadingTimeLabel).text = AppUtils.getString(R.string.string_product_loading_time)
        order?.multiOrderList!!.size

    }


    private fun onVerBondClick(order: GrabbableOrederBean?,view: View?) {
        // A null code sends no callback, and a null verBondType is sent as an empty string.
        order?.code?.let { code ->
            listener?.onVerBondSelected(
                code, order.verBondType ?: ""
            )
        }
    }
}
