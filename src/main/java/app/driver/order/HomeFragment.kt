/*
 * Runs a driver's home screen, and needs its view to exist, since nearly every callback looks
 * views up with requireView(). When the view is created it builds nine fragment-scoped ViewModels,
 * observes their LiveData, requests banners and driver info, and registers a receiver for two
 * refresh broadcasts. The refreshData override then requests yesterday's car, order counts,
 * today's messages and auth state. The yesterday-car result, or a fallback query for today's
 * vehicles, fills todaysCarItems, whose first entry drives the finish-use-car button and the km
 * dialog that submits the finish. orderFlag is shared by the driver-info result, the flag-update
 * result, onClick and the confirm dialog.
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
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BannerPagerAdapter
import app.adapter.CarInfoAdapter
import app.adapter.MessageContentAdapter
import app.dialog.AuthDialog
import app.dialog.MessageDialog
import util.AppUtils
import app.returndetail.ChangeNumDialog
import ui.StatusBarHelper
import app.util.ActivityStack
import app.util.AppConfig
import app.util.DateUtils
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.activity.CarSelectActivity
import com.galsavik.driver.activity.OrderStatusActivity
import com.galsavik.driver.activity.OrderStatusP2pActivity
import com.galsavik.driver.activity.PeopleAuthenticationActivity
import com.galsavik.driver.bean.BannerResultBean
import com.galsavik.driver.bean.BannerResultItemBean
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.bean.DriverUpadateBean
import com.galsavik.driver.bean.IsDriverAuthBean
import com.galsavik.driver.bean.MessageBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderTypeNumbersBean
import com.galsavik.driver.bean.ParamsHomeFinishUseCarBean
import com.galsavik.driver.bean.TodaysCarBean
import com.galsavik.driver.bean.TodaysCarContentItemBean
import com.galsavik.driver.bean.TodaysOrderNumsBean
import com.galsavik.driver.bean.TodaysOrderNumsItemBean
import com.galsavik.driver.bean.YesterdayUseCarInfoBean
import com.galsavik.driver.viewmodel.FindDriverUseVehicleViewModel
import com.galsavik.driver.viewmodel.FindYesterdayUseCarInfosViewModel
import com.galsavik.driver.viewmodel.GetBannersViewModel
import com.galsavik.driver.viewmodel.GetDriverAndOrderNumsInfoViewModel
import com.galsavik.driver.viewmodel.GetHomeOrderNumsViewModel
import com.galsavik.driver.viewmodel.GetReturnTypeOrderNumsViewModel
import com.galsavik.driver.viewmodel.GetTodaysMessagesViewModel
import com.galsavik.driver.viewmodel.HomeFinishCarViewModel
import com.galsavik.driver.viewmodel.IsDriverAuthViewModel
import com.galsavik.driver.viewmodel.UpdateDriverFlagViewModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.tmall.ultraviewpager.UltraViewPager

/*
 * 普通首页
 * */
class HomeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Replaced by a new CarInfoAdapter over todaysCarItems each time a car result arrives;
     * refreshData calls notifyDataSetChanged on it after clearing the list when no one is logged
     * in.
     */
    private var carAdapter: CarInfoAdapter? = null
    /**
     * Holds the driver's order flag, 0 or 1, and starts at 0 until driver info arrives.
     * onOrderFlagToggled flips it on every update result, and onClick and the confirm dialog read
     * it to choose what to send.
     */
    var orderFlag = 0

    /**
     * All lateinit ViewModels are assigned in onViewCreated; a handler or receiver that touches
     * one before then throws UninitializedPropertyAccessException.
     */
    lateinit var getHomeOrderNumsViewModel: GetHomeOrderNumsViewModel
    lateinit var getTodaysMessagesViewModel: GetTodaysMessagesViewModel
    lateinit var getBannersViewModel: GetBannersViewModel
    lateinit var findDriverUseVehicleViewModel: FindDriverUseVehicleViewModel
    lateinit var findYesterdayUseCarInfosViewModel: FindYesterdayUseCarInfosViewModel

    lateinit var getDriverAndOrderNumsInfoViewModel: GetDriverAndOrderNumsInfoViewModel
    lateinit var driverUpdateModel:UpdateDriverFlagViewModel

    lateinit var homeFinishCarViewModel: HomeFinishCarViewModel
    lateinit var isDriverAuthViewModel: IsDriverAuthViewModel
    /**
     * True when there is no active car: the list is empty, its first car has a finishTime, or no
     * one is logged in. onClick shows the message dialog for the finish-car area when this is true
     * and a toast otherwise.
     */
    private var finishButtonVisible = false
    /**
     * Kept so onDestroy can cancel it; each showAuthDialog call overwrites it with a new dialog.
     */
    private var authDialog:AuthDialog? = null
    /**
     * Shared by both finish-use-car paths and replaced on every click, so onDestroy cancels only
     * the most recent dialog.
     */
    var kmDialog:ChangeNumDialog? = null

    /**
     * The same list instance is handed to each BannerPagerAdapter, so it is cleared and refilled
     * in place rather than reassigned.
     */
    private val bannerUrls: ArrayList<String> = ArrayList<String>()
    /**
     * Entry 0 is the car the finish flow acts on. Every CarInfoAdapter is built over this same
     * instance, which is why clearing it and notifying the current adapter empties the shown list.
     */
    val todaysCarItems: ArrayList<TodaysCarContentItemBean> = ArrayList<TodaysCarContentItemBean>()

    /**
     * Caches the driver, sets the switcher label from the flag and, when the flag is 1,
     * immediately opens the confirm dialog with stop set to true.
     */
    private fun onDriverInfoLoaded(driverInfoAndOrderInfoBean:DriverInfoAndOrderInfoBean){
        DriverCache.saveDriverInfo(driverInfoAndOrderInfoBean)

        //接單狀態
        var orderFlagSp = driverInfoAndOrderInfoBean.data.driverInfo.orderFlag
        if(driverInfoAndOrderInfoBean.data.driverInfo.orderFlag==1){
            requireView().findViewById<Button>(R.id.id_button_switcher).setText("停止接单")
            showConfirmDialog(true)
        }else{
            requireView().findViewById<Button>(R.id.id_button_switcher).setText("接单中")
        }

        // This is assigned after the dialog is shown. The dialog reads orderFlag only when it is
        // dismissed, so for a loaded flag of 1 it sees 1 and sends "0".
        orderFlag = driverInfoAndOrderInfoBean.data.driverInfo.orderFlag
    }
    /**
     * The result body is ignored: any delivered result flips the flag and the label. Starting from
     * 1, for example, a dismissed dialog sends "0", and the result then sets orderFlag to 0 and
     * the label to "接单中".
     */
    private fun onOrderFlagToggled(normalResultBean:NormalResultBean){
        if(orderFlag == 1){
            orderFlag = 0
            requireView().findViewById<Button>(R.id.id_button_switcher).setText("接单中")
        }else{
            orderFlag = 1
            requireView().findViewById<Button>(R.id.id_button_switcher).setText("停止接单")
        }
    }

    private fun onBannersLoaded(bannerResultBean:BannerResultBean){
        // Each URL is the AppConfig.wxState prefix followed by the item's img. Each delivery
        // replaces the contents of bannerUrls.
        bannerUrls.clear()
        for (bannerResultItemBean:BannerResultItemBean in bannerResultBean.data.list){
            bannerUrls.add(AppConfig.wxState+bannerResultItemBean.img)
        }

        (requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager))?.apply {
            setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        }

        // With zero or one URL, looping is turned off and no auto-scroll is set; with two or more,
        // the pager loops and auto-scrolls with a 4000 interval. The adapter is attached last,
        // after these modes are set.
        if(bannerUrls.size>1){
            (requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager))?.apply {
                setInfiniteLoop(true)
            }
            requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager).setAutoScroll(4000)
        }else{
            requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager).setInfiniteLoop(false)
        }

        (requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager))?.apply {
            adapter = BannerPagerAdapter(bannerUrls)
        }

    }

    /**
     * Replaces the list with the server's vehicle list and chooses the finish-button state from
     * its first entry. An empty list means no bound car (visible = true); an empty finishTime
     * means the car is still in use (visible = false, click handler wired); any other finishTime
     * means that car is finished (visible = true).
     */
    private fun onTodaysCarsLoaded(todaysCarBean:TodaysCarBean){

        Logger.debugWithTag("driveruseVehiclesere",Gson().toJson(todaysCarBean))
        todaysCarItems.clear()
        todaysCarItems?.addAll(todaysCarBean.data.list)

        carAdapter = CarInfoAdapter(todaysCarItems)
        requireView().findViewById<RecyclerView>(R.id.id_car_recyclerView).setAdapter(carAdapter)

        if(todaysCarItems.size==0){
            setFinishButtonVisibility(true)
        }else{
            if(TextUtils.isEmpty(todaysCarItems.get(0).finishTime)){
                Logger.infoWithTag("sssss","TodaysCarBean  totalUseCarsList.get(0).finishTime="+todaysCarItems.get(0).finishTime)
                setFinishButtonVisibility(false)
                val startKilometer = todaysCarItems.get(0).startKilometer

                // Both this path and onYesterdayCarLoaded set the listener on the same view, so
                // whichever car result arrived last decides which handler runs.
                requireView().findViewById<TextView>(R.id.id_button_finish_use_car).setOnClickListener { view->
                    onFinishCarClicked(view)
                }

            }else {
                setFinishButtonVisibility(true)

            }
        }


    }

    /**
     * Does nothing beyond a toast when no one is logged in. Otherwise it opens a km dialog seeded
     * with the first car's startKilometer; confirming submits the finish, and the result reaches
     * onFinishCarSuccess through finishCarObserver.
     */
    private fun onFinishCarClicked(v:View){
        if(DriverCache.getLoginBean()==null){
            context?.let {
                ToastUtils2.showToast(
                    it,
                    AppUtils.getString(R.string.string_unlogin_warning)
                )
            }
            return
        }

        // The first car is read when the dialog is built, so the list must still hold an entry at
        // click time.
        kmDialog = context?.let { ChangeNumDialog(it,AppUtils.getString(R.string.string_please_input_now_kms),"km","0",todaysCarItems.get(0).startKilometer,"") }
        kmDialog?.setListener(object :ChangeNumDialog.ConfirmListener{
            override fun onConfirm(num: Double, materialNum1: String) {
                val paramsFinishUseCarBean:ParamsHomeFinishUseCarBean = ParamsHomeFinishUseCarBean()
                // code and verBondCode are read from todaysCarItems when the user confirms, not
                // when the dialog was built, so a list replaced in between changes which car is
                // submitted.
                paramsFinishUseCarBean.code = todaysCarItems.get(0).code
                paramsFinishUseCarBean.driverCode = DriverCache.getLoginBean()?.driver?.code ?: ""
                // The entered value is truncated, not rounded: 1234.7 becomes "1234".
                paramsFinishUseCarBean.endKilometer = num.toInt().toString()
                paramsFinishUseCarBean.verBondCode = todaysCarItems.get(0).verBondCode
                paramsFinishUseCarBean.number = materialNum1
                homeFinishCarViewModel.submitHomeFinishCar(paramsFinishUseCarBean)
                kmDialog?.dismiss()
            }
        })

        kmDialog?.show()

    }

    /**
     * Runs for every delivered finish result, shows a toast, then repeats today's vehicle query;
     * that result goes through onTodaysCarsLoaded, which resets the finish button.
     */
    private fun onFinishCarSuccess(normalResultBean: NormalResultBean){
        context?.let { ToastUtils2.showToast(it, AppUtils.getString(R.string.string_finish_use_car_success)) }
        DriverCache.getLoginBean()?.driver?.code?.let { findDriverUseVehicleViewModel.findDriverUseVehicles("1", "100", it) }
        // The host's driver-info load (not this fragment's, which would ask about taking orders
        // again) caches the driver without the returned car, so the location reports stop using it.
        (activity as? MainActivity)?.reloadDriverInfo()
    }

    /**
     * When auth records exist, the dialog is shown only if the first record's status is 2. With no
     * records, it is shown for any non-empty driver type other than "0", "1" and "5"; type "3"
     * gets the dialog and type "1" does not. These are the same three types refreshData treats as
     * order-taking.
     */
    private fun onDriverAuthChecked(isDriverAuthBean: IsDriverAuthBean){
        Logger.debugWithTag("isDriverA","${isDriverAuthBean.data}drivertype:"+ DriverCache.getLoginBean()?.driver?.type)
        if(isDriverAuthBean.data!=null&&isDriverAuthBean.data.isNotEmpty()){
            if(isDriverAuthBean.data?.get(0)?.status==2){
                showAuthDialog()
            }
        }else{
            // TextUtils.isEmpty is true for a null type, so a login without a type never reaches
            // the equals checks or the dialog.
            if(!TextUtils.isEmpty(DriverCache.getLoginBean()?.driver?.type)&&!DriverCache.getLoginBean()?.driver?.type.equals("0")&&!DriverCache.getLoginBean()?.driver?.type.equals("1")&&!DriverCache.getLoginBean()?.driver?.type.equals("5")){
                showAuthDialog()
                Logger.debugWithTag("isdrivera243","showauthodialog")
            }
        }
    }

    /**
     * Builds a new AuthDialog on each call; confirming starts PeopleAuthenticationActivity, and
     * nothing happens when the context is already gone.
     */
    private fun showAuthDialog() {
        authDialog = context?.let { AuthDialog(it) }
        authDialog?.listener = object :AuthDialog.AuthListener{
            override fun onConfirm() {
                val intent = Intent(context, PeopleAuthenticationActivity::class.java)
                startActivity(intent)
            }

            override fun onDismiss() {

            }
        }
        authDialog?.show()

    }

    /**
     * Sums the counts of items with status "1" and broadcasts the total, which this fragment's own
     * orderNumsReceiver turns into the return-waits badge.
     */
    private fun onReturnOrderNumsLoaded(todaysOrderNumsBean: TodaysOrderNumsBean){
        val returnUnBondCount = countOrdersByStatus(todaysOrderNumsBean,"1")
        var intent = Intent("BROADCAST_REFRESH_HOME_RETURN_ORDER_NUMS")
        intent.putExtra("num",returnUnBondCount)
        context?.sendBroadcast(intent)
    }

    /**
     * Each result also starts the return-order count request, so one home-count refresh updates
     * all three badges.
     */
    private fun onOrderTypeNumsLoaded(orderTypeNumbersBean:OrderTypeNumbersBean){
        Logger.debugWithTag("homeFragmentNew",Gson().toJson(orderTypeNumbersBean))
        // Types "0", "1" and "2" are counted separately: the collect badge shows the type "0"
        // count, and the return-orders badge shows "1" and "2" combined, for example 2 + 3 = "5".
        var p0 = countOrdersByType("0",orderTypeNumbersBean)
        var p1 = countOrdersByType("1",orderTypeNumbersBean)
        var p2 = countOrdersByType("2",orderTypeNumbersBean)

        loadReturnOrderNums()

        // INVISIBLE rather than GONE keeps the badge's space in the layout when its count is 0.
        requireView().findViewById<TextView>(R.id.id_home_collect_undone_num).setVisibility(if(p0==0) View.INVISIBLE else View.VISIBLE)
        requireView().findViewById<TextView>(R.id.id_home_return_orderS_undone_num).setVisibility(if(p1+p2==0) View.INVISIBLE else View.VISIBLE)

        requireView().findViewById<TextView>(R.id.id_home_collect_undone_num).setText(p0.toString())
        requireView().findViewById<TextView>(R.id.id_home_return_orderS_undone_num).setText((p1+p2).toString())

    }

    /**
     * Builds a new adapter from the result's list on each delivery; the layout manager was set in
     * onViewCreated.
     */
    private fun onTodaysMessagesLoaded(messageBean:MessageBean){
        Logger.debugWithTag("todays",Gson().toJson(messageBean))

        requireView().findViewById<RecyclerView>(R.id.todays_messages).setAdapter(MessageContentAdapter(messageBean.data.list))
        // The backend counts the messages read once listed here, so the unread mark is asked for again.
        context?.sendBroadcast(Intent("BROADCAST_REFRESH_MSGS"))
    }


    /**
     * Handles two actions. The home-count action re-requests order-type counts, which in turn
     * re-requests return counts. The return-count action shows the "num" extra, read as 0 when
     * absent, on the return-waits badge, hidden when 0.
     */
    private val orderNumsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "BROADCAST_REFRESH_HOME_ORDER_NUMS" ->  {
                    Logger.debugWithTag("pushreceiver--","homenums")
                    DriverCache.getLoginBean()?.driver?.code?.let { getHomeOrderNumsViewModel.loadHomeOrderNums(it) }
                }
                "BROADCAST_REFRESH_HOME_RETURN_ORDER_NUMS" ->  {
                    // The action matched, so intent is non-null in this branch.
                    var returnUnBondCount = intent!!.getIntExtra("num",0)
                    requireView().findViewById<TextView>(R.id.id_home_return_waits_undone_num).setVisibility(if(returnUnBondCount==0) View.INVISIBLE else View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.id_home_return_waits_undone_num).setText(returnUnBondCount.toString())
                }

            }
        }
    }

    /**
     * statusCode may be one status or a comma-separated list, and each part is filtered separately
     * before every matching count is summed. For "1,3" over items (1, 2), (3, 4) and (2, 9), the
     * result is 2 + 4 = 6. A part given twice is counted twice, and no match gives 0.
     */
    fun countOrdersByStatus(todaysOrderNumsBean:TodaysOrderNumsBean,statusCode:String):Int{
        val todaysOrderNumsItemBeans:ArrayList<TodaysOrderNumsItemBean>  = ArrayList<TodaysOrderNumsItemBean>()
        if(statusCode.contains(",")){
            val multiStatus = statusCode.split(",").toTypedArray()
            for (s in multiStatus) {
                todaysOrderNumsItemBeans.addAll(todaysOrderNumsBean.data
                    .filter { todaysOrderNumsItemBean -> todaysOrderNumsItemBean.status == s })
            }
        }else{
            todaysOrderNumsItemBeans.addAll(todaysOrderNumsBean.data
                .filter { todaysOrderNumsItemBean -> todaysOrderNumsItemBean.status == statusCode })
        }
        if(todaysOrderNumsItemBeans.size==0){
            return 0
        }

        var count = 0
        for (todaysOrderNumsItemBean in todaysOrderNumsItemBeans) {
            count = count.plus(todaysOrderNumsItemBean.count)
        }
        return count
    }

    /**
     * Buttons are matched by comparing the clicked view with the views found in the current
     * layout. For the switcher, orderFlag only picks the dialog text; the value actually sent is
     * decided again when the dialog is dismissed.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<Button>(R.id.id_button_switcher)) {
            if(orderFlag==0){
                showConfirmDialog(false)
            }else{
                showConfirmDialog(true)
            }
        } else if (v == requireView().findViewById<RelativeLayout>(R.id.id_home_Collect)) {
            openOrderStatus("ORDER_TYPE_COLLECT")
        }else if (v == requireView().findViewById<RelativeLayout>(R.id.id_home_PointToPoint)) {
            openOrderStatus("ORDER_TYPE_POINT_TO_POINT")
        }else if (v == requireView().findViewById<RelativeLayout>(R.id.id_home_ReturnOrder)) {
            openOrderStatus("ORDER_TYPE_RETURN_ORDER")
        }else if(v == requireView().findViewById<RelativeLayout>(R.id.id_home_finish_car)){
            if(finishButtonVisible){
                showMessageDialog()
            }else{
                context?.let { ctx -> ToastUtils2.showToast(ctx,AppUtils.getString(R.string.string_developing)) }
            }

        }else if(v == requireView().findViewById<TextView>(R.id.id_home_finish_car_text)){
            // The boolean extra marks that car selection was opened from this screen.
            val intent = Intent(context, CarSelectActivity::class.java)
            intent.putExtra("TRANS_IS_FROM_HOME_FRAGMENT", true)
            context?.let { ActivityStack.startActivity(intent, it) }
        }else if (v == requireView().findViewById<Button>(R.id.id_homefragment_check_order)){
            // Requires hosting in MainActivity, since the hard cast throws ClassCastException
            // otherwise; it switches the main tab bar to index 1.
            val mainActivity = context as MainActivity
            val tabLayout: TabLayout = mainActivity.findViewById<TabLayout>(R.id.id_main_tablayout)
            tabLayout.selectTab(tabLayout.getTabAt(1))
        }

    }

    /**
     * Only the check-order button gets its listener here; the others are wired in onViewCreated
     * once the ViewModels exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view:View =  inflater.inflate(R.layout.layout_fragment_home_new, container, false)
       view.findViewById<Button>(R.id.id_homefragment_check_order).setOnClickListener(this)
        return view;

    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver from onViewCreated is released with the view, so a recreated view registers it once.
        context?.unregisterReceiver(orderNumsReceiver)
    }

    /**
     * Both dialogs are cancelled so they do not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        kmDialog?.cancel()
        authDialog?.cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The layout managers are set before any result can attach an adapter. Banners and driver info
     * are requested once per view creation, while the remaining data is requested by refreshData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.todays_messages).setLayoutManager(LinearLayoutManager(context))

        requireView().findViewById<RecyclerView>(R.id.id_car_recyclerView).setLayoutManager(LinearLayoutManager(context))

        // The ViewModels are scoped to this fragment and added as lifecycle observers. Their
        // LiveData is observed with the view lifecycle as the owner.
        getHomeOrderNumsViewModel = ViewModelProviders.of(this).get(GetHomeOrderNumsViewModel::class.java)
        getTodaysMessagesViewModel = ViewModelProviders.of(this).get(GetTodaysMessagesViewModel::class.java)
        getBannersViewModel = ViewModelProviders.of(this).get(GetBannersViewModel::class.java)
        findDriverUseVehicleViewModel = ViewModelProviders.of(this).get(FindDriverUseVehicleViewModel::class.java)
        homeFinishCarViewModel = ViewModelProviders.of(this).get(HomeFinishCarViewModel::class.java)
        isDriverAuthViewModel = ViewModelProviders.of(this).get(IsDriverAuthViewModel::class.java)
        findYesterdayUseCarInfosViewModel = ViewModelProviders.of(this).get(FindYesterdayUseCarInfosViewModel::class.java)
        getDriverAndOrderNumsInfoViewModel= ViewModelProviders.of(this).get(GetDriverAndOrderNumsInfoViewModel::class.java)
        driverUpdateModel = ViewModelProviders.of(this).get(UpdateDriverFlagViewModel::class.java)

        // findYesterdayUseCarInfosViewModel is created above but is not added to the lifecycle
        // here.
        lifecycle.addObserver(driverUpdateModel)
        lifecycle.addObserver(getDriverAndOrderNumsInfoViewModel)
        lifecycle.addObserver(getHomeOrderNumsViewModel)
        lifecycle.addObserver(getTodaysMessagesViewModel)
        lifecycle.addObserver(getBannersViewModel)
        lifecycle.addObserver(findDriverUseVehicleViewModel)
        lifecycle.addObserver(homeFinishCarViewModel)
        lifecycle.addObserver(isDriverAuthViewModel)

        val orderTypeNumbersObserver:Observer<OrderTypeNumbersBean> = Observer { orderTypeNumbersBean -> onOrderTypeNumsLoaded(orderTypeNumbersBean) }
        val todaysMessagesObserver:Observer<MessageBean> = Observer { messageBean -> onTodaysMessagesLoaded(messageBean) }
        val bannersObserver:Observer<BannerResultBean> = Observer { bannerResultBean -> onBannersLoaded(bannerResultBean) }
        val todaysCarsObserver:Observer<TodaysCarBean> = Observer { todaysCarBean -> onTodaysCarsLoaded(todaysCarBean) }
        val finishCarObserver:Observer<NormalResultBean> = Observer { normalResultBean -> onFinishCarSuccess(normalResultBean) }
        val isDriverAuthObserver:Observer<IsDriverAuthBean> = Observer { isDriverAuthBean -> onDriverAuthChecked(isDriverAuthBean) }
        val yesterDayCarContentItemBeanObserver:Observer<YesterdayUseCarInfoBean> =Observer { yesterdayUseCarInfoBean-> onYesterdayCarLoaded(yesterdayUseCarInfoBean) }
        // Used only for yesterday-car errors; its message is ignored, and any such error falls
        // back to today's vehicle query. The other errorMsg streams use the shared
        // errorObserver().
        val errorsObserver:Observer<String> = Observer{s-> reloadCarsOnLogin(s)}
        val driverAndOrderNumsInfoObserver:Observer<DriverInfoAndOrderInfoBean> =Observer { driverInfoAndOrderInfoBean->onDriverInfoLoaded(driverInfoAndOrderInfoBean)}
        val updateDriverFlagObserver:Observer<NormalResultBean> =Observer { normalResultBean->onOrderFlagToggled(normalResultBean)}

        // The observer is attached before the request is issued at the end of this method, so the
        // first result has a subscriber.
        getDriverAndOrderNumsInfoViewModel.resultData.observe(viewLifecycleOwner,driverAndOrderNumsInfoObserver)

        driverUpdateModel.resultData.observe(viewLifecycleOwner,updateDriverFlagObserver)
        driverUpdateModel.queryStatus.observe(viewLifecycleOwner,loadingObserver())
        driverUpdateModel.errorMsg.observe(viewLifecycleOwner,errorObserver())

        getTodaysMessagesViewModel.queryStatus.observe(viewLifecycleOwner,loadingObserver())
        getTodaysMessagesViewModel.errorMsg.observe(viewLifecycleOwner,errorObserver())
        getTodaysMessagesViewModel.resultData.observe(viewLifecycleOwner,todaysMessagesObserver)
        findDriverUseVehicleViewModel.resultData.observe(viewLifecycleOwner,todaysCarsObserver)
        findDriverUseVehicleViewModel.errorMsg.observe(viewLifecycleOwner,errorObserver())
        findYesterdayUseCarInfosViewModel.resultData.observe(viewLifecycleOwner,yesterDayCarContentItemBeanObserver)
        findYesterdayUseCarInfosViewModel.errorMsg.observe(viewLifecycleOwner,errorsObserver)
        getHomeOrderNumsViewModel.resultData.observe(viewLifecycleOwner,orderTypeNumbersObserver)
        getBannersViewModel.resultData.observe(viewLifecycleOwner,bannersObserver)
        // Banners are requested only here, so they reload when the view is recreated but not on
        // refreshData.
        getBannersViewModel?.loadBanners("1", "100","3")

        homeFinishCarViewModel.queryStatus.observe(viewLifecycleOwner,loadingObserver())
        homeFinishCarViewModel.errorMsg.observe(viewLifecycleOwner,errorObserver())
        homeFinishCarViewModel.resultData.observe(viewLifecycleOwner,finishCarObserver)
        isDriverAuthViewModel.resultData.observe(viewLifecycleOwner,isDriverAuthObserver)
        isDriverAuthViewModel.queryStatus.observe(viewLifecycleOwner,loadingObserver())
        isDriverAuthViewModel.errorMsg.observe(viewLifecycleOwner,errorObserver())

        // Skipped when no one is logged in; the result goes to onDriverInfoLoaded, which may open
        // the confirm dialog straight away.
        DriverCache.getLoginBean()?.driver?.code?.let { getDriverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(it) }

        //监听器
        requireView().findViewById<RelativeLayout>(R.id.id_home_Collect).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.id_home_PointToPoint).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.id_home_ReturnOrder).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.id_home_finish_car).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.id_home_finish_car_text).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.id_button_switcher).setOnClickListener(this)

        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_REFRESH_HOME_ORDER_NUMS")
        intentFilter.addAction("BROADCAST_REFRESH_HOME_RETURN_ORDER_NUMS")
        // Registered not exported, so only broadcasts from this app or the system reach it;
        // onDestroyView unregisters it.
        context?.let { ContextCompat.registerReceiver(it, orderNumsReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED) }

    }

    // Refreshes today's car list after the yesterday-car request reports an error
    private fun reloadCarsOnLogin(s: String) {
        DriverCache.getLoginBean()?.driver?.code?.let { findDriverUseVehicleViewModel.findDriverUseVehicles("1", "100", it) }
    }

    /**
     * Unlike countOrdersByStatus, this returns only the first matching item's count: two items of
     * type "1" with counts 2 and 5 give 2. No match gives 0.
     */
    fun countOrdersByType(typeCode:String,orderTypeNumberBean:OrderTypeNumbersBean):Int{
        val orderTypeNumbersItemBeans = orderTypeNumberBean.data.filter { orderTypeNumbersItemBean-> orderTypeNumbersItemBean.downOrderType==typeCode }
        if(orderTypeNumbersItemBeans.size>0){
            return orderTypeNumbersItemBeans.get(0).count
        }else{
           return 0
        }
    }

    /**
     * Fetches the same fragment-scoped ViewModel on every call and observes it with the fragment
     * itself, not the view, as the owner. The request uses the two dates from
     * DateUtils.getDateRange(), and an empty driver code when no one is logged in.
     */
    fun loadReturnOrderNums(){
        val returnTypeOrderNumsModel = ViewModelProviders.of(this).get(GetReturnTypeOrderNumsViewModel::class.java)
        val todaysOrderNumsObserver:Observer<TodaysOrderNumsBean> = Observer { todaysOrderNumsBean -> onReturnOrderNumsLoaded(todaysOrderNumsBean) }
        // removeObservers(this) drops every observer this fragment added earlier, so repeated
        // calls from onOrderTypeNumsLoaded keep only one result observer and one error observer.
        returnTypeOrderNumsModel.resultData.removeObservers(this)
        returnTypeOrderNumsModel.resultData.observe(this,todaysOrderNumsObserver)
        returnTypeOrderNumsModel.errorMsg.removeObservers(this)
        returnTypeOrderNumsModel.errorMsg.observe(this,errorObserver())
        val driverCode = DriverCache.getLoginBean()?.driver?.code ?: ""

        returnTypeOrderNumsModel.loadReturnTypeOrderNums(driverCode,DateUtils.getDateRange()[0],DateUtils.getDateRange()[1])
    }

    /**
     * A null data clears the cached car and falls back to today's vehicle query. Otherwise the car
     * is cached, copied into a single list entry, shown, and treated as in use.
     */
    private fun onYesterdayCarLoaded(yesterdayUseCarInfoBean: YesterdayUseCarInfoBean){
        Logger.debugWithTag("yesterDayCarContentItemBean","intoit&:"+Gson().toJson(yesterdayUseCarInfoBean.data))

        if(yesterdayUseCarInfoBean.data==null){
            DriverCache.clearTodayCarInfo()
            DriverCache.getLoginBean()?.driver?.code?.let { findDriverUseVehicleViewModel.findDriverUseVehicles("1", "100", it) }
        }else{

            Logger.debugWithTag("yesterDayCarContentItemBean","init")
            val todaysCarContentItemBean:TodaysCarContentItemBean = TodaysCarContentItemBean()
            DriverCache.saveTodayCarInfo(yesterdayUseCarInfoBean.data!!)

            // Null fields are copied as empty strings, so a null finishTime reads as unfinished
            // wherever finishTime is checked.
            todaysCarContentItemBean.verBondNo = yesterdayUseCarInfoBean.data.verBondNo ?: ""
            todaysCarContentItemBean.verBondType = yesterdayUseCarInfoBean.data.verBondType ?: ""
            todaysCarContentItemBean.createTime = yesterdayUseCarInfoBean.data.createTime ?: ""
            todaysCarContentItemBean.finishTime = yesterdayUseCarInfoBean.data.finishTime ?: ""
            todaysCarContentItemBean.startKilometer = yesterdayUseCarInfoBean.data.startKilometer ?: ""
            todaysCarContentItemBean.endKilometer = yesterdayUseCarInfoBean.data.endKilometer ?: ""
            todaysCarContentItemBean.code = yesterdayUseCarInfoBean.data.code ?: ""
            todaysCarContentItemBean.verBondCode = yesterdayUseCarInfoBean.data.verBondCode ?: ""

            Logger.debugWithTag("yesterDayCarContentItemBean", Gson().toJson(todaysCarContentItemBean))

            todaysCarItems.clear()
            todaysCarItems.add(todaysCarContentItemBean)
            carAdapter = CarInfoAdapter(todaysCarItems)

            requireView().findViewById<RecyclerView>(R.id.id_car_recyclerView).setAdapter(carAdapter)

            // The button is set to the in-use state regardless of the copied finishTime.
            setFinishButtonVisibility(false)

            val startKilometer = todaysCarItems.get(0).startKilometer

            // This replaces any handler wired by onTodaysCarsLoaded, so the yesterday handler runs
            // until the next vehicle result.
            requireView().findViewById<TextView>(R.id.id_button_finish_use_car).setOnClickListener { view->
                onYesterdayFinishClicked(view)
            }
        }
    }

    /**
     * visible = true means there is no active car: the finish-use-car button is hidden and the
     * select-car text is shown; false swaps the two. The same value is written to
     * finishButtonVisible and to DriverCache.isBindCar.
     */
    fun setFinishButtonVisibility(visible:Boolean){
        Logger.infoWithTag("ssssss","setStartFinishUseCarButtonVisibility:"+visible)
        finishButtonVisible = visible

        DriverCache.isBindCar = visible
        if (visible) {
            requireView().findViewById<TextView>(R.id.id_button_finish_use_car).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.id_home_finish_car_text).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.id_button_finish_use_car).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.id_home_finish_car_text).setVisibility(View.GONE)
        }
    }

    /**
     * Follows the same steps as onFinishCarClicked, with the same ChangeNumDialog arguments and
     * parameters, and its result is also handled by onFinishCarSuccess.
     */
    private fun onYesterdayFinishClicked(v: View){
        if(DriverCache.getLoginBean()==null){
            context?.let {
                ToastUtils2.showToast(
                    it,
                    AppUtils.getString(R.string.string_unlogin_warning)
                )
            }
            return
        }


        kmDialog = context?.let { ChangeNumDialog(it,AppUtils.getString(R.string.string_please_input_now_kms),"km","0",todaysCarItems.get(0).startKilometer,"") }
        kmDialog?.setListener(object :ChangeNumDialog.ConfirmListener{
            override fun onConfirm(num: Double, materialNum1: String) {
                val paramsFinishUseCarBean:ParamsHomeFinishUseCarBean = ParamsHomeFinishUseCarBean()
                paramsFinishUseCarBean.code = todaysCarItems.get(0).code
                paramsFinishUseCarBean.driverCode = DriverCache.getLoginBean()?.driver?.code ?: ""
                paramsFinishUseCarBean.endKilometer = num.toInt().toString()
                paramsFinishUseCarBean.verBondCode = todaysCarItems.get(0).verBondCode
                paramsFinishUseCarBean.number = materialNum1
                homeFinishCarViewModel.submitHomeFinishCar(paramsFinishUseCarBean)
                kmDialog?.dismiss()
            }
        })

        kmDialog?.show()
    }

    private fun showMessageDialog() {

        val alertDialog = AlertDialog.Builder(requireContext())
        val view: View = layoutInflater.inflate(R.layout.message, null)
        alertDialog.setView(view)
        // It cannot be cancelled, so only its confirm button closes it.
        alertDialog.setCancelable(false)
        val dialog = alertDialog.create()
        dialog.show()

        view.findViewById<TextView>(R.id.button_message_confirm).setOnClickListener { dialog.dismiss() }
    }


    /*
* 写了一个弹出是否停止接单的设置的对话框。
* */
    private fun showConfirmDialog(stop: Boolean): Unit {
        // stop only selects the prompt: true shows "是否开启接单" and false shows "是否停止接单". When the
        // dialog's dismiss listener fires, the value sent is chosen from orderFlag at that moment:
        // 1 sends "0" and anything else sends "1". No request is sent when no one is logged in.
        context?.let {
            MessageDialog(
                it, if (stop) "是否开启接单" else "是否停止接单",true,"是","否"
            ).apply {
                setDismissListener(object: MessageDialog.DismissListener{
                    override fun onDismiss() {
                        if(orderFlag==1) {
                            DriverCache.getLoginBean()?.driver?.code?.let {
                                driverUpdateModel.updateDriverFlag(
                                    DriverUpadateBean(
                                        "0", it
                                    )
                                )
                            }
                        }else{
                            DriverCache.getLoginBean()?.driver?.code?.let { driverUpdateModel.updateDriverFlag(DriverUpadateBean("1",
                                it
                            )) }
                        }
                    }

                })

            }.show()

        }



    }



    /**
     * Point-to-point orders open OrderStatusP2pActivity and every other type opens
     * OrderStatusActivity; both receive the type as the TRANS_ORDER_TYPE extra.
     */
    fun openOrderStatus(orderType: String) {
        var intent: Intent
        if (orderType != "ORDER_TYPE_POINT_TO_POINT") {
            intent = Intent(context, OrderStatusActivity::class.java)
            intent.putExtra("TRANS_ORDER_TYPE", orderType)
            context?.let { ActivityStack.startActivity(intent, it) }
        }else {
            intent = Intent(context, OrderStatusP2pActivity::class.java)
            intent.putExtra("TRANS_ORDER_TYPE", orderType)
            context?.let { ActivityStack.startActivity(intent, it) }
        }
    }

    /**
     * Issues each request only when a driver code is cached, and resets the finish button before
     * results arrive: logged out gives true (no car) and logged in gives false until a car result
     * decides.
     */
    override fun refreshData() {
        super.refreshData()

        // Requested first; its result or error leads to the vehicle list that todaysCarItems and
        // the finish button depend on.
        DriverCache.getLoginBean()?.driver?.code?.let { findYesterdayUseCarInfosViewModel.findYesterdayUseCarInfos(it) }

        DriverCache.getLoginBean()?.driver?.code?.let { getHomeOrderNumsViewModel.loadHomeOrderNums(it) }
        DriverCache.getLoginBean()?.driver?.code?.let { getTodaysMessagesViewModel.loadTodaysMessages(1, 5, it) }
        setFinishButtonVisibility(DriverCache.getLoginBean()==null);

        DriverCache.getLoginBean()?.driver?.code?.let { isDriverAuthViewModel.checkDriverAuth(it) }
        // With no login the list is emptied, the three badges and the order-status container are
        // hidden, and no requests were sent above.
        if(DriverCache.getLoginBean()==null){
            todaysCarItems.clear()
            carAdapter?.notifyDataSetChanged()
            (requireView().findViewById(R.id.id_home_collect_undone_num) as TextView).visibility = View.GONE
            (requireView().findViewById(R.id.id_home_return_orderS_undone_num) as TextView).visibility = View.GONE
            (requireView().findViewById(R.id.id_home_return_waits_undone_num) as TextView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.id_home_order_status_container).visibility = View.GONE

        }else{
            // The order-status container is shown only for driver types "0", "1" and "5", the
            // types onDriverAuthChecked never prompts when no auth records exist.
            if(DriverCache.getLoginBean()?.driver?.type=="0"||DriverCache.getLoginBean()?.driver?.type=="1"||DriverCache.getLoginBean()?.driver?.type=="5"){
                requireView().findViewById<LinearLayout>(R.id.id_home_order_status_container).visibility = View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.id_home_order_status_container).visibility = View.GONE
            }
        }

        Logger.debugWithTag("saveutdsf","type:"+DriverCache.getLoginBean()?.driver?.type)
    }

    /**
     * Sets the status bar to bg_gray for this screen through StatusBarHelper.
     */
    override fun applyBackgroundColor() {
        StatusBarHelper.setColor(this, R.color.bg_gray)
    }


}
