/*
 * Shows a paged list of grabbable orders nearby and runs the flow for grabbing one. Three view
 * models feed LiveData into private handlers. The list response is filtered by deadline, given a
 * distance from the driver's location, sorted and shown through an adapter. A grab is two-step:
 * grabOrder saves the order code and fetches the driver's info, then handleDriverVerBond checks
 * vehicle type before the grab request is sent. The flags page, firstPage, loading and noMoreData
 * are shared between loadOrders, the refresh/load-more listeners and the response handlers.
 */
package app.driver.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.GrabbableOrderAdapter2
import app.dialog.OrderDetailDialog3
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.activity.PhoneLoginActivity
import com.galsavik.driver.bean.DriverGrabOrderBean
import com.galsavik.driver.bean.DriverGrabbableOrderBean
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.bean.GrabbableOrederBean
import com.galsavik.driver.viewmodel.DriverGrabOrderViewModel
import com.galsavik.driver.viewmodel.DriverGrabbableOrderViewModel
import com.galsavik.driver.viewmodel.GetDriverAndOrderNumsInfoViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import util.AppUtils
import java.text.ParseException
import java.text.SimpleDateFormat

class GrabbableOrderFragment : BaseFragment() {

	/**
	 * Holds the most recent list response; written only by handleGrabbableOrders before the list
	 * is rebuilt.
	 */
	var currentOrder: DriverGrabbableOrderBean? = null
		private set
	private var orderDialog: OrderDetailDialog3? = null

	var orderAdapter: GrabbableOrderAdapter2? = null
	lateinit var driverGrabbableOrderViewModel: DriverGrabbableOrderViewModel
	lateinit var driverGrabOrderViewModel: DriverGrabOrderViewModel
	lateinit var getDriverAndOrderNumsInfoViewModel: GetDriverAndOrderNumsInfoViewModel

	/**
	 * When true, the next showGrabbableOrders clears the accumulated list before appending, so
	 * page 1 replaces rather than extends; set from page in loadOrders and forced true after a
	 * successful grab.
	 */
	var firstPage: Boolean = false
	/**
	 * Guards against overlapping list requests; set true in loadOrders and cleared at the end of
	 * showGrabbableOrders, on a handler exception, or on a failed query status.
	 */
	private var loading: Boolean = false
	/**
	 * Set when a response returns fewer than pageSize items; the load-more listener then shows a
	 * toast instead of requesting the next page.
	 */
	var noMoreData: Boolean = false //没有更多数据
		private set
	private var listener: ActivityCallback? = null

	var orderType: String = ""

	/**
	 * One-based page number, sent to the view model as a string alongside pageSize.
	 */
	var page: Int = 1
	private var pageSize: Int = 20

	private var tempOrders = arrayListOf<GrabbableOrederBean>()
	/**
	 * orderCode and verBondType carry the chosen order between grabOrder and handleDriverVerBond,
	 * so they must be set before the driver-info request returns.
	 */
	private var orderCode = ""
	var verBondType = ""

	private val orderStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			Logger.debugWithTag("isvisibiletoUser", "orderStatus:" + orderType + "--" + userVisibleHint)
		}
	}

	/**
	 * Accumulated, filtered and sorted orders; handed to the adapter when it is created, and later
	 * rounds mutate it and call notifyAdapterChanged.
	 */
	private var grabbableOrders: ArrayList<GrabbableOrederBean> = arrayListOf()
	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			this@GrabbableOrderFragment.listener = context as ActivityCallback
		} catch (e: Exception) {

		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(com.galsavik.driver.R.layout.layout_fragment_ordertype, container, false)
		Logger.info("sssss  onCreateView")
		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with the registration in onViewCreated; each view lifetime registers once and
		// unregisters once.
		context?.unregisterReceiver(orderStatusReceiver)
		// Detaching the adapter stops its countdown messages.
		view?.findViewById<RecyclerView>(R.id.rv_grabbable_order)?.adapter = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		Logger.info("sssss  onViewCreated")

		// The receiver is registered per view as not exported, so only broadcasts from this app
		// can reach it.
		var intentFt = IntentFilter()
		// 注册订单状态广播接收器
		context?.let { ContextCompat.registerReceiver(it, orderStatusReceiver, intentFt, ContextCompat.RECEIVER_NOT_EXPORTED) }
		initStatusLayoutWith(this@GrabbableOrderFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
		this@GrabbableOrderFragment.requireView().findViewById<RecyclerView>(R.id.rv_grabbable_order).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

		//驾驶员周边订单
		driverGrabbableOrderViewModel = ViewModelProviders.of(this).get(DriverGrabbableOrderViewModel::class.java)

		driverGrabOrderViewModel = ViewModelProviders.of(this).get(DriverGrabOrderViewModel::class.java)
		getDriverAndOrderNumsInfoViewModel = ViewModelProviders.of(this).get(GetDriverAndOrderNumsInfoViewModel::class.java)
		arrayOf(driverGrabbableOrderViewModel, driverGrabOrderViewModel, getDriverAndOrderNumsInfoViewModel).forEach {
			lifecycle.addObserver(it)
		}

		val tokenMessageObserver = Observer<String> {
			handleTokenMessage(it)
		}

		// Shared by the list and grab view models, so a failed grab request also clears the
		// loading flag.
		val queryStatusObserver = Observer<String> { it ->
			handleQueryStatus(it)
		}

		val grabbableObserver = Observer<DriverGrabbableOrderBean> {
			handleGrabbableOrders(it)
		}

		val verBondObserver = Observer<DriverInfoAndOrderInfoBean> {
			handleDriverVerBond(it)
		}

		val grabResultObserver = Observer<DriverGrabOrderBean> {
			handleGrabResult(it)
		}

		//周边可接订单
		driverGrabbableOrderViewModel.resultData.observe(viewLifecycleOwner, grabbableObserver)
		driverGrabbableOrderViewModel.errorMsg.observe(viewLifecycleOwner, tokenMessageObserver)
		driverGrabbableOrderViewModel.queryStatus.observe(viewLifecycleOwner, queryStatusObserver)

		//获取司机骑手编号和车装核对
		getDriverAndOrderNumsInfoViewModel.resultData.observe(viewLifecycleOwner, verBondObserver)
		getDriverAndOrderNumsInfoViewModel.queryStatus.observe(viewLifecycleOwner, tokenObserver())
		getDriverAndOrderNumsInfoViewModel.errorMsg.observe(viewLifecycleOwner, errorObserver())

		//司机抢单
		driverGrabOrderViewModel.resultData.observe(viewLifecycleOwner, grabResultObserver)
		driverGrabOrderViewModel.queryStatus.observe(viewLifecycleOwner, queryStatusObserver)
		driverGrabOrderViewModel.errorMsg.observe(viewLifecycleOwner, tokenMessageObserver)

		this@GrabbableOrderFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
	}

	fun resetDriverName(name: String) {
	}

	/**
	 * Reuses one dialog instance; its listener is attached only when it is first built, so later
	 * orders shown in it use that same listener.
	 */
	fun showOrderDialog(grabbableOrederBean: GrabbableOrederBean?) {

		grabbableOrederBean?.code

		if (orderDialog != null) {
			orderDialog?.setOrder(grabbableOrederBean)
			orderDialog?.show()
		} else {
			// If the fragment has no context, the dialog stays null and nothing is shown.
			orderDialog = context?.let { it -> OrderDetailDialog3(it, grabbableOrederBean) }
			orderDialog?.listener = object : OrderDetailDialog3.OrderDetailListener {
				override fun onVerBondSelected(orderCode: String, verBondType: String) {
					val loginBean = DriverCache.getLoginBean()
					loginBean?.driver?.let {
						if (it.code != null) {
							val driverInfo = DriverCache.getDriverInfo()

							val code = driverInfo?.data?.driverInfo?.code

							if (code != null) {
								this@GrabbableOrderFragment.verBondType = verBondType
								grabOrder(orderCode, code)
							}
						}
					}
				}

			}
			orderDialog?.show()
		}
	}

	override fun onPageStart() {
		// Issues the first page request directly, without touching loading or firstPage; firstPage
		// is still false, but the list is empty at that point.
		super.onPageStart()
		//初始查询, when the tab first shows, so its loading dialog never covers another tab
		driverGrabbableOrderViewModel.findGrabbableOrders(page.toString(), pageSize.toString(), "", "")
	}

	override fun onVisible() {
		super.onVisible()
		Logger.debug("onvisible-reloadDate:" + orderType)
	}

	// 两点经纬度之间的球面距离（半正矢公式，地球半径取 6378137 米）
	fun calculateDistance(lng1: Double, lat1: Double, lng2: Double, lat2: Double): Double {
		// Haversine formula on radians. Example: two points with equal longitude and latitudes 0
		// and 1 give sinHalfLat = sin(0.5°) and a result of about 6378137 × 0.017453 ≈ 111319
		// meters.
		val radLat1 = lat1 * Math.PI / 180.0
		val radLat2 = lat2 * Math.PI / 180.0
		val sinHalfLat = Math.sin((radLat1 - radLat2) / 2.0)
		val sinHalfLng = Math.sin((lng1 - lng2) * Math.PI / 180.0 / 2.0)
		return 2 * 6378137.0 * Math.asin(Math.sqrt(sinHalfLat * sinHalfLat + Math.cos(radLat1) * Math.cos(radLat2) * sinHalfLng * sinHalfLng))
	}

	// 车型按列表顺序排列，司机车型的位置不在订单所需车型之后时可接单
	fun isVerBondAllowed(my: String, target: String): Boolean {
		// Both indexes default to 0, so a code missing from the array counts as the first entry.
		var rangeIndex = 0
		var checkIndex = 0
		val verBondStrings = arrayOf(
				"VBT755133777",
				"VBT186800444",
				"VBT755133240",
				"VBT836219401",
				"VBT036506171",
				"VBT755133666",
				"VBT186800194",
				"VBT001963172")
		// A matching code sets its index; if both arguments match, each gets the same index.
		verBondStrings.forEachIndexed { index, it ->
			if (it == my) rangeIndex = index
			if (it == target) checkIndex = index
		}
		// Allowed when the driver's type sits at or before the order's type. Example: my at index
		// 2 and target at index 5 gives 2 <= 5, allowed; reversed gives false.
		return rangeIndex <= checkIndex
	}

	/**
	 * Only stores the code and asks for the driver's info; the actual grab is sent later from
	 * handleDriverVerBond.
	 */
	fun grabOrder(orderCode: String, driverCode: String) {
		this.orderCode = orderCode
		getDriverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(driverCode)
	}

	fun notifyAdapterChanged() {
		orderAdapter?.notifyDataSetChanged()
	}

	fun loadOrders() {
		Logger.debugWithTag("querylist", "isVisible:" + userVisibleHint + "--orderType:" + orderType)
		// Ignored while a request is pending or when the tab isn't visible to the user.
		if (!loading && userVisibleHint) {
			if (page == 1) {
				firstPage = true
			} else {
				firstPage = false
			}
			try {
				driverGrabbableOrderViewModel.findGrabbableOrders(page.toString(), pageSize.toString(), "", "")
			} catch (e: Exception) {
				e.printStackTrace()
			}
			// Set even when the request call threw, so the flag stays set until a status or
			// response clears it.
			loading = true
		}
	}

	@Throws(ParseException::class)
	fun showGrabbableOrders(orders: DriverGrabbableOrderBean?) {

		// Clearing here is what turns a refresh into a replacement of the list rather than an
		// append.
		if (firstPage) {
			grabbableOrders.clear()
			Logger.infoWithTag("sssss", "rvGrabbableOrderAdapter= null")
		}

		// First round builds the adapter from the filtered list; if the response has no list, the
		// adapter stays null and the next response takes this branch again.
		if (orderAdapter == null) {
			orderAdapter = orders?.data?.list?.let {
				for (t in it) {
					val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					// collectDate is parsed in the device's default time zone, then 5 × 60 × 1000
					// = 300000 ms of grace is added.
					val deadlineMillis = sdf.parse(t.collectDate).time + 5 * 60 * 1000.toLong()
					val nowMillis = System.currentTimeMillis()
					val remainingMillis = deadlineMillis - nowMillis
					//距上门时间（含5分钟宽限）不足时不显示
					val remainingSeconds = remainingMillis / 1000
					// Integer division means only a remaining time of at least 2000 ms keeps the
					// order. With collectDate 10:00:00 and a clock of 10:04:58, remainingMillis is 2000
					// and the order stays. At 10:04:59 it is 1000, so remainingSeconds is 1 and the order is
					// dropped.
					if (remainingSeconds > 1) {
						val strAddrLatitude = t.sourceAddrLatitude
						var latd = 0.0
						var lond = 0.0
						// If latitude fails to parse, longitude is never read, so both stay 0.0
						// for this order.
						try {
							latd = strAddrLatitude.toDouble()
							val strAddrLongitude = t.sourceAddrLongitude
							lond = strAddrLongitude.toDouble()
						} catch (e: Exception) {

						}

						// 当前定位经纬度
						val currentLatitude = MainActivity.LocationHolder.latitude
						val currentLongitude = MainActivity.LocationHolder.longitude
						// Without a current fix, no distance is computed and the order keeps
						// whatever distance the bean already carries for sorting.
						if (currentLatitude == 0.0) {
							Logger.infoWithTag("ssss", "++++++++++++++++++++++++++++++")
						} else {
							val driverLng = t.driverLng
							if (driverLng.toDouble().equals("") || driverLng.toDouble().equals("null") || driverLng.toDouble().equals("0.0")) {
								Logger.infoWithTag("ssss", "-------------------------------")
								//计算距离
								val distance = calculateDistance(currentLongitude, currentLatitude, lond, latd)
								t.distance = distance
								t.dist = distance
							} else {
								val distance = calculateDistance(currentLongitude, currentLatitude, lond, latd)
								t.distance = distance
								t.dist = distance
							}
						}
						grabbableOrders.add(t)
					}

				}
				grabbableOrders.forEach{
					Logger.infoWithTag("sssss","befor sort addr="+it.sourceAddr+" distance:"+it.distance)
				}
				// Sorts ascending by distance, so the nearest pickup is shown first.
				grabbableOrders.sortBy { it.distance }
				grabbableOrders.forEach{
					Logger.infoWithTag("sssss","after sort addr="+it.sourceAddr+" distance:"+it.distance)
				}
				// This expression is the result of let and so becomes orderAdapter.
				GrabbableOrderAdapter2(grabbableOrders, this)
			}

			this@GrabbableOrderFragment.requireView().findViewById<RecyclerView>(R.id.rv_grabbable_order).adapter = orderAdapter
		} else {
			// Before appending, the adapter's bound flag is reset and pending messages of what 1
			// are removed from its handler.
			orderAdapter?.bound=false
			orderAdapter?.handler?.removeMessages(1)
			orders?.data?.list?.let {
				for (t in it) {
					val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					val deadlineMillis = sdf.parse(t.collectDate).time + 5 * 60 * 1000.toLong()
					val nowMillis = System.currentTimeMillis()
					val remainingMillis = deadlineMillis - nowMillis
					//距上门时间（含5分钟宽限）不足时不显示
					val remainingSeconds = remainingMillis / 1000
					if (remainingSeconds > 1) {
						val strAddrLatitude = t.sourceAddrLatitude
						// Here each coordinate falls back to 0.0 on its own when it fails to
						// parse.
						val latd = strAddrLatitude.toDoubleOrNull() ?: 0.0
						val strAddrLongitude = t.sourceAddrLongitude
						val lond = strAddrLongitude.toDoubleOrNull() ?: 0.0

						// 当前定位经纬度
						val currentLatitude = MainActivity.LocationHolder.latitude
						val currentLongitude = MainActivity.LocationHolder.longitude
						if (currentLatitude == 0.0) {
							Logger.infoWithTag("ssss", "++++++++++++++++++++++++++++++")
						} else {
							val driverLng = t.driverLng
							if (driverLng.toDouble().equals("") || driverLng.toDouble().equals("null") || driverLng.toDouble().equals("0.0")) {
								Logger.infoWithTag("ssss", "-------------------------------")
								//计算距离
								val distance = calculateDistance(currentLongitude, currentLatitude, lond, latd)
								t.distance = distance
								t.dist = distance
							} else {
								val distance = calculateDistance(currentLongitude, currentLatitude, lond, latd)
								t.distance = distance
								t.dist = distance
							}
						}
						grabbableOrders.add(t)
					}

				}
			}
			grabbableOrders.forEach{
				Logger.infoWithTag("sssss","befor sort addr="+it.sourceAddr+" distance:"+it.distance)
			}
			grabbableOrders.sortBy { it.distance }
			grabbableOrders.forEach{
				Logger.infoWithTag("sssss","after sort addr="+it.sourceAddr+" distance:"+it.distance)
			}
			notifyAdapterChanged()
		}

		// The listener and both refresh listeners are attached again on every response; each
		// assignment replaces the previous one.
		orderAdapter?.listener = object : GrabbableOrderAdapter2.OrderClickListener {
			override fun onItemClick(grabbableOrederBean: GrabbableOrederBean) {
				grabbableOrederBean.multiOrderList.sortBy { it.sort }

				grabbableOrederBean.multiOrderList.forEach {
					Logger.debugWithTag("aftersort", "cname:" + it.cname + "--sort:" + it.sort)
				}

				showOrderDialog(grabbableOrederBean)
			}

			// Same checks as the dialog path: a login driver with a code and a cached driver-info
			// code are both needed, otherwise the tap does nothing.
			override fun onGrabClick(orderCode: String, verBondType: String) {
				DriverCache.getLoginBean()?.driver?.let {
					if (it.code != null) {
						val driverInfo = DriverCache.getDriverInfo()
						val code = driverInfo?.data?.driverInfo?.code
						if (code != null) {
							this@GrabbableOrderFragment.verBondType = verBondType
							grabOrder(orderCode, code)
						}
					}
				}
			}
		}

		try {
			// Errors while wiring the refresh listeners are caught so the loading flag below is
			// still cleared.
			this@GrabbableOrderFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { refreshlayout ->
				resetDriverName("")

				//广播清除司机姓名显示
				context?.sendBroadcast(Intent("BROADCAST_ACTION_CLEAR_DRIVER_NAME"))

				// Closes the refresh spinner after 2000 ms whatever the request does.
				refreshlayout.finishRefresh(2000)

				// Page resets only when a new request can actually start; loadOrders then sets
				// firstPage so the response replaces the list.
				if (!loading && userVisibleHint) page = 1
				loadOrders()
			}
			this@GrabbableOrderFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { refreshLayout ->

				refreshLayout.finishLoadMore(2000)

				// With no more data, the spinner closes at once and a toast is shown instead of a
				// request.
				if (noMoreData) {
					refreshLayout.finishLoadMore()
					context?.let { it ->
						ToastUtils2.showToast(it, AppUtils.instance.getString(R.string.string_no_more_data))
					}
				} else if (!loading && userVisibleHint) {
					// The page advances before loadOrders reads it; if loadOrders skips the
					// request, the page has still moved on.
					page++
					loadOrders()

				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

		// Cleared last, after the list and listeners are updated, which lets the next refresh or
		// load-more start.
		loading = false
	}

	private fun handleGrabbableOrders(bean: DriverGrabbableOrderBean) {
		currentOrder = bean
		try {
			// A missing list counts as size 0, which marks no more data. Example: with pageSize
			// 20, a page of 12 sets noMoreData, a full page of 20 clears it.
			var listSize = bean?.data?.list?.size ?: 0
			if (listSize < pageSize) {
				noMoreData = true
			} else {
				noMoreData = false
			}

			showGrabbableOrders(currentOrder)
		} catch (e: Exception) {
			// A failed parse or view lookup is logged and the loading flag is cleared so paging
			// can continue.
			e.printStackTrace()
			loading = false
		}
	}

	private fun handleDriverVerBond(it: DriverInfoAndOrderInfoBean) {
		// The driver's vehicle type from the response is compared with the order's type saved by
		// onGrabClick or the dialog.
		val verBondType = it.data.driverVerBond?.typeCode
		if (verBondType != null) {
			if (isVerBondAllowed(verBondType, this.verBondType)) {
				driverGrabOrderViewModel.grabOrder(orderCode, it.data.driverInfo.code)
			} else {
				Toast.makeText(context, "师傅，车装不下呀", Toast.LENGTH_SHORT).show()
			}
		} else {
			Toast.makeText(context, "你还未绑定车辆哦", Toast.LENGTH_SHORT).show()
		}
	}

	/**
	 * After a successful grab, the dialog is closed and page 1 is reloaded with firstPage set, so
	 * the list is replaced.
	 */
	private fun handleGrabResult(it: DriverGrabOrderBean) {
		Toast.makeText(context, "抢到单了", Toast.LENGTH_SHORT).show()
		if (orderDialog != null) {
			if (orderDialog!!.isShowing) {
				orderDialog?.dismiss()
			}
		}

		page=1
		firstPage=true
		driverGrabbableOrderViewModel.findGrabbableOrders(page.toString(), pageSize.toString(), "", "")
	}

	private fun handleTokenMessage(message: String?) {

		val activity = activity

		// Requires an attached activity; the message is shown before the token check.
		ToastUtils2.showToast(activity!!, message)

		//token 过期时跳转到登录界面
		if (!TextUtils.isEmpty(message) && AppUtils.instance.getString(R.string.string_token_outof_date) == message) {
			// Launches the login screen and finishes the current activity when the message equals
			// the expired-token string.
			startActivity(Intent(context, PhoneLoginActivity::class.java))
			activity?.finish()
		}

		// Both spinners are stopped so a failed request doesn't leave them running.
		this@GrabbableOrderFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
		this@GrabbableOrderFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
	}

	private fun handleQueryStatus(it: String?) {

		// Status strings from the list and grab view models drive the loading dialog; only a
		// failure clears the loading flag here, while success leaves that to showGrabbableOrders.
		when (it) {
			"QUERYSTATUSLOADING" -> {
				//开启loading加载
				loadingHelper.showLoading(activity)
			}
			"QUERYSTATUSFAILED" -> {
				loadingHelper.dismissLoading()
				loading = false
			}

			"QUERYSTATUSSUCCESS" -> {
				loadingHelper.dismissLoading()
			}
			else -> {
				// do nothing
			}
		}
	}


	interface ActivityCallback
}
