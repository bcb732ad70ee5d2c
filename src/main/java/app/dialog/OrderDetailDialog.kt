/*
 * Shows one order's details in a full-screen dialog and turns taps on its buttons into listener
 * callbacks. Callers create the dialog, attach listeners with the setXListener methods and call
 * bindOrderDetail. bindOrderDetail stores the order type, the status and the two beans, then runs
 * refreshOrderView. refreshOrderView branches first on the type string and then on the status
 * string; it fills the text fields, decides which bottom buttons appear through setVisibleViews,
 * and wires each button to a handler. Each handler reads the stored orderDetail or
 * returnOrderDetail at tap time and forwards to one of four listener interfaces.
 * showInputOrderFees has to run after binding, because binding hides the fee section again.
 */
package app.dialog

import adapter.ResourceIds
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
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
import app.driver.qrcode.OrderCallback
import ui.ImageLoader
import ui.StatusBarHelper
import app.util.AppConfig
import app.util.Logger
import com.galsavik.driver.R
import app.adapter.OrderAddressAdapter
import app.adapter.BannerPagerAdapter
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.bean.QueryInputOrderFeeItemBean
import com.galsavik.driver.bean.ReturnOrderDetailBean
import com.galsavik.driver.dao.AppDataBase
import com.tmall.ultraviewpager.UltraViewPager
import util.AppUtils

class OrderDetailDialog @JvmOverloads constructor(context: Context, transOrderType: String, orderStatus: String, orderDetail: OrderDetailBean?, returnOrderDetail: ReturnOrderDetailBean?, theme: Int=R.style.normal_dialog_theme) : Dialog(context, theme),View.OnClickListener {
    // The constructor values are only checked; the content is set through bindOrderDetail
    var transOrderType: String = ""
    /**
     * Compared against literal status strings in refreshOrderView and submitVerBondIfFinished, so
     * a status that matches no branch leaves the bottom buttons as they were. It is also appended
     * to the title as "<detail title>-<status>".
     */
    var transOrderStatus: String = ""
    /**
     * Read by most click handlers at tap time; while it is null those handlers do nothing. The
     * collect and point-to-point branches take their fields from it.
     */
    var orderDetail: OrderDetailBean? = null
    /**
     * Read only by the return-order branch of refreshOrderView and by the return handlers (copy
     * address, confirm, reject, comment).
     */
    private var returnOrderDetail: ReturnOrderDetailBean? = null
    /**
     * The three public listener properties can be read from outside but are assigned only through
     * setFeeListener, setAddressListener and setActionListener. Handlers read them with ?. at tap
     * time, so a null listener drops the tap silently.
     */
    var statusListener:FeeListener? = null
        private set
    var itemListener:AddressListener? = null
        private set
    var actionListener:OrderActionListener? = null
        private set
    /**
     * Set only through setReturnOrderListener; used by the return-order confirm, reject and
     * comment handlers.
     */
    private var returnActionListener:ReturnOrderListener? = null
    var  dataBase:OrderCallback
    /**
     * setContentView has to come before every findViewById call, both here and in
     * refreshOrderView. The window is then stretched to MATCH_PARENT in both directions, so the
     * dialog covers the screen.
     */
    init {
        setContentView(R.layout.layout_lanshou_dialog_order_type)
        dataBase = AppDataBase.getInstance(context).orderDao()
        window?.setLayout( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT)
        StatusBarHelper.setColor(context as AppCompatActivity, R.color.white)
        // The toolbar's navigation icon dismisses the dialog through onCloseClick.
        findViewById<Toolbar>(ResourceIds.toolbar).run {
            setNavigationOnClickListener {
                onCloseClick(it)
            }
        }

        findViewById<TextView>(ResourceIds.tv_toolbar_title).run {
            text = AppUtils.getString(R.string.string_order_detail)
        }
    }

    /**
     * Wired only in the single-image case of loadImages, so the list always holds exactly one URL
     * when this runs; that URL already carries the AppConfig.wxState prefix.
     */
    private fun onHeadImageClick(resultHeadImageList:ArrayList<String>,view: View)
    {
        actionListener?.onImageSelected(resultHeadImageList[0])
    }

    /**
     * Used as the toolbar's back action; it only dismisses, no listener is told.
     */
    fun onCloseClick(v:View)
    {
       dismiss()
    }

    /**
     * Bound to ll_report for collect orders in "待装货". It passes the whole bean to
     * onStatusRequested; onDeliveryClick and onScanCodeClick send the same callback from other
     * states.
     */
    fun onReportClick(v:View)
    {
        orderDetail?.run {
            actionListener?.onStatusRequested(this)
        }
    }

    /**
     * Bound to ll_navigate for collect orders in "待装货". It does nothing while orderDetail is null.
     */
    fun onNavigateClick(v:View)
    {
       orderDetail?.run {
           actionListener?.onOrderRequested(this)
       }
    }

    /**
     * Bound to tv_cancel_order for collect orders in "待装货". onRefreshRequested takes no argument,
     * so the listener has to know the current order on its own.
     */
    fun onCancelClick(v:View)
    {
       actionListener?.onRefreshRequested()
    }

    /**
     * Bound to tv_arrived_unloading_place for collect orders in "待卸货" that have no
     * unloadArriveDate. After telling the listener, it hides itself and shows the same five views
     * with weightSum 2 as refreshOrderView shows when unloadArriveDate is set. The button row
     * therefore matches the state after arrival without a rebind.
     */
    fun onArrivedUnloadClick(v:View)
    {
        actionListener?.onReceiptRequested()
        v.visibility = View.GONE
        val visibilityViews = arrayOf<View>(   findViewById(ResourceIds.tv_cancel_order),findViewById(ResourceIds.tv_upload_receipt),
            findViewById(ResourceIds.ll_upload_imge),findViewById(ResourceIds.tv_upload_img_title),findViewById(ResourceIds.ll_package_num))
        setVisibleViews(visibilityViews,2f)
    }

    /**
     * Bound to tv_cancel_order for collect orders in "待卸货".
     */
    fun onCancelOrderClick(v:View)
    {
         actionListener?.onRefreshRequested()
    }

    /**
     * Bound to tv_upload_receipt for collect orders in "待卸货". It sends the order code and cname to
     * onChatRequested, with "" when cname is null; nothing is sent while the code is null.
     */
    fun onCallContactClick(v:View)
    {
        orderDetail?.data?.code?.run {
            actionListener?.onChatRequested(this,orderDetail?.data?.cname?:"")
        }
    }

    /**
     * Bound to tv_upload_receipt for collect orders in "传回单". Unlike onCallContactClick, it sends
     * orderId rather than data.code as the first argument, and it still fires when data.code is
     * null.
     */
    fun onReceiptUploadClick(v:View)
    {
        orderDetail?.run {
            actionListener?.onChatRequested(orderId,data?.cname?:"")
        }
    }

    /**
     * Bound to tv_comment_client for collect orders in "已完成" whose orderEvals equals "4".
     */
    fun onCommentClick(v:View)
    {
        orderDetail?.data?.code?.run {
            actionListener?.onCodeRequested(this)
        }
    }

    /**
     * Copies whatever tv_contract_phone shows at tap time. The text can come from orderDetail or
     * from returnOrderDetail, depending on which type branch last filled the field.
     */
    fun onCopyCodeClick(v:View)
    {
       AppUtils.copyText(context,findViewById<TextView>(ResourceIds.tv_contract_phone).text.toString())
    }

    /**
     * Bound to tv_entry_expense for point-to-point orders. It always sends -1 as isSwitchCollect
     * and "1" as orderStatus, whatever the current status is.
     */
    fun onEntryExpenseClick(v: View)
    {
      orderDetail?.run {
          itemListener?.onFeeRequested(this,-1,"1")
      }
    }

    /**
     * Bound to tv_arrived for point-to-point orders in "待装货". It hides only the tapped view;
     * unlike onLoadedClick it does not rerun setVisibleViews, so the other buttons and
     * ll_bottom_buttons' weightSum stay as they were.
     */
    fun onConfirmCancelClick(v:View)
    {
        orderDetail?.run {
            statusListener?.onFeeDeleteRequested(this)
        }
        v.visibility = View.GONE
    }

    /**
     * Bound to tv_loaded for point-to-point orders in "待装货"; it forwards to
     * FeeListener.onFeeViewRequested.
     */
    fun onArrivedClick(v:View)
    {
       orderDetail?.run {
           statusListener?.onFeeViewRequested(this)
       }
    }

    /**
     * Bound to ll_start_load for point-to-point orders in "待装货".
     */
    fun onSetWaitClick(v:View)
    {
        orderDetail?.run {
            actionListener?.onEditRequested(this)
        }
    }

    /**
     * Bound to ll_report for point-to-point orders in "待装货".
     */
    fun onDeliveryClick(v:View)
    {
        orderDetail?.run {
            actionListener?.onStatusRequested(this)
        }
    }

    /**
     * Bound to ll_navigate for point-to-point orders in "待装货".
     */
    fun onRouteClick(v: View)
    {
       orderDetail?.run {
           actionListener?.onOrderRequested(this)
       }
    }

    /**
     * Bound to tv_cancel_order for point-to-point orders in "待装货".
     */
    fun onCancelFromLoadClick(v: View)
    {
      actionListener?.onRefreshRequested()
    }

    /**
     * Bound to ll_start_load for point-to-point orders in "待卸货" that have at most two addresses.
     */
    fun onStartLoadClick(v:View)
    {
       orderDetail?.run {
           actionListener?.onEditRequested(this)
       }
    }

    /**
     * Bound to ll_report in the same point-to-point "待卸货" case.
     */
    fun onScanCodeClick(v:View)
    {
       orderDetail?.run {
           actionListener?.onStatusRequested(this)
       }
    }

    /**
     * Bound to ll_navigate in the same point-to-point "待卸货" case.
     */
    fun onMapClick(v:View)
    {
       orderDetail?.run {
           actionListener?.onOrderRequested(this)
       }
    }

    /**
     * Bound to tv_arrived_unloading_place for point-to-point orders in "待卸货" with no
     * unloadArriveDate. It receives the adapter so it can check the address count again. More than
     * two items hide every managed button (weightSum 0); otherwise only tv_upload_receipt shows,
     * with weightSum 1. For example, 3 items show no buttons, while 2 items or a null adapter
     * (counted as 0) show the receipt button only.
     */
    private fun onUnloadAddressClick(adapter: OrderAddressAdapter?,v: View)
    {
        actionListener?.onReceiptRequested()
        v.visibility = View.GONE
        if ((adapter?.itemCount ?: 0) >2)
        {
            val visibilityViews = arrayOf<View>()
            setVisibleViews(visibilityViews,0f)
        }else{
            val visibilityViews = arrayOf<View>(findViewById<TextView>(ResourceIds.tv_upload_receipt))
            setVisibleViews(visibilityViews,1f)
        }
    }

    /**
     * Bound to iv_copy_address for collect orders. ?: falls back to sourceAddr only when the
     * building name is null, so an empty building name is copied as it is.
     */
    fun onCopyAddressClick(v:View)
    {
        val text = orderDetail?.data?.sourceBuildingName ?: "${orderDetail?.data?.sourceAddr}"
        AppUtils.copyToClipboard(context,text)
    }

    /**
     * Bound to tv_evaluate for point-to-point orders in "已完成"; it forwards to
     * FeeListener.onExpenseRequested.
     */
    fun onEvaluateClick(v: View)
    {
      orderDetail?.run {
          statusListener?.onExpenseRequested(this)
      }
    }

    /**
     * Bound to tv_comment_client for point-to-point orders in "已完成" whose orderEvals equals "4".
     */
    fun onCommentSubmitClick(v:View)
    {
        orderDetail?.data?.code?.run {
            actionListener?.onCodeRequested(this)
        }
    }

    /**
     * Set on tv_upload_receipt after the point-to-point status branch, so for those orders the
     * receipt button always leads here. It sends true for both isCollect and isSource, together
     * with the order's collectAddressInfoCode.
     */
    fun onAddressCollectClick(v:View)
    {
        orderDetail?.run {
            itemListener?.onAddressEditRequested(this,true,true,this.data.collectAddressInfoCode)
        }
    }

    /**
     * Bound to tv_arrived for collect orders in "待装货" with no shipmentArriveDate. After
     * onCancelRequested it hides itself and shows the same five views with weightSum 2 as
     * refreshOrderView shows when shipmentArriveDate is present.
     */
    fun onLoadedClick(v:View)
    {
        actionListener?.onCancelRequested()
        v.visibility = View.GONE
        val visibilityViews = arrayOf<View>(findViewById<TextView>(ResourceIds.tv_cancel_order),findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code),
            findViewById<ImageView>(ResourceIds.iv_input_nums),findViewById<ImageView>(ResourceIds.iv_input_volume),findViewById<ImageView>(ResourceIds.iv_input_weight))
        setVisibleViews(visibilityViews,2f)
    }

    /**
     * Bound to iv_copy_address for return orders; it uses the same null-only fallback as
     * onCopyAddressClick, but reads returnOrderDetail.
     */
    fun onCopyReturnAddressClick(v:View)
    {
        val text = returnOrderDetail?.data?.sourceBuildingName ?: "${returnOrderDetail?.data?.sourceAddr}"
        AppUtils.copyToClipboard(context,text)
    }

    /**
     * In the return-order branch this is bound to tv_cancel_order; nothing is sent while the
     * return order's code is null.
     */
    fun onReturnConfirmClick(v:View)
    {
        returnOrderDetail?.data?.code?.run {
            returnActionListener?.onReturnConfirmed(this)
        }
    }

    /**
     * In the return-order branch this is bound to tv_loaded, so for return orders that button
     * rejects.
     */
    fun onReturnRejectClick(v:View)
    {
       returnOrderDetail?.data?.code?.run {
           returnActionListener?.onReturnRejected(this)
       }
    }

    /**
     * In the return-order branch this is bound to tv_upload_receipt. orderNo and cname become ""
     * when null, but a null code sends nothing.
     */
    fun onReturnCommentClick(v:View)
    {
        returnOrderDetail?.data?.code?.run {
            returnActionListener?.onReturnSubmitted(this,returnOrderDetail?.data?.orderNo?:"",returnOrderDetail?.data?.cname?:"")
        }
    }

    /**
     * Bound to tv_loading_and_scanding_code for collect orders in "待装货". The dialog does not
     * dismiss itself here; it only asks the listener through onDismissRequested.
     */
    fun onScanClick(v:View)
    {
       actionListener?.onDismissRequested()
    }

    /**
     * Bound to ll_start_load for collect orders in "待装货".
     */
    fun onStartCollectClick(v:View)
    {
        orderDetail?.run {
            actionListener?.onEditRequested(this)
        }
    }

    /**
     * The setters may run before or after bindOrderDetail, and null is allowed. Both the handlers
     * and the adapter relays read the listener fields when a tap happens, not when they are wired.
     */
    fun setFeeListener(l:FeeListener?)
    {
        statusListener = l
    }

    fun setReturnOrderListener(l:ReturnOrderListener?)
    {
        returnActionListener = l
    }

    fun setAddressListener(l:AddressListener?)
    {
        itemListener  = l
    }

    fun setActionListener(l:OrderActionListener?)
    {
        actionListener = l
    }


    /**
     * Implemented by the caller. The dialog calls it from button taps, from address-list item
     * actions (onFeeItemChanged) and during rendering or submitVerBondIfFinished
     * (onVerBondSubmitted).
     */
    interface FeeListener
    {
        fun onFeeItemChanged(isStart:Boolean,position: Int, child:OrderDetailBean)
        fun onExpenseRequested(child:OrderDetailBean)
        fun onFeeDeleteRequested(child:OrderDetailBean)
        fun onFeeViewRequested(child:OrderDetailBean)
        // verBondNo is passed through as the order's verBondNo and may be null.
        fun onVerBondSubmitted(orderCode:String, verBondNo:String?)
        fun onFeeAddRequested(child:OrderDetailBean)
    }

    /**
     * Several buttons in different states share one callback; for example, onStatusRequested comes
     * from ll_report in collect "待装货", point-to-point "待装货" and point-to-point "待卸货". The
     * implementation therefore gets no hint of which button was tapped.
     */
    interface OrderActionListener
    {
        fun onCodeRequested(orderCode:String)
        fun onChatRequested(orderCode:String,cname:String)
        fun onOrderRequested(child:OrderDetailBean)
        fun onCancelRequested()
        fun onReceiptRequested()
        fun onRefreshRequested()
        fun onImageSelected(orderCode:String)
        fun onStatusRequested(child:OrderDetailBean)
        fun onEditRequested(child:OrderDetailBean)
        fun onDismissRequested()
    }
    /**
     * Its first five methods mirror OrderAddressAdapter.AddressActionListener and receive the same
     * arguments, relayed by refreshOrderView. onFeeRequested comes from the entry-expense button.
     */
    interface AddressListener{
        fun onAddressSelected(latitude: String?, longitude: String?, destBuildingName: String?, collectAddress: String?)
        fun onAddressOpened(code:String,orderNo:String,cname:String,isDispatch:Boolean,addressInfo:String?)
        /**
         * The dialog passes every argument through unchanged.
         */
        fun onAddressStartRequested( orderCode: String, driverCurrentLng: String, driverCurrentLat: String, verBondNo: String, calDist: String,collectDate: String?)
        /**
         * The relay in refreshOrderView turns a null collectDateEnd into "" before calling this.
         */
        fun onAddressEndRequested( orderCode: String, driverCurrentLng: String, driverCurrentLat: String, verBondNo: String, calDist: String,collectDateEnd: String?)
        fun onAddressEditRequested(lanshouOrderItem: OrderDetailBean,isCollect:Boolean,isSource: Boolean,strCode: String?)
        /**
         * From this dialog isSwitchCollect is always -1 and orderStatus always "1".
         */
        fun onFeeRequested(orderDetailBean: OrderDetailBean, isSwitchCollect:Int, orderStatus:String)
    }

    /**
     * Each callback gets the return order's data.code; the dialog sends nothing while that code is
     * null.
     */
    interface ReturnOrderListener
    {
        fun onReturnConfirmed(orderCode:String)
        fun onReturnSubmitted(orderCode:String,orderNo:String,cname:String)
        fun onReturnRejected(orderCode:String)
    }



    /**
     * Keeps only entries that are non-empty and contain a "." and prefixes each kept entry with
     * AppConfig.wxState. The number kept picks the display: 0 hides parentView, 1 uses the single
     * ImageView, 2 or more use the vp_upload_images carousel. For example, ["a.jpg", "", "b"]
     * keeps only "a.jpg", so one image shows in iv. Every caller runs this after setVisibleViews,
     * so an empty list hides ll_upload_imge even when the status had listed it.
     */
    fun loadImages(iv:ImageView,parentView:View, imageUrls: ArrayList<String>)
    {
        val resultHeadImageList = ArrayList<String>()
        imageUrls.forEach {
            if (!TextUtils.isEmpty(it)&&it.contains("."))
            {
                // The prefix is joined directly, without a separator.
                val item = AppConfig.wxState+ it
                resultHeadImageList.add(item)
            }
        }
        resultHeadImageList.forEach {
            Logger.debugWithTag("reusdfl","result:$it")
        }
        if (resultHeadImageList.size == 0)
        {
            parentView.visibility = View.GONE
        }else{
            parentView.visibility = View.VISIBLE
            // Exactly one image: the carousel is hidden, and a tap passes the one URL to
            // onImageSelected through onHeadImageClick.
            if (resultHeadImageList.size == 1)
            {
                iv.visibility = View.VISIBLE
                findViewById<UltraViewPager>(ResourceIds.vp_upload_images).visibility = View.GONE
                iv.setOnClickListener {
                    onHeadImageClick(resultHeadImageList,it)
                }
                ImageLoader.load(context,iv,resultHeadImageList[0],R.drawable.icon_placeholder,R.drawable.icon_placeholder)
            }else{
                // Two or more images: every call builds a new BannerPagerAdapter from the filtered
                // list and turns on infinite looping. initIndicator has to run before indicator is
                // configured and built.
                iv.visibility = View.GONE
                findViewById<UltraViewPager>(ResourceIds.vp_upload_images).run {
                    visibility = View.VISIBLE
                    adapter = BannerPagerAdapter(resultHeadImageList)
                    setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
                    setInfiniteLoop(true)
                    initIndicator()
                    // The indicator radius is 3.5dp converted to pixels and cut off by toInt; at a
                    // density of 3.0 that is 10.5, which becomes 10 px.
                    indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                        .setFocusColor(AppUtils.getColor(R.color.colorPrimary))
                        .setNormalColor(Color.WHITE)
                        .setMargin(0, 0, 0, 5)
                        .setRadius(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 3.5f,
                            context.resources.displayMetrics).toInt())
                    indicator.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
                    indicator.build()
                    (adapter as BannerPagerAdapter).setListener(object : BannerPagerAdapter.BannerClickListener {
                        override fun onBannerClick(position: Int) {
                            // position is used as an index into resultHeadImageList, the same list
                            // the adapter was built from.
                            actionListener?.onImageSelected(resultHeadImageList[position])
                        }
                    })

                }
            }

        }
    }

    /**
     * First hides a fixed set of 17 managed views, then shows each view passed in. A view in both
     * sets ends visible; a passed view outside the set is shown without any matching hide. The
     * weightSum goes on ll_bottom_buttons; by LinearLayout's rules a value of 0f or less makes it
     * add up its children's layout weights instead.
     */
    fun setVisibleViews(visibilityViews:Array<View>,weightSum:Float)
    {
        findViewById<ImageView>(ResourceIds.iv_input_weight).visibility = View.GONE
        findViewById<ImageView>(ResourceIds.iv_input_volume).visibility = View.GONE
        findViewById<ImageView>(ResourceIds.iv_input_nums).visibility = View.GONE


        findViewById<TextView>(ResourceIds.tv_arrived).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tv_cancel_order).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tv_loaded).visibility = View.GONE

        findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).visibility = View.GONE

        findViewById<TextView>(ResourceIds.tv_upload_receipt).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ll_upload_imge).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tv_upload_img_title).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tv_comment_client).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tv_cancel_mark).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tv_cancel_reason_title).visibility = View.GONE
        findViewById<TextView>(ResourceIds.tv_entry_expense).visibility = View.GONE

        findViewById<LinearLayout>(ResourceIds.ll_package_num).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.ll_instructions).visibility = View.GONE

        visibilityViews.forEach {
            it.visibility = View.VISIBLE
        }
        // Callers pass 0f when no bottom button is shown, or when they want the children's own
        // weights to decide.
        findViewById<LinearLayout>(ResourceIds.ll_bottom_buttons).weightSum = weightSum
    }


    /**
     * Stores all four values before refreshOrderView reads them. Calling it again with other
     * values re-renders the same dialog. Each call writes the whole bean to the log as JSON
     * through Gson.
     */
    @SuppressLint("SetTextI18n")
    fun bindOrderDetail(transOrderType:String,transOrderStatus:String,orderDetail: OrderDetailBean?,returnOrderDetail:ReturnOrderDetailBean?,isHoubu: Boolean = false)
    {
        this.transOrderType = transOrderType
        this.transOrderStatus = transOrderStatus
        this.orderDetail = orderDetail
        this.returnOrderDetail = returnOrderDetail
        findViewById<TextView>(ResourceIds.tv_order_detail_title).run {
            text = "${AppUtils.getString(R.string.string_order_detail)}-$transOrderStatus"
        }

        Logger.debugWithTag("transorderTypes",":${transOrderType}--transorderStatus:$transOrderStatus--orderBean:${com.google.gson.Gson().toJson(orderDetail)}")
        Logger.debugWithTag("orderimage","updateContent--ordernumber:${orderDetail?.data?.orderNo}--imageurl:${orderDetail?.data?.returnBillURL}")

        // The fee section is hidden on every bind, so showInputOrderFees must be called after this for
        // the fees to stay visible.
        findViewById<LinearLayout>(ResourceIds.ll_fee).visibility = View.GONE
        // Has to run after the fields above are assigned, because it reads only the fields, not
        // the parameters.
        refreshOrderView()

    }


    /**
     * Sends onVerBondSubmitted only when the status is exactly "已完成" and the order code is
     * non-null. For point-to-point orders, refreshOrderView already sends this callback on each
     * bind in "已完成", so calling this as well delivers it a second time.
     */
    fun submitVerBondIfFinished()
    {
        if (transOrderStatus == "已完成")
        {
            orderDetail?.data?.code?.run {
                statusListener?.onVerBondSubmitted(this, orderDetail?.data?.verBondNo)
            }
        }
    }

    /**
     * Can be rerun after the fields change. Each setOnClickListener call replaces the previous
     * listener, so handlers do not pile up. Each branch writes only some views; views a branch
     * does not touch keep what the layout or an earlier bind gave them. For example, the collect
     * branch never writes tv_finish_time.
     */
    fun refreshOrderView()
    {
        // Set before the type switch, so tapping the phone number copies it for every order type.
        findViewById<TextView>(ResourceIds.tv_contract_phone).run {
            setOnClickListener {
                onCopyCodeClick(it)
            }
        }
        // This when has no else branch, so an unknown type gets only the phone-copy listener set
        // above.
        when(transOrderType)
        {
            "ORDER_TYPE_COLLECT" ->{
                // Collect orders show one source address in ll_single_address instead of the
                // multi-address list, and hide the reference-number and expected-arrival rows.
                findViewById<LinearLayout>(ResourceIds.ll_single_address).visibility = View.VISIBLE
                findViewById<RecyclerView>(ResourceIds.rv_multi_address).visibility = View.GONE

                findViewById<LinearLayout>(ResourceIds.ll_pre_arrived_time).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ll_ref_order_no).visibility = View.GONE
                findViewById<TextView>(ResourceIds.tv_building_name).text = orderDetail?.data?.sourceBuildingName
                findViewById<TextView>(ResourceIds.tv_address).text = orderDetail?.data?.sourceAddr
                findViewById<TextView>(ResourceIds.tv_contract).text = orderDetail?.data?.contract
                findViewById<TextView>(ResourceIds.tv_contract_phone).text = orderDetail?.data?.contractPhone
                setTextOrHide(findViewById(ResourceIds.tv_goods_type), findViewById(ResourceIds.ll_good_name), orderDetail?.data?.goodsName)

                setTextOrHide(findViewById(ResourceIds.tv_input_mark), findViewById(ResourceIds.ll_mark), orderDetail?.data?.remarks)

                findViewById<ImageView>(ResourceIds.iv_copy_address).setOnClickListener {
                    onCopyAddressClick(it)
                }
                // The salesman row appears only when the salesman is non-empty; the phone number
                // is then written even if it is empty.
                if (TextUtils.isEmpty(orderDetail?.data?.salesman))
                {
                    findViewById<LinearLayout>(ResourceIds.ll_salesman).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(ResourceIds.ll_salesman).visibility = View.VISIBLE
                    findViewById<TextView>(ResourceIds.tv_salesman).text = orderDetail?.data?.salesman
                    findViewById<TextView>(ResourceIds.tv_salesman_tel).text = orderDetail?.data?.salesmanTel
                }
                findViewById<TextView>(ResourceIds.tv_qr_codes).text = orderDetail?.data?.qrCodes?:""
                findViewById<TextView>(ResourceIds.tv_order_no).text =orderDetail?.data?.orderNo
                findViewById<TextView>(ResourceIds.tv_collect_date).text =orderDetail?.data?.collectDate
                setTextOrHide(findViewById(ResourceIds.tv_goods_type), findViewById(ResourceIds.ll_good_name), orderDetail?.data?.goodsName)

                findViewById<TextView>(ResourceIds.tv_weight).run {
                    // ?: replaces only a null weight. A present weight is shown as stored, with no
                    // unit added, while null shows "0" plus the unit. Volume works the same way.
                    // Count always gets the unit: num "5" shows as "5" plus the unit, and null as
                    // "0" plus the unit.
                    text = orderDetail?.data?.weight?:"0${AppUtils.getString(R.string.string_weight_unit)}"
                }

                findViewById<TextView>(ResourceIds.tv_volume).run {
                    text = orderDetail?.data?.bulk?:"0${AppUtils.getString(R.string.string_volume_unit)}"
                }

                findViewById<TextView>(ResourceIds.tv_nums).run {
                    text = (orderDetail?.data?.num?:"0") + AppUtils.getString(R.string.string_nums_unit)
                }
                // A status not listed below leaves the bottom buttons as a previous bind or the
                // layout left them.
                when(transOrderStatus)
                {
                    "传回单" ->{
                        // Here returnBillURL is added as one entry without splitting on commas. A
                        // value such as "a.jpg,b.jpg" becomes a single prefixed URL and uses
                        // single-image mode.
                        val visibilityViews = arrayOf<View>(findViewById(ResourceIds.tv_upload_receipt), findViewById(ResourceIds.ll_upload_imge))
                        setVisibleViews(visibilityViews,1f)
                        val urls = ArrayList<String>()
                        orderDetail?.data?.returnBillURL?.run {
                            urls.add(this)
                        }
                        loadImages(findViewById<ImageView>(ResourceIds.iv_upload),findViewById<LinearLayout>(ResourceIds.ll_upload_imge),urls)
                        findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener { onReceiptUploadClick(it) }
                    }
                    "待装货" ->{
                        // With no shipment arrival date, tv_arrived is added, which needs
                        // weightSum 3; once the date exists, the same row without it uses 2.
                        if (TextUtils.isEmpty(orderDetail?.data?.shipmentArriveDate))
                        {
                            val visibilityViews = arrayOf<View>(
                                findViewById<TextView>(ResourceIds.tv_arrived),findViewById<TextView>(ResourceIds.tv_cancel_order),
                                findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code),findViewById<ImageView>(ResourceIds.iv_input_nums),
                                findViewById<ImageView>(ResourceIds.iv_input_volume),findViewById<ImageView>(ResourceIds.iv_input_weight))

                            setVisibleViews(visibilityViews,3f)

                            findViewById<TextView>(ResourceIds.tv_arrived).setOnClickListener {
                                onLoadedClick(it)
                            }
                        }else{
                            val visibilityViews = arrayOf<View>(
                                findViewById<TextView>(ResourceIds.tv_cancel_order),findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code),
                                findViewById<ImageView>(ResourceIds.iv_input_nums),findViewById<ImageView>(ResourceIds.iv_input_volume),findViewById<ImageView>(ResourceIds.iv_input_weight))

                            setVisibleViews(visibilityViews,2f)
                        }
                        // These listeners are set whichever branch ran, even for views
                        // setVisibleViews has just hidden.
                        findViewById<TextView>(ResourceIds.tv_loading_and_scanding_code).setOnClickListener {
                            onScanClick(it)
                        }
                        findViewById<LinearLayout>(ResourceIds.ll_start_load).setOnClickListener {
                            onStartCollectClick(it)
                        }

                        findViewById<LinearLayout>(ResourceIds.ll_report).setOnClickListener {
                            onReportClick(it)
                        }

                        findViewById<LinearLayout>(ResourceIds.ll_navigate).setOnClickListener {
                            onNavigateClick(it)
                        }

                        findViewById<TextView>(ResourceIds.tv_cancel_order).setOnClickListener { onCancelClick(it) }
                    }
                    "已取消" ->{
                        // setTextOrHide below can still hide the whole ll_cancel_reason row, even
                        // though tv_cancel_mark is marked visible, when cancelRemarks is empty.
                        val visibilityViews = arrayOf<View>(findViewById(ResourceIds.tv_cancel_reason_title),findViewById(ResourceIds.tv_cancel_mark))
                        setVisibleViews(visibilityViews,0f)
                        setTextOrHide(findViewById(ResourceIds.tv_cancel_mark), findViewById(ResourceIds.ll_cancel_reason), orderDetail?.data?.cancelRemarks)
                    }
                    "已完成" ->{
                        // The comment button appears only when orderEvals is exactly the string
                        // "4"; any other value, null included, shows only the image and package
                        // rows.
                        val s = orderDetail?.data?.orderEvals
                        if (s == "4")
                        {
                            val visibilityViews = arrayOf<View>(findViewById(ResourceIds.tv_comment_client),findViewById(ResourceIds.ll_upload_imge),
                                findViewById(ResourceIds.tv_upload_img_title),findViewById(ResourceIds.ll_package_num))
                            setVisibleViews(visibilityViews,1f)
                            findViewById<TextView>(ResourceIds.tv_comment_client).setOnClickListener {
                                onCommentClick(it)
                            }
                        }else{
                            val visibilityViews = arrayOf<View>(findViewById(ResourceIds.ll_upload_imge), findViewById(ResourceIds.tv_upload_img_title),
                                findViewById(ResourceIds.ll_package_num))
                            setVisibleViews(visibilityViews,1f)
                        }

                        val urls = ArrayList<String>()
                        orderDetail?.data?.returnBillURL?.run {
                            urls.add(this)
                        }
                        // Runs after setVisibleViews, so an order without a usable receipt image
                        // hides ll_upload_imge again.
                        loadImages(findViewById<ImageView>(ResourceIds.iv_upload),findViewById<LinearLayout>(ResourceIds.ll_upload_imge),urls)
                    }
                    "待卸货" ->{
                        // Without an unload arrival date tv_arrived_unloading_place is also shown,
                        // with weightSum 3; with one, weightSum is 2.
                        if (TextUtils.isEmpty(orderDetail?.data?.unloadArriveDate))
                        {
                            val visibilityViews = arrayOf<View>(findViewById<TextView>(ResourceIds.tv_arrived_unloading_place),findViewById<TextView>(ResourceIds.tv_cancel_order),findViewById<TextView>(ResourceIds.tv_upload_receipt),
                                findViewById<LinearLayout>(ResourceIds.ll_upload_imge),findViewById<TextView>(ResourceIds.tv_upload_img_title),findViewById<LinearLayout>(ResourceIds.ll_package_num))
                            setVisibleViews(visibilityViews,3f)
                            findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).setOnClickListener {
                                onArrivedUnloadClick(it)
                            }
                        }else{
                            val visibilityViews = arrayOf<View>(findViewById<TextView>(ResourceIds.tv_cancel_order),findViewById<TextView>(ResourceIds.tv_upload_receipt),
                                findViewById<LinearLayout>(ResourceIds.ll_upload_imge),findViewById<TextView>(ResourceIds.tv_upload_img_title),findViewById<LinearLayout>(ResourceIds.ll_package_num))
                            setVisibleViews(visibilityViews,2f)
                        }
                        Logger.debugWithTag("orderimage","ordernumber:${orderDetail?.data?.orderNo}--imageurl:${orderDetail?.data?.returnBillURL}")
                        val urls = ArrayList<String>()
                        orderDetail?.data?.returnBillURL?.run {
                            urls.add(this)
                        }
                        loadImages(findViewById<ImageView>(ResourceIds.iv_upload),findViewById<LinearLayout>(ResourceIds.ll_upload_imge),urls)
                        // tv_cancel_order and tv_upload_receipt are wired whether or not the
                        // unload arrival date exists.
                        findViewById<TextView>(ResourceIds.tv_cancel_order).setOnClickListener { onCancelOrderClick(it) }
                        findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener { onCallContactClick(it) }
                    }
                }
            }
            "ORDER_TYPE_POINT_TO_POINT" ->{
                // The reference-number row shows only when refOrderNo is non-empty.
                if (TextUtils.isEmpty(orderDetail?.data?.refOrderNo))
                {
                    findViewById<LinearLayout>(ResourceIds.ll_ref_order_no).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(ResourceIds.ll_ref_order_no).visibility = View.VISIBLE
                    findViewById<TextView>(ResourceIds.tv_ref_order_no).text = orderDetail?.data?.refOrderNo
                }
                findViewById<LinearLayout>(ResourceIds.ll_single_address).visibility = View.GONE
                findViewById<RecyclerView>(ResourceIds.rv_multi_address).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ll_pre_arrived_time).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.VISIBLE
                // A new LinearLayoutManager is attached on every refresh.
                findViewById<RecyclerView>(ResourceIds.rv_multi_address).layoutManager = LinearLayoutManager(context)
                findViewById<RecyclerView>(ResourceIds.rv_multi_address).setHasFixedSize(true)
                findViewById<RecyclerView>(ResourceIds.rv_multi_address).isNestedScrollingEnabled = false
                setTextOrHide(findViewById(ResourceIds.tv_input_mark), findViewById(ResourceIds.ll_mark), orderDetail?.data?.remarks)

                if (TextUtils.isEmpty(orderDetail?.data?.salesman))
                {
                    findViewById<LinearLayout>(ResourceIds.ll_salesman).visibility = View.GONE
                }else{
                    findViewById<TextView>(ResourceIds.tv_salesman).text = orderDetail?.data?.salesman
                    findViewById<TextView>(ResourceIds.tv_salesman_tel).text = orderDetail?.data?.salesmanTel
                    findViewById<LinearLayout>(ResourceIds.ll_salesman).visibility = View.VISIBLE
                }

                findViewById<TextView>(ResourceIds.tv_order_no).text =orderDetail?.data?.orderNo
                findViewById<TextView>(ResourceIds.tv_collect_date).text =orderDetail?.data?.collectDate
                findViewById<TextView>(ResourceIds.tv_finish_time).text =orderDetail?.data?.collectDateEnd
                setTextOrHide(findViewById(ResourceIds.tv_goods_type), findViewById(ResourceIds.ll_good_name), orderDetail?.data?.goodsName)

                Logger.infoWithTag("sssss","orderDetailBean.data.collectAddressInfoList.size=${orderDetail?.data?.collectAddressInfoList?.size}")
                orderDetail?.data?.collectAddressInfoList?.forEach {
                    Logger.infoWithTag("sssss","name=${it.buildingName}")
                }
                // The adapter exists only when orderDetail is non-null. Otherwise the list gets a
                // null adapter and every later address-count check treats the count as 0.
                val addressAdapter = orderDetail?.let {
                    OrderAddressAdapter(transOrderStatus, it,false)
                }
                findViewById<RecyclerView>(ResourceIds.rv_multi_address).adapter  =  addressAdapter
                addressAdapter?.run {
                    // Each override forwards to itemListener, reading the field when the adapter
                    // fires, so the address listener may be set after binding.
                    listener = object : OrderAddressAdapter.AddressActionListener {
                        override fun onAddressSelected(latitude: String?, longitude: String?, destBuildingName: String?, collectAddress: String?) {
                            itemListener?.onAddressSelected(latitude, longitude, destBuildingName, collectAddress)
                        }

                        override fun onAddressOpened(code: String, orderNo: String, cname: String, isDispatch: Boolean, addressInfo: String?) {
                            itemListener?.onAddressOpened(code, orderNo, cname, isDispatch, addressInfo)
                        }

                        override fun onAddressStartRequested(orderCode: String, driverCurrentLng: String, driverCurrentLat: String, verBondNo: String, calDist: String, collectDate: String?) {
                            itemListener?.onAddressStartRequested(orderCode, driverCurrentLng, driverCurrentLat, verBondNo, calDist, collectDate)
                        }

                        override fun onAddressEndRequested(orderCode: String, driverCurrentLng: String, driverCurrentLat: String, verBondNo: String, calDist: String, collectDateEnd: String?) {
                            // A null end date is passed on as "".
                            itemListener?.onAddressEndRequested(orderCode, driverCurrentLng, driverCurrentLat, verBondNo, calDist, collectDateEnd ?: "")
                        }

                        override fun onAddressEditRequested(orderDetailBean: OrderDetailBean, isCollect: Boolean, isSource: Boolean, strCode: String?) {
                            Logger.debugWithTag("点击了destaddess", "canme:${com.google.gson.Gson().toJson(orderDetailBean.data)}")
                            itemListener?.onAddressEditRequested(orderDetailBean, isCollect, isSource, strCode)
                        }
                    }
                }
                addressAdapter?.run {
                    // Inside run, actionListener refers to the adapter's own property, not the
                    // dialog's OrderActionListener. Item actions become
                    // FeeListener.onFeeItemChanged together with the current bean.
                    actionListener = object : OrderAddressAdapter.ItemActionListener {
                        override fun onItemAction(isStart: Boolean, position: Int) {
                            orderDetail?.run {
                                statusListener?.onFeeItemChanged(isStart,position,this)
                            }
                        }
                    }
                }
                // When downOrderType is "2", totals add each address's num, bulk and weight to the
                // order's own values. For example, addresses with num 2 and 3 plus an order num of
                // 1 show 6. Bulk and weight are Doubles, so 1.5 plus 0.5 shows as "2.0" before the
                // unit.
                if (orderDetail?.data?.downOrderType == "2") {
                    var sumNum = 0
                    var sumBulk = 0.0
                    var sumWeight = 0.0
                    orderDetail?.data?.collectAddressInfoList?.forEach {
                        sumNum = sumNum + AppUtils.parseInt(it.num.toString())
                        sumBulk = sumBulk + AppUtils.parseDouble(it.bulk)
                        sumWeight = sumWeight + AppUtils.parseDouble(it.weight)
                    }
                    sumNum += AppUtils.parseInt(orderDetail?.data?.num.toString())
                    sumBulk += AppUtils.parseDouble(orderDetail?.data?.bulk)
                    sumWeight += AppUtils.parseDouble(orderDetail?.data?.weight)
                    findViewById<TextView>(ResourceIds.tv_weight).run {
                        text = sumWeight.toString() + AppUtils.getString(R.string.string_weight_unit)
                    }

                    findViewById<TextView>(ResourceIds.tv_volume).run {
                        text = sumBulk.toString() + AppUtils.getString(R.string.string_volume_unit)
                    }

                    findViewById<TextView>(ResourceIds.tv_nums).run {
                        text = sumNum.toString() + AppUtils.getString(R.string.string_nums_unit)
                    }

                } else {
                    findViewById<TextView>(ResourceIds.tv_weight).run {
                        text = orderDetail?.data?.weight?:"0${AppUtils.getString(R.string.string_weight_unit)}"
                    }

                    findViewById<TextView>(ResourceIds.tv_volume).run {
                        text = orderDetail?.data?.bulk?:"0${AppUtils.getString(R.string.string_volume_unit)}"
                    }

                    findViewById<TextView>(ResourceIds.tv_nums).run {
                        text = (orderDetail?.data?.num?:"0") + AppUtils.getString(R.string.string_nums_unit)
                    }
                }

                // The listener is always set, but tv_entry_expense is visible only in the "已取消"
                // case below, because setVisibleViews hides it in the others.
                findViewById<TextView>(ResourceIds.tv_entry_expense).run {
                    setOnClickListener { onEntryExpenseClick(it) }
                }

                when(transOrderStatus)
                {
                    "待装货" ->{
                        // When downOrderType is "2", every managed bottom button is hidden.
                        // Otherwise the collect layout rule applies, with tv_loaded in place of
                        // the scan button: 3 weights without a shipment arrival date, 2 with one.
                        findViewById<TextView>(ResourceIds.tv_collect_date_title).run {
                            text = AppUtils.getString(R.string.string_product_loading_time)
                        }
                        if (orderDetail?.data?.downOrderType == "2")
                        {
                            val visibilityViews = arrayOf<View>()
                            setVisibleViews(visibilityViews,0f)
                        }else {
                            if (TextUtils.isEmpty(orderDetail?.data?.shipmentArriveDate)) {
                                val visibilityViews = arrayOf<View>(
                                    findViewById<TextView>(
                                        ResourceIds.tv_arrived
                                    ), findViewById<TextView>(ResourceIds.tv_cancel_order),
                                    findViewById<TextView>(ResourceIds.tv_loaded),
                                    findViewById<ImageView>(ResourceIds.iv_input_nums),
                                    findViewById<ImageView>(ResourceIds.iv_input_volume),
                                    findViewById<ImageView>(ResourceIds.iv_input_weight)
                                )
                                setVisibleViews(visibilityViews, 3f)
                            } else {
                                val visibilityViews = arrayOf<View>(
                                    findViewById<TextView>(ResourceIds.tv_cancel_order),
                                    findViewById<TextView>(ResourceIds.tv_loaded),
                                    findViewById<ImageView>(ResourceIds.iv_input_nums),
                                    findViewById<ImageView>(ResourceIds.iv_input_volume),
                                    findViewById<ImageView>(ResourceIds.iv_input_weight)
                                )
                                setVisibleViews(visibilityViews, 2f)

                            }
                        }
                        findViewById<TextView>(ResourceIds.tv_arrived).setOnClickListener {
                            onConfirmCancelClick(it)
                        }
                        findViewById<TextView>(ResourceIds.tv_loaded).setOnClickListener {
                            onArrivedClick(it)
                        }
                        findViewById<LinearLayout>(ResourceIds.ll_start_load).setOnClickListener {
                            onSetWaitClick(it)
                        }
                        findViewById<LinearLayout>(ResourceIds.ll_report).setOnClickListener {
                            onDeliveryClick(it)
                        }

                        findViewById<LinearLayout>(ResourceIds.ll_navigate).setOnClickListener {
                            onRouteClick(it)
                        }

                        findViewById<TextView>(ResourceIds.tv_cancel_order).setOnClickListener {
                            onCancelFromLoadClick(it)
                        }

                    }
                    "已取消" ->{
                        // A cancelled point-to-point order shows the entry-expense button next to
                        // the cancel reason, with children's weights deciding (weightSum 0).
                        findViewById<TextView>(ResourceIds.tv_collect_date_title).run {
                            text = AppUtils.getString(R.string.string_loading_time)
                        }
                        val visibilityViews = arrayOf<View>(findViewById<TextView>(ResourceIds.tv_entry_expense)
                            ,findViewById<TextView>(ResourceIds.tv_cancel_reason_title),findViewById<TextView>(ResourceIds.tv_cancel_mark))
                        setVisibleViews(visibilityViews,0f)
                        setTextOrHide(findViewById(ResourceIds.tv_cancel_mark), findViewById(ResourceIds.ll_cancel_reason), orderDetail?.data?.cancelRemarks)

                    }
                    "已完成" ->{
                        findViewById<TextView>(ResourceIds.tv_collect_date_title).run {
                            text = AppUtils.getString(R.string.string_loading_time)
                        }
                        // Runs while rendering, so every bind or refresh of a finished
                        // point-to-point order sends onVerBondSubmitted once, provided the code is
                        // non-null.
                        orderDetail?.data?.code?.run {
                            statusListener?.onVerBondSubmitted(this, orderDetail?.data?.verBondNo)
                        }
                        findViewById<TextView>(ResourceIds.tv_evaluate).setOnClickListener {
                            onEvaluateClick(it)
                        }
                        val s = orderDetail?.data?.orderEvals
                        if (s == "4")
                        {
                            val visibilityViews = arrayOf<View>(findViewById<TextView>(ResourceIds.tv_comment_client),findViewById(ResourceIds.tv_upload_img_title),
                                findViewById(ResourceIds.ll_upload_imge))
                            setVisibleViews(visibilityViews,2f)
                            findViewById<TextView>(ResourceIds.tv_comment_client).setOnClickListener {
                                onCommentSubmitClick(it)
                            }
                        }else{
                            val visibilityViews = arrayOf<View>(findViewById(ResourceIds.tv_upload_img_title),
                                findViewById(ResourceIds.ll_upload_imge))
                            setVisibleViews(visibilityViews,1f)
                        }
                    }
                    "待卸货" ->{
                        findViewById<TextView>(ResourceIds.tv_collect_date_title).run {
                            text = AppUtils.getString(R.string.string_loading_time)
                        }

                        // With no unload arrival date: more than two addresses hide all managed
                        // buttons. Otherwise five views show with weightSum 2, and the start,
                        // report and navigate rows get their handlers. tv_arrived_unloading_place
                        // is wired in both cases, though it is hidden when there are more than two
                        // addresses.
                        if (TextUtils.isEmpty(orderDetail?.data?.unloadArriveDate))
                        {
                            if ((addressAdapter?.itemCount?:0) >2)
                            {
                                val visibilityViews = arrayOf<View>()
                                setVisibleViews(visibilityViews,0f)
                            }else{
                                val visibilityViews = arrayOf<View>(findViewById<TextView>(ResourceIds.tv_arrived_unloading_place),findViewById<TextView>(ResourceIds.tv_upload_receipt),
                                    findViewById<ImageView>(ResourceIds.iv_input_nums),findViewById<ImageView>(ResourceIds.iv_input_volume),findViewById<ImageView>(ResourceIds.iv_input_weight))
                                setVisibleViews(visibilityViews,2f)

                                findViewById<LinearLayout>(ResourceIds.ll_start_load).setOnClickListener {
                                    onStartLoadClick(it)
                                }
                                findViewById<LinearLayout>(ResourceIds.ll_report).setOnClickListener {
                                    onScanCodeClick(it)
                                }

                                findViewById<LinearLayout>(ResourceIds.ll_navigate).setOnClickListener {
                                    onMapClick(it)
                                }
                            }
                            findViewById<TextView>(ResourceIds.tv_arrived_unloading_place).setOnClickListener {
                                onUnloadAddressClick(addressAdapter,it)
                            }
                        }else{
                            // With an unload arrival date set, the same address-count rule applies
                            // as in onUnloadAddressClick: more than two gives no buttons,
                            // otherwise only the receipt button with weightSum 1.
                            if ((addressAdapter?.itemCount?:0) >2)
                            {
                                val visibilityViews = arrayOf<View>()
                                setVisibleViews(visibilityViews,0f)
                            }else{
                                val visibilityViews = arrayOf<View>(findViewById<TextView>(ResourceIds.tv_upload_receipt))
                                setVisibleViews(visibilityViews,1f)
                            }
                        }
                    }
                }
                // Set after the status switch, so for point-to-point orders the receipt button
                // always goes to onAddressCollectClick.
                findViewById<TextView>(ResourceIds.tv_upload_receipt).run {
                    setOnClickListener { onAddressCollectClick(it) }
                }

                // URLs come from the order's own returnBillURL and from each address's
                // returnBillURL, split on commas. For example, "a.jpg,b.jpg" plus an address with
                // "c.jpg" gives three entries and so the carousel. An empty value splits to [""],
                // which loadImages drops.
                val urls = ArrayList<String>()
                orderDetail?.data?.returnBillURL?.split(",")?.run {
                    this.toList().run {
                        urls.addAll(this)
                    }
                }
                orderDetail?.data?.collectAddressInfoList?.forEach {
                    it.returnBillURL?.split(",")?.run {
                        this.toList().run {
                            urls.addAll(this)
                        }
                    }
                }
                loadImages(findViewById(ResourceIds.iv_upload),findViewById<LinearLayout>(ResourceIds.ll_upload_imge),urls)
                urls.forEach {
                    Logger.debugWithTag("imagerusls:",it)
                }
            }
            "ORDER_TYPE_RETURN_ORDER" ->{

                // Return orders show one address and hide the goods, salesman and reference rows.
                // Remarks here still come from orderDetail, while every other field in this branch
                // reads returnOrderDetail.
                findViewById<LinearLayout>(ResourceIds.ll_ref_order_no).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.ll_single_address).visibility = View.VISIBLE
                findViewById<RecyclerView>(ResourceIds.rv_multi_address).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.ll_pre_arrived_time).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.ll_goods_info).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.ll_salesman).visibility = View.GONE
                setTextOrHide(findViewById(ResourceIds.tv_input_mark), findViewById(ResourceIds.ll_mark), orderDetail?.data?.remarks)

                findViewById<TextView>(ResourceIds.tv_building_name).text = returnOrderDetail?.data?.sourceBuildingName
                findViewById<TextView>(ResourceIds.tv_address).text = returnOrderDetail?.data?.sourceAddr
                findViewById<TextView>(ResourceIds.tv_contract).text = returnOrderDetail?.data?.contract
                findViewById<TextView>(ResourceIds.tv_contract_phone).text = returnOrderDetail?.data?.contractPhone
                findViewById<ImageView>(ResourceIds.iv_copy_address).setOnClickListener {
                    onCopyReturnAddressClick(it)
                }
                findViewById<TextView>(ResourceIds.tv_order_no).text = returnOrderDetail?.data?.orderNo
                // Statuses not listed leave the buttons unchanged; the remarks, cancel-reason and
                // listener steps after this switch run for every status.
                when(transOrderStatus)
                {
                    "已取消" ->{
                        findViewById<TextView>(ResourceIds.tv_collect_date_title).run {
                            text = AppUtils.getString(R.string.string_product_loading_time)
                        }
                        findViewById<TextView>(ResourceIds.tv_collect_date).text = returnOrderDetail?.data?.collectDate
                        val visibilityViews = arrayOf<View>(findViewById(ResourceIds.tv_cancel_reason_title),findViewById(ResourceIds.tv_cancel_mark))
                        setVisibleViews(visibilityViews,0f)
                    }
                    "待装货" ->{
                        findViewById<TextView>(ResourceIds.tv_collect_date_title).run {
                            text = AppUtils.getString(R.string.string_product_loading_time)
                        }
                        findViewById<TextView>(ResourceIds.tv_collect_date).text = returnOrderDetail?.data?.collectDate
                        val visibilityViews = arrayOf<View>(findViewById<LinearLayout>(ResourceIds.ll_instructions),
                            findViewById(ResourceIds.tv_cancel_order), findViewById(ResourceIds.tv_loaded))

                        setVisibleViews(visibilityViews,2f)

                    }

                    "已完成" ->{
                        // For a finished return, the collect-date field shows shipmentDate and the
                        // finish-time field shows finishTime, under relabelled titles.
                        findViewById<TextView>(ResourceIds.tv_collect_date_title).text = AppUtils.getString(R.string.string_collect_time)
                        findViewById<TextView>(ResourceIds.tv_collect_date).text = returnOrderDetail?.data?.shipmentDate

                        findViewById<TextView>(ResourceIds.tv_finish_time_title).run {
                            text = AppUtils.getString(R.string.string_delivery_time)
                        }
                        findViewById<TextView>(ResourceIds.tv_finish_time).text = returnOrderDetail?.data?.finishTime

                        val visibilityViews = arrayOf<View>(findViewById<LinearLayout>(ResourceIds.ll_instructions),findViewById(ResourceIds.tv_upload_img_title),findViewById(ResourceIds.ll_upload_imge),
                            findViewById<LinearLayout>(ResourceIds.ll_pre_arrived_time))
                        setVisibleViews(visibilityViews,0f)

                        val urls = ArrayList<String>()
                        urls.apply {
                            returnOrderDetail?.data?.returnBillURL?.run {
                                add(this)
                            }
                        }
                        loadImages(findViewById(ResourceIds.iv_upload),findViewById(ResourceIds.ll_upload_imge),urls)
                        // setVisibleViews has just hidden tv_upload_receipt, so it is shown again
                        // here, separately from the list above.
                        findViewById<TextView>(ResourceIds.tv_upload_receipt).visibility = View.VISIBLE

                    }
                    "派送中" ->{
                        findViewById<TextView>(ResourceIds.tv_collect_date_title).text = AppUtils.getString(R.string.string_collect_time)
                        findViewById<TextView>(ResourceIds.tv_collect_date).text = returnOrderDetail?.data?.shipmentDate
                        val visibilityViews = arrayOf<View>(findViewById<LinearLayout>(ResourceIds.ll_instructions),
                            findViewById(ResourceIds.tv_upload_receipt))
                        setVisibleViews(visibilityViews,0f)
                    }
                }

                // Runs after the status branch, so the cancel-reason row is hidden for any status
                // whenever cancelRemarks is empty.
                setTextOrHide(findViewById(ResourceIds.tv_cancel_mark), findViewById(ResourceIds.ll_cancel_reason), returnOrderDetail?.data?.cancelRemarks)

                // Runs after setVisibleViews, so ll_instructions is hidden again when the return
                // remarks are empty, even for statuses that listed it.
                setTextOrHide(findViewById(ResourceIds.tv_instructions), findViewById(ResourceIds.ll_instructions), returnOrderDetail?.data?.remarks)

                 // In the return branch these three buttons map to confirm, reject and comment, in
                 // place of the meanings they have for other order types.
                 findViewById<TextView>(ResourceIds.tv_cancel_order).setOnClickListener { onReturnConfirmClick(it) }

                findViewById<TextView>(ResourceIds.tv_loaded).setOnClickListener { onReturnRejectClick(it) }

                findViewById<TextView>(ResourceIds.tv_upload_receipt).setOnClickListener { onReturnCommentClick(it) }

            }
        }
    }

    /**
     * An empty or null value hides parentView and leaves tv's old text in place; any other value
     * sets the text and shows parentView.
     */
    fun setTextOrHide(tv:TextView,parentView:View,s:String?)
    {
        if (TextUtils.isEmpty(s))
        {
            parentView.visibility = View.GONE
        }else{
            tv.text = s
            parentView.visibility = View.VISIBLE
        }
    }

    /**
     * Clears ll_fee_list before adding rows, so calling it again replaces the rows instead of
     * appending. An empty list still shows the fee section, with no rows. Margins are raw pixels,
     * because LayoutParams margins are pixel values.
     */
    fun showInputOrderFees(list: List<QueryInputOrderFeeItemBean>)
    {
        findViewById<LinearLayout>(ResourceIds.ll_fee).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ll_fee_list).removeAllViews()
        list.forEach {
            val layout = LinearLayout(context)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = 30
            layout.layoutParams = layoutParams
            val leftMarkView = TextView(context)
            leftMarkView.text = "*"
            leftMarkView.setTextColor(Color.RED)
            val leftMarkParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            leftMarkParams.leftMargin = 30
            leftMarkView.layoutParams = leftMarkParams

            leftMarkView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            val tvItem = TextView(context)
            // The count is added to the label only when the type name is exactly "搬运费"; every
            // other type shows just its name and amount.
            if (it.verBondTypeName == "搬运费")
            {
                tvItem.text = "${it.verBondTypeName}              ${it.number}件         费用：${it.amt}元"
            }else{
                tvItem.text = "${it.verBondTypeName}              ${it.amt}元"
            }

            tvItem.setTextColor(Color.BLACK)
            layout.addView(leftMarkView)
            layout.addView(tvItem)
            findViewById<LinearLayout>(ResourceIds.ll_fee_list).addView(layout)

        }

    }

    override fun onClick(v: View?) {

    }

}
