/*
 * Shows a paged, pull-to-refresh list of grabbable orders and lets the driver filter it, navigate
 * to addresses and grab an order. Three view models each handle one request: the order list, the
 * car types and the grab. Their results come back through observers into handleOrderList,
 * onCarTypeLoaded and onGrabSuccess. The paging and filter fields (pageIndex, orderType,
 * selectedCarTypeCodes) are shared by every path that reloads. Each reload path sets pageIndex
 * back to 1 before calling loadOrders, so the next response replaces the list instead of being
 * appended to it.
 */
package app.driver.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.bean.CarTypeBean
import com.galsavik.driver.bean.DriverGrabOrderBean
import com.galsavik.driver.bean.DriverGrabbableOrderBean
import com.galsavik.driver.bean.GrabbableOrederBean
import com.galsavik.driver.viewmodel.DriverGrabOrderViewModel
import com.galsavik.driver.viewmodel.GetCarTypeViewModel
import com.galsavik.driver.viewmodel.GetDriverRobOrderV3ViewModel

import kotlinx.android.synthetic.main.fragment_sub_yunli.*

import com.scwang.smartrefresh.layout.api.RefreshLayout

import app.adapter.GrabbableOrderAdapter
import app.dialog.GrabbableOrderDialog
import app.dialog.MessageDialog
import app.dialog.NaviSelectDialog
import app.driver.MapNavigator
import app.util.DriverCache
import app.util.ToastUtils2

import filter.FilterGroup

import popup.FilterPopupWindow

import util.AppUtils

/**
 * Fragment that also acts as the click listener for the three filter headers tvLength, tvTime and
 * tvCarType.
 */
class RobOrderFragment : BaseFragment(), View.OnClickListener {
    lateinit var contentView: View
    lateinit var getDriverRobOrderV3ViewModel: GetDriverRobOrderV3ViewModel
    private var  carTypeData: CarTypeBean? = null
    private var orderAdapter: GrabbableOrderAdapter? = null
    lateinit var driverGrabOrderViewModel: DriverGrabOrderViewModel
    lateinit var getCarTypeViewModel: GetCarTypeViewModel
    private var carTypePopup: FilterPopupWindow? = null
    /**
     * Taken from the TRANS_ORDER_STATUS argument, with 1 as the default. It is passed to the
     * adapter and the list request, and it decides whether handleOrderList sends the broadcast.
     */
    private var orderStatus = 1
    private val pageSize = 20
    private var pageIndex = 1
    /**
     * Replaced by the page count from the first list response. Until then onLoadMore never reaches
     * the no-more-data branch.
     */
    private var totalPages = 1000000000
    /**
     * Starts as "1" to match tvLength, which is selected in onViewCreated.
     */
    private var orderType: String? = "1"
    private val orderList = mutableListOf<GrabbableOrederBean>()
    /**
     * Holds car type codes, while the popup works with names; onCarTypesSelected maps one to the
     * other.
     */
    private val selectedCarTypeCodes = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_sub_yunli, container, false)
        contentView = view
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ?: 1 also covers a missing arguments bundle, not only a missing key.
        orderStatus = arguments?.getInt("TRANS_ORDER_STATUS", 1) ?: 1

        getDriverRobOrderV3ViewModel = ViewModelProviders.of(this).get(GetDriverRobOrderV3ViewModel::class.java)
        // All three view models send their status and error messages to the same waitingObserver
        // and errorObserver.
        getDriverRobOrderV3ViewModel.queryStatus.observe(this, waitingObserver)
        getDriverRobOrderV3ViewModel.errorMsg.observe(this, errorObserver)

        getCarTypeViewModel = ViewModelProviders.of(this).get(GetCarTypeViewModel::class.java)
        getCarTypeViewModel.queryStatus.observe(this, waitingObserver)
        getCarTypeViewModel.errorMsg.observe(this, errorObserver)

        driverGrabOrderViewModel = ViewModelProviders.of(this).get(DriverGrabOrderViewModel::class.java)
        driverGrabOrderViewModel.queryStatus.observe(this, waitingObserver)
        driverGrabOrderViewModel.errorMsg.observe(this, errorObserver)

        tvLength.isSelected = true
        setRefreshLayout(refresh_layout)

        orderAdapter = GrabbableOrderAdapter(orderList, hostContext(), orderStatus).apply {
            setActionListener(object : GrabbableOrderAdapter.OrderActionListener {
                override fun onNavigate(lat: String? ,lon: String? ,name: String? ,address: String?) {
                    // The error toast is shown only when all four values are empty. If any one is
                    // present, the chooser still opens, but navigation only starts when both lat
                    // and lon are non-null.
                    if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lon) && TextUtils.isEmpty(name) && TextUtils.isEmpty(address)){
                        this@RobOrderFragment.context?.let {
                            ToastUtils2.showToast(it, AppUtils.getString(R.string.string_navi_data_error))
                        }
                        return
                    }
                    val naviDialog = this@RobOrderFragment.context?.let { NaviSelectDialog(it) }
                    naviDialog?.show()
                    naviDialog?.setListener(object : NaviSelectDialog.NaviSelectListener {
                        override fun onFirstClick() {
                            this@RobOrderFragment.context?.let {
                                if (lat != null && lon != null) {
                                    MapNavigator.navigateAmapPlace(it, lat, lon, name?:"", address?:"")
                                }
                            }
                        }

                        override fun onSecondClick() {
                            this@RobOrderFragment.context?.let {
                                if (lat != null && lon != null) {
                                    MapNavigator.navigateBaiduPlace(it, lat, lon, name?:"", address?:"")
                                }
                            }
                        }

                    })
                }

                override fun onAcceptOrder(orderNo: String, verBondType: String) {
                    confirmGrabOrder(orderNo, verBondType)
                }

                override fun onRemarksClick(remarks: String?) {
                    showCancelMessage(remarks)
                }

                override fun onMultiOrderClick(order: GrabbableOrederBean) {
                    showNavigationChooser(order)
                }

                override fun onOrderDetailClick(order: GrabbableOrederBean) {
                    navigateToOrder(order)
                }

            })
        }
        recyclerView.layoutManager = LinearLayoutManager(hostContext())
        recyclerView.adapter = orderAdapter

        // Results are observed with viewLifecycleOwner, so a recreated view gets fresh observers.
        // The status and error observers above are tied to the fragment itself.
        getDriverRobOrderV3ViewModel.resultData.observe(viewLifecycleOwner, Observer<DriverGrabbableOrderBean> {
            handleOrderList(it)
        })

        // Adds the view model as an observer of the fragment's lifecycle, so it gets the
        // fragment's lifecycle events.
        lifecycle.addObserver(getDriverRobOrderV3ViewModel)

        driverGrabOrderViewModel.resultData.observe(viewLifecycleOwner, Observer<DriverGrabOrderBean> {
            onGrabSuccess(it)
        })
        lifecycle.addObserver(driverGrabOrderViewModel)

        getCarTypeViewModel.resultData.observe(viewLifecycleOwner, Observer<CarTypeBean> {
            onCarTypeLoaded(it)
        })
        lifecycle.addObserver(getCarTypeViewModel)

        tvLength.setOnClickListener(this)
        tvTime.setOnClickListener(this)
        tvCarType.setOnClickListener(this)
        refresh_layout.setOnRefreshListener(this::onRefresh)
        refresh_layout.setOnLoadMoreListener(this::onLoadMore)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }



    private fun setOrderType(r: String?) {
        pageIndex = 1
        orderType = r
        loadOrders()
    }

    /**
     * Uses pageIndex to tell a refresh from a load-more. Page 1 clears and refills the list and
     * picks the empty or content state. Later pages append and only close the load-more indicator.
     */
    private fun handleOrderList(bean: DriverGrabbableOrderBean) {
        totalPages = bean.data.pages
        if (pageIndex == 1) {
            refresh_layout.finishRefresh()
            orderList.clear()
            orderList.addAll(bean.data.list)
            orderAdapter?.notifyDataSetChanged()
            if(orderList.isEmpty()){
                showEmpty()
            }else{
                showContent();
            }
        } else {
            refresh_layout.finishLoadMore()
            orderList.addAll(bean.data.list)
            orderAdapter?.notifyDataSetChanged()
        }
        // orderStatus 为 1 时发送播报广播
        if(orderStatus == 1){
            val intent = Intent("BROADCAST_ACTION_PLAY_YUNLI")
            intent.putExtra("BROADCAST_DATA_PLAY_MSG", bean.data.total)
            // context!! throws if the response arrives after the fragment has been detached.
            context!!.sendBroadcast(intent)
        }
    }

    /**
     * After a successful grab, the list is reloaded from page 1 with the current filters.
     */
    private fun onGrabSuccess(bean: DriverGrabOrderBean) {
        Toast.makeText(context, "接单成功", Toast.LENGTH_SHORT).show()
        pageIndex = 1
        loadOrders()

    }

    /**
     * Caching the car types lets later tvCarType clicks open the popup without another request.
     */
    private fun onCarTypeLoaded(carType: CarTypeBean) {
        carTypeData = carType
        showCarTypePopup()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadOrders()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: if the server reports 3 pages, then at pageIndex 3 the footer shows no more
        // data. At pageIndex 2 the index moves to 3 and page 3 is requested.
        if (pageIndex >= totalPages) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            pageIndex++
            loadOrders()
        }
    }



    /**
     * Builds a new popup on every call, with one multi-select group of car type names. Each item
     * is preselected when its code is in selectedCarTypeCodes, so earlier choices show again.
     */
    private fun showCarTypePopup() {
        if (carTypeData == null) return
        // Does nothing if the hosting activity is already destroyed when the car types arrive.
        if (activity?.isDestroyed == true) return

        val groups = mutableListOf<FilterGroup>()
        val vehicleGroup = FilterGroup().apply {
            setTitle("车型选择")
            setItems(mutableListOf<FilterGroup.FilterItem>().apply {
                // carTypeData was checked for null at the top of this method.
                carTypeData!!.data.forEach { item ->
                    add(FilterGroup.FilterItem().apply {
                        setName(item.name)
                        setSelected(selectedCarTypeCodes.contains(item.code))
                    })
                }
            })
        }

        groups.add(vehicleGroup)
        carTypePopup = FilterPopupWindow(hostContext(), groups).apply {
            setSingleChoice(false)
            ?.setSelectedColor("#ffffb446")
            ?.setConfirmButton("确定", 14, resources.getColor(R.color.white), resources.getColor(R.color.colorPrimary))
            ?.build()
        }
        carTypePopup?.showAsDropDown(tvCarType)
        // The confirm listener receives the chosen item names, not codes.
        carTypePopup?.setOnConfirmListener { selectedItems ->
            onCarTypesSelected(selectedItems)
        }
    }

    /**
     * An empty selection clears the filter, so the request sends null car types.
     */
    private fun onCarTypesSelected(selectedNames : List<String>) {
        if (selectedNames.isEmpty()) {
            selectedCarTypeCodes.clear()
        } else {
            selectedCarTypeCodes.clear()
            selectedNames.forEach { name ->
                val code = carTypeData!!.data.filter { it.name == name }.let {
                    it.first().code
                }
                selectedCarTypeCodes.add(code)
            }
        }
        // Any confirm, even one that leaves the selection unchanged, starts a fresh page-1 load.
        pageIndex = 1
        loadOrders()
    }

    private fun loadOrders() {
        // Returns without a request when no logged-in driver is cached, so no observer fires and
        // the refresh indicator is not finished here.
        val driver = DriverCache.getLoginBean()?.driver ?: return
        // Arguments are sent as strings. An empty car type list becomes null, and a latitude or
        // longitude of exactly 0.0 is treated as no location and sent as null.
        getDriverRobOrderV3ViewModel.loadDriverRobOrders(
                driver.code ?: "",
                pageIndex.toString(),
                pageSize.toString(),
                orderStatus.toString(),
                orderType,
                selectedCarTypeCodes.ifEmpty { null },
                if (MainActivity.LocationHolder.latitude == 0.0) null else MainActivity.LocationHolder.latitude.toString(),
                if (MainActivity.LocationHolder.longitude == 0.0) null else MainActivity.LocationHolder.longitude.toString(),
                DriverCache.getDriverInfo()?.data?.driverVerBond?.typeCode ?: ""
        )
    }

    /**
     * Opens the map chooser for a whole order. The first option passes the order to the Amap
     * helper and the second to the Baidu helper.
     */
    fun navigateToOrder(order: GrabbableOrederBean) {
        val naviDialog = context?.let { NaviSelectDialog(it) }
        naviDialog?.show()
        naviDialog?.setListener(object : NaviSelectDialog.NaviSelectListener {
            override fun onFirstClick() {
                context?.let {
                    MapNavigator.navigateAmap(it, order)
                }
            }

            override fun onSecondClick() {
                context?.let {
                    MapNavigator.navigateBaidu(it, order)
                }
            }

        })
    }

    fun showNavigationChooser(driverOrderBeanItem: GrabbableOrederBean) {
        // context!! throws if this runs while the fragment is detached.
        GrabbableOrderDialog(context!!, driverOrderBeanItem).apply {
            listener = object : GrabbableOrderDialog.OrderListener {
                // Uses the same empty-data check and map chooser as the adapter's onNavigate, but
                // for the address picked in GrabbableOrderDialog.
                override fun onAddressSelected(lat: String, lon: String, name: String, address: String) {
                    if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lon) && TextUtils.isEmpty(name) && TextUtils.isEmpty(address)){
                        this@RobOrderFragment.context?.let {
                            ToastUtils2.showToast(it, AppUtils.getString(R.string.string_navi_data_error))
                        }
                        return
                    }
                    val naviDialog = this@RobOrderFragment.context?.let { NaviSelectDialog(it) }
                    naviDialog?.show()
                    naviDialog?.setListener(object : NaviSelectDialog.NaviSelectListener {
                        override fun onFirstClick() {
                            this@RobOrderFragment.context?.let {
                                if (lat != null && lon != null) {
                                    MapNavigator.navigateAmapPlace(it, lat, lon,name?:"", address?:"")
                                }
                            }
                        }

                        override fun onSecondClick() {
                            this@RobOrderFragment.context?.let {
                                if (lat != null && lon != null) {
                                    MapNavigator.navigateBaiduPlace(it, lat, lon,name?:"", address?:"")
                                }
                            }
                        }

                    })
                }
            }
            show()
        }
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside it; only tv_sure closes it.
     */
    private fun showCancelMessage(message : String?){
        val dialogView = layoutInflater.inflate(R.layout.message_cancel, null)
        val builder = AlertDialog.Builder(hostContext())
        builder.setView(dialogView)
        builder.setCancelable(false)

        val dialog = builder.create()
        val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
        tvMessage.text = message;
        val tvSure = dialogView.findViewById<TextView>(R.id.tv_sure)
        tvSure.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Asks for confirmation first. The grab request goes out from the dialog's dismiss listener,
     * and only when a logged-in driver code is cached.
     */
    fun confirmGrabOrder(orderNo: String, verBondType: String) {
        context?. let {
            MessageDialog(context!!, "是否确认接单", true, "是", "否").apply {
                setDismissListener(object : MessageDialog.DismissListener {
                    override fun onDismiss() {
                        DriverCache.getLoginBean()?.driver?.code?.let {
                            driverGrabOrderViewModel.grabOrderByNo(orderNo, it)
                        }
                    }
                })
                show()
            }
        }
    }

    /**
     * tvTime and tvLength act as exclusive toggles. Example: with tvLength selected, tapping
     * tvTime selects it, clears tvLength and loads with type "2". Tapping tvTime again clears it
     * and loads with a null type.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvTime-> {
                if (tvTime.isSelected) {
                    tvTime.isSelected = false
                } else {
                    tvTime.isSelected = true
                    tvLength.isSelected = false
                }
                setOrderType(if (tvTime.isSelected) "2" else null)
            }
            R.id.tvLength -> {
                if (tvLength.isSelected) {
                    tvLength.isSelected = false
                } else {
                    tvLength.isSelected = true
                    tvTime.isSelected = false
                }
                setOrderType(if (tvLength.isSelected) "1" else null)
            }
            R.id.tvCarType-> {
                // The first tap fetches the car types, and the popup opens from onCarTypeLoaded.
                // Later taps reuse the cached data.
                if (carTypeData == null) {
                    getCarTypeViewModel.getCarTypes()
                } else {
                    showCarTypePopup()
                }
            }

        }
    }

    override fun refreshOnShow() {
        super.refreshOnShow()
        // Reloads from page 1 with the filters held now, so the list is replaced, not appended to.
        pageIndex = 1
        loadOrders()
    }


}
