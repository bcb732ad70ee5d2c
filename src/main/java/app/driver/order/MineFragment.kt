/*
 * Shows the driver's profile page: avatar, name, phone, rating, monthly order counts, commission
 * figures and entry rows that open other screens. On view creation it gets two view models,
 * registers them with the lifecycle and observes their result, status and error LiveData. It then
 * sets this fragment as click listener on every entry and fills the page from the cached login
 * bean. With a login bean present, updateUserInfo requests driver and order counts, and
 * handleDriverInfo shows them. For driver types other than "0" and "1", handleDriverInfo also
 * requests the authentication check, whose result handleDriverAuth keeps in authStatus for
 * onClick.
 */
package app.driver.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders

import adapter.ViewIds
import app.util.ActivityStack
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import com.galsavik.driver.R
import com.galsavik.driver.activity.CarSelectActivity
import com.galsavik.driver.activity.DeclareFailureActivity
import com.galsavik.driver.activity.DriverDailyPaperActivity
import com.galsavik.driver.activity.InputRefuelingActivity
import com.galsavik.driver.activity.MineIncomeActivity
import com.galsavik.driver.activity.OrderIncomeActivity
import com.galsavik.driver.activity.OrderStatusActivity
import com.galsavik.driver.activity.OrderStatusP2pActivity
import com.galsavik.driver.activity.PeopleAuthenticationActivity
import com.galsavik.driver.activity.PhoneLoginActivity
import com.galsavik.driver.activity.RecommandActivity
import com.galsavik.driver.activity.ReviewActivity
import com.galsavik.driver.activity.SettingActivity
import com.galsavik.driver.activity.WalletActivity
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.bean.IsDriverAuthBean
import com.galsavik.driver.bean.LoginDataBean
import com.galsavik.driver.view.RoundImageView
import com.galsavik.driver.viewmodel.GetDriverAndOrderNumsInfoViewModel
import com.galsavik.driver.viewmodel.IsDriverAuthViewModel
import ui.ImageLoader
import ui.StatusBarHelper
import util.AppUtils

//显示 我的界面
class MineFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned in onViewCreated; any use before that, such as handleDriverInfo running earlier,
     * throws UninitializedPropertyAccessException because the property is lateinit.
     */
    lateinit var isDriverAuthViewModel: IsDriverAuthViewModel
    /**
     * Also assigned in onViewCreated, before the first updateUserInfo call that uses it to start
     * loading counts.
     */
    lateinit var getDriverAndOrderNumsInfoViewModel: GetDriverAndOrderNumsInfoViewModel
    /**
     * Written by handleDriverAuth and read only by the authLayout branch of onClick, so it stays
     * -1 until an authentication result arrives.
     */
    private var authStatus = -1 // 认证状态，默认-1表示未认证

    /** 处理司机认证状态的逻辑 */
    private fun handleDriverAuth(bean: IsDriverAuthBean) {
        // The auth row is hidden only when the first entry's status is 1; an empty list or any
        // other status leaves it visible.
        Logger.debugWithTag("isDriverA", bean.data.toString())
        // 如果认证状态为已认证，则隐藏认证按钮
        requireView().findViewById<LinearLayout>(ViewIds.authLayout).visibility =
            if (bean.data.isNotEmpty() && bean.data[0].status == 1) GONE else VISIBLE
        // Only the first entry counts: data [{status: 2}] gives authStatus 2, while a null or
        // empty list resets it to -1, so a later click opens the authentication page.
        authStatus = if (bean.data != null && bean.data.isNotEmpty()) bean.data[0].status else -1
    }

    /** 处理司机信息的逻辑 */
    private fun handleDriverInfo(bean: DriverInfoAndOrderInfoBean) {
        // Runs each time the counts LiveData emits; the bean is cached first so other screens read
        // the same driver info, then every figure is written as text after a round trip through
        // AppUtils.parseInt or parseDouble.
        DriverCache.saveDriverInfo(bean)

        // 初始化界面文字内容
        requireView().findViewById<TextView>(ViewIds.thisMonthOrderCountText)
            .setText(AppUtils.parseInt(bean.data.theMonthOrderCount.toString()).toString())
        // Last month's order count goes through the same string-to-int conversion as this month's.
        requireView().findViewById<TextView>(ViewIds.lastMonthOrderCountText)
            .setText(AppUtils.parseInt(bean.data.lastMonthOrderCount.toString()).toString())
        // The comment below belongs to this chained call: the recommended-driver count is parsed
        // as an int.
        requireView().findViewById<TextView>(ViewIds.recommendCountText)
        // 推荐司机数量
            .setText(AppUtils.parseInt(bean.data.recommendCount.toString()).toString())

        // 提成及推荐奖励金额
        requireView().findViewById<TextView>(ViewIds.currMonthCommissionText)
            .setText(AppUtils.parseDouble(bean.data.currMonthCommission.toString()).toString())
        // Money figures use parseDouble, so they display in that parser's double form rather than
        // as the raw field.
        requireView().findViewById<TextView>(ViewIds.recommendAmtText)
            .setText(AppUtils.parseDouble(bean.data.recommendAmt.toString()).toString())
        // Last month's commission goes through the same double conversion as the current month's.
        requireView().findViewById<TextView>(ViewIds.lastMonthCommissionText)
            .setText(AppUtils.parseDouble(bean.data.lastMonthCommission.toString()).toString())

        // 检查司机类型，并设置相关视图的可见性
        if (bean.data.driverInfo.type != "0" && bean.data.driverInfo.type != "1") {
            // 加载司机认证状态
            DriverCache.getLoginBean()?.driver?.code?.let {
                // The auth check needs the driver code from the cached login bean; without one no
                // request is made and the auth row keeps its last visibility.
                isDriverAuthViewModel.checkDriverAuth(it)
            }

            // 显示绑定车辆入口，隐藏其他入口
            requireView().findViewById<LinearLayout>(ViewIds.bindCarLayout).visibility = VISIBLE
            // For types other than "0" and "1" only the bind-car entry is offered; every order and
            // vehicle-report row is hidden, e.g. type "2" sees bind-car and, after the auth
            // result, possibly the auth row.
            requireView().findViewById<LinearLayout>(ViewIds.bindCarNowLayout).visibility = GONE
            requireView().findViewById<LinearLayout>(ViewIds.returnOrderLayout).visibility = GONE
            requireView().findViewById<LinearLayout>(ViewIds.refuelingLayout).visibility = GONE
            requireView().findViewById<LinearLayout>(ViewIds.declareFailureLayout).visibility = GONE
            requireView().findViewById<LinearLayout>(ViewIds.dailyPaperLayout).visibility = GONE
        } else {
            // 显示相关视图
            requireView().findViewById<LinearLayout>(ViewIds.authLayout).visibility = GONE
            // Types "0" and "1" never see the auth row or bind-car entry, but do get order,
            // refueling, failure and daily-paper rows.
            requireView().findViewById<LinearLayout>(ViewIds.bindCarLayout).visibility = GONE
            // The "bind now" prompt appears only while DriverCache reports no bound car.
            requireView().findViewById<LinearLayout>(ViewIds.bindCarNowLayout).visibility =
                if (!DriverCache.isBindCar()) VISIBLE else GONE
            requireView().findViewById<LinearLayout>(ViewIds.returnOrderLayout).visibility = VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.refuelingLayout).visibility = VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.declareFailureLayout).visibility = VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.dailyPaperLayout).visibility = VISIBLE

            // 显示额外的信息
            requireView().findViewById<TextView>(ViewIds.verBondNoText).text =
                AppUtils.emptyIfNull(bean.data?.driverVerBond?.verBondNo)
        }
    }

    // 刷新界面显示用户信息
    fun updateUserInfo(loginBean: LoginDataBean?) {
        // A null bean means logged out: the header switches to a login prompt and every figure is
        // reset, so stale numbers from a previous account are not left on screen.
        if (loginBean == null) {
            // 切换头像图标为未登录图标
            requireView().findViewById<RoundImageView>(ViewIds.avatarImage)
                .setImageResource(R.drawable.icon_unlogin_people_orange)
            // 切换"我的"页面中 title 的 文字，设置为"登录"
            requireView().findViewById<TextView>(ViewIds.nameText).visibility = VISIBLE
            // The name field doubles as the login caption while logged out, so it is forced
            // visible here even if the logged-in branch hid it.
            requireView().findViewById<TextView>(ViewIds.nameText)
                .setText(AppUtils.getString(R.string.string_login))
            requireView().findViewById<TextView>(ViewIds.phoneText).text = ""

            // 隐藏评分星星
            requireView().findViewById<RatingBar>(ViewIds.gradeRatingBar).visibility = GONE
            // 隐藏认证按钮
            requireView().findViewById<LinearLayout>(ViewIds.authLayout).visibility = GONE
            // The login-state icon is hidden here; no other shown branch makes it visible again.
            requireView().findViewById<ImageView>(ViewIds.loginStateIcon).visibility = GONE
            requireView().findViewById<ImageView>(ViewIds.settingButton).visibility = VISIBLE


            // All six counters are reset to the string_zero resource rather than parsed from data.
            requireView().findViewById<TextView>(ViewIds.thisMonthOrderCountText).text =
                AppUtils.getString(R.string.string_zero)
            requireView().findViewById<TextView>(ViewIds.lastMonthOrderCountText).text =
                AppUtils.getString(R.string.string_zero)
            requireView().findViewById<TextView>(ViewIds.recommendCountText).text =
                AppUtils.getString(R.string.string_zero)
            requireView().findViewById<TextView>(ViewIds.currMonthCommissionText).text =
                AppUtils.getString(R.string.string_zero)
            requireView().findViewById<TextView>(ViewIds.recommendAmtText).text =
                AppUtils.getString(R.string.string_zero)
            requireView().findViewById<TextView>(ViewIds.lastMonthCommissionText).text =
                AppUtils.getString(R.string.string_zero)

            // 默认隐藏
            requireView().findViewById<LinearLayout>(ViewIds.bindCarNowLayout).visibility = GONE

        } else {
            // 显示评分星星
            requireView().findViewById<RatingBar>(ViewIds.gradeRatingBar).visibility = VISIBLE
            // The phone field is made visible again in case an earlier layout state hid it.
            requireView().findViewById<TextView>(ViewIds.phoneText).visibility = VISIBLE
            requireView().findViewById<ImageView>(ViewIds.settingButton).visibility = VISIBLE

            // Skipped when the fragment is detached, since ImageLoader needs a context; the
            // default head icon is passed for both drawable arguments.
            context?.let {
                ImageLoader.load(
                    it, requireView().findViewById(ViewIds.avatarImage), loginBean?.driver?.avator, R.drawable.icon_default_headicon, R.drawable.icon_default_headicon
                )
            }
            // The grade string is converted by AppUtils.parseFloat before being set as the star
            // rating.
            requireView().findViewById<RatingBar>(ViewIds.gradeRatingBar)
                .setRating(AppUtils.parseFloat(loginBean?.driver?.grade))
            requireView().findViewById<TextView>(ViewIds.phoneText)
                .setText(loginBean?.driver?.phone)
            // A null or empty name hides the name field entirely instead of showing a blank line.
            if (TextUtils.isEmpty(loginBean?.driver?.name)) {
                requireView().findViewById<TextView>(ViewIds.nameText).visibility = GONE
            } else {
                requireView().findViewById<TextView>(ViewIds.nameText).visibility = VISIBLE
                requireView().findViewById<TextView>(ViewIds.nameText)
                    .setText(loginBean?.driver?.name)
            }
            // 开始加载司机跟订单的信息数据
            DriverCache.getLoginBean()?.driver?.code?.let {
                // The code is read from DriverCache rather than the loginBean argument, so counts
                // load only when the cache holds a login bean with a driver code.
                getDriverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(it)
            }
        }
    }

    /**
     * Builds a dialog from R.layout.message that cannot be cancelled with back; it closes only
     * through its confirm text.
     */
    fun showMessageDialog() {
        val builder = AlertDialog.Builder(getHostContext())
        val contentView = layoutInflater.inflate(R.layout.message, null)
        builder.setView(contentView)
        builder.setCancelable(false) // 设置为点击返回键当dialog不消失
        val alertDialog = builder.create()
        alertDialog.show()
        // The listener is attached after show() and finds the confirm text inside the inflated
        // content view, not the fragment's view.
        contentView.findViewById<TextView>(ViewIds.messageConfirmText).setOnClickListener {
            dismissDialog(alertDialog, it)
        }
    }

    private fun dismissDialog(alertDialog: AlertDialog, view: View) {
        // Only the dialog is used; the clicked view is ignored.
        alertDialog.dismiss()
    }


    /**
     * Re-reads the cached login bean so the page reflects a login or logout that happened
     * elsewhere, then lets the base class continue its refresh.
     */
    override fun refreshData() {
        Logger.debugWithTag("minfragment", "userv:" + (DriverCache.getLoginBean() != null))
        // 用户数据加载
        updateUserInfo(loginBean = DriverCache.getLoginBean())
        super.refreshData()
    }

    /**
     * The order type string chooses the screen: "ORDER_TYPE_POINT_TO_POINT" opens
     * OrderStatusP2pActivity, anything else such as "ORDER_TYPE_COLLECT" opens
     * OrderStatusActivity, both receiving the same three extras.
     */
    fun openOrderStatus(orderType: String) {
        if (orderType ==  "ORDER_TYPE_POINT_TO_POINT") {
            var intent = Intent(context, OrderStatusP2pActivity::class.java)
            intent.putExtra("TRANS_ORDER_TYPE", orderType)
            intent.putExtra("TRANS_IS_FROM_MINE", true)
            // The driver type comes from the cached login bean and is null when logged out.
            intent.putExtra("driverType", DriverCache.getLoginBean()?.driver?.type)
            // Launching is skipped silently if the fragment has no context.
            context?.let { ActivityStack.startActivity(intent, it) }
        } else {
            var intent = Intent(context, OrderStatusActivity::class.java)
            intent.putExtra("TRANS_ORDER_TYPE", orderType)
            intent.putExtra("TRANS_IS_FROM_MINE", true)
            intent.putExtra("driverType", DriverCache.getLoginBean()?.driver?.type)
            context?.let { ActivityStack.startActivity(intent, it) }
        }
    }

    override fun initStatusBar() {
        StatusBarHelper.setStatusBarColor(this, R.color.bg_gray)
    }

    /**
     * Dispatch compares the clicked view with each registered view looked up again by id; the
     * first equal branch runs and an unknown view falls to the empty else.
     */
    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<LinearLayout>(ViewIds.houbuOrderLayout) -> { // Hb Orders
                if (DriverCache.getLoginBean() == null) {
                    ToastUtils2.showToast(requireContext(), AppUtils.getString(R.string.string_unlogin_warning))
                } else {
                    // Unlike openOrderStatus, this launch marks the list with is_houbu_order and
                    // sends neither TRANS_IS_FROM_MINE nor driverType.
                    var intent = Intent(context, OrderStatusP2pActivity::class.java)
                    intent.putExtra("TRANS_ORDER_TYPE", "ORDER_TYPE_POINT_TO_POINT")
                    intent.putExtra("is_houbu_order", true)
                    context?.let { ActivityStack.startActivity(intent, it) }
                }
            }
            requireView().findViewById<LinearLayout>(ViewIds.mineIncomeLayout) -> { // 我的收入
                if (DriverCache.getLoginBean() == null) {
                    ToastUtils2.showToast(requireContext(), AppUtils.getString(R.string.string_unlogin_warning))
                } else {
                    // This screen is started directly through the context rather than through
                    // ActivityStack.
                    val intent = Intent(context, MineIncomeActivity::class.java)
                    context?.startActivity(intent)
                }
            }
            requireView().findViewById<LinearLayout>(ViewIds.collectOrderLayout) -> { // Collect
                openOrderStatus("ORDER_TYPE_COLLECT")
            }
            requireView().findViewById<LinearLayout>(ViewIds.p2pOrderLayout) -> { // P2p
                    openOrderStatus("ORDER_TYPE_POINT_TO_POINT")
            }

            requireView().findViewById<LinearLayout>(ViewIds.returnOrderLayout) -> { // Return
                openOrderStatus("ORDER_TYPE_RETURN_ORDER")
            }

            /*点击头像登录*/
            requireView().findViewById<LinearLayout>(ViewIds.loginLayout) -> {
                // A click while logged in does nothing; the login screen opens only when no login
                // bean is cached.
                if (DriverCache.getLoginBean() == null) {
                    startActivity(Intent(context, PhoneLoginActivity::class.java))
                }
            }
            /* 点击绑定车辆 */
            requireView().findViewById<LinearLayout>(ViewIds.bindCarLayout) -> {
                // Opened without a login check, unlike the income and houbu entries.
                val intent = Intent(context, CarSelectActivity::class.java)
                context?.let { ActivityStack.startActivity(intent, it) }
            }

            /* 点击加油上报 */
            requireView().findViewById<LinearLayout>(ViewIds.refuelingLayout) -> {
                // 已绑定车辆时弹出提示，否则进入加油上报
                if (DriverCache.isBindCar()) {
                    /* 弹出tip */
                    showMessageDialog()
                } else {
                    // Reached only when DriverCache reports no bound car; otherwise the tip dialog
                    // shows instead.
                    val intent = Intent(context, InputRefuelingActivity::class.java)
                    context?.let { ActivityStack.startActivity(intent, it) }
                }
            }

            /* 点击申报故障 */
            requireView().findViewById<LinearLayout>(ViewIds.declareFailureLayout) -> {
                // 已绑定车辆时弹出提示，否则进入申报故障
                if (DriverCache.isBindCar()) {
                    /* 弹出tip */
                    showMessageDialog()
                } else {
                    // The same bound-car gate as refueling applies before opening the failure
                    // report.
                    val intent = Intent(context, DeclareFailureActivity::class.java)
                    context?.let { ActivityStack.startActivity(intent, it) }
                }
            }

            /* 点击司机行程 */
            requireView().findViewById<LinearLayout>(ViewIds.dailyPaperLayout) -> {
                // 已绑定车辆时弹出提示，否则进入司机行程
                if (DriverCache.isBindCar()) {
                    /* 弹出tip */
                    showMessageDialog()
                } else {
                    val intent = Intent(context, DriverDailyPaperActivity::class.java)
                    // This flag is the only extra passed to the daily-paper screen.
                    intent.putExtra("TRANS_IS_FROM_MINE", true)
                    context?.let { ActivityStack.startActivity(intent, it) }
                }

            }

            /* 点击钱包 */
            requireView().findViewById<LinearLayout>(ViewIds.walletLayout) -> {
                    // Opened without a login check.
                    val intent = Intent(context, WalletActivity::class.java)
                    context?.let { ActivityStack.startActivity(intent, it) }
            }

            /* 点击推荐 */
            requireView().findViewById<LinearLayout>(ViewIds.recommendLayout) -> {
                startActivity(Intent(context, RecommandActivity::class.java))
            }

            /*点击设置*/
            requireView().findViewById<ImageView>(ViewIds.settingButton) -> {
                startActivity(Intent(context, SettingActivity::class.java))
            }

            /* 点击 立即绑定车辆：不做处理 */
            requireView().findViewById<LinearLayout>(ViewIds.bindCarNowLayout) -> {
            }

            /* 点击认证 */
            requireView().findViewById<LinearLayout>(ViewIds.authLayout) -> {
                // Worked cases: -1 (no result yet or empty list) opens the authentication page, 1
                // shows a toast, and any other value such as 0 or 2 opens ReviewActivity.
                when (authStatus) {
                    -1 -> {
                        // 跳转至认证页面
                        val intent = Intent(context, PeopleAuthenticationActivity::class.java)
                        context?.let { ActivityStack.startActivity(intent, it) }
                    }

                    1 -> {
                        // 显示已认证成功
                        Toast.makeText(context, "已认证成功", Toast.LENGTH_SHORT).show()
                    }

                    else -> {
                        // 其他状态跳转至审核页面
                        val intent = Intent(context, ReviewActivity::class.java)
                        // The status is passed under the key "statue", which ReviewActivity must
                        // read with that exact spelling.
                        intent.putExtra("statue", authStatus)
                        context?.startActivity(intent)
                    }
                }

            }

            /* 跳转至订单收入 */
            requireView().findViewById<LinearLayout>(ViewIds.orderIncomeLayout) -> {
                val intent = Intent(context, OrderIncomeActivity::class.java)
                context?.let { ActivityStack.startActivity(intent, it) }
            }

            requireView().findViewById<LinearLayout>(ViewIds.allOrdersLayout) -> {
            }

            else -> {}
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_fragment_mine, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取 ViewModel
        isDriverAuthViewModel = ViewModelProviders.of(this).get(IsDriverAuthViewModel::class.java)
        // ViewModelProviders.of(this) scopes both models to the fragment, so they survive view
        // re-creation while observers are tied to viewLifecycleOwner.
        getDriverAndOrderNumsInfoViewModel = ViewModelProviders.of(this).get(GetDriverAndOrderNumsInfoViewModel::class.java)


        // Registering the view models as lifecycle observers lets them react to the fragment's
        // lifecycle events.
        lifecycle.addObserver(isDriverAuthViewModel)
        lifecycle.addObserver(getDriverAndOrderNumsInfoViewModel)

        // 观察结果并执行相关操作
        isDriverAuthViewModel
            .resultData.observe(viewLifecycleOwner, ::handleDriverAuth
            )
        // Status and error streams of both models use the base class's shared observers; only the
        // result streams have page-specific handlers.
        isDriverAuthViewModel.queryStatus.observe(viewLifecycleOwner, queryStatusObserver())
        isDriverAuthViewModel.errorMsg.observe(viewLifecycleOwner, errorMsgObserver())

        // Counts results go to handleDriverInfo, which in turn may trigger the auth request
        // observed above, so both observers must be set before loading starts.
        getDriverAndOrderNumsInfoViewModel
            .resultData.observe(viewLifecycleOwner, ::handleDriverInfo
            )
        getDriverAndOrderNumsInfoViewModel.queryStatus.observe(viewLifecycleOwner, queryStatusObserver())
        getDriverAndOrderNumsInfoViewModel.errorMsg.observe(viewLifecycleOwner, errorMsgObserver())

        // Set listeners
        requireView().findViewById<LinearLayout>(ViewIds.bindCarLayout).setOnClickListener(this)
        // Every entry handled in onClick must be registered here, or its branch is never reached.
        requireView().findViewById<LinearLayout>(ViewIds.refuelingLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.declareFailureLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.dailyPaperLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.walletLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.recommendLayout).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(ViewIds.collectOrderLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.p2pOrderLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.returnOrderLayout).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.settingButton).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.loginLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.bindCarNowLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.authLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.orderIncomeLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.allOrdersLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.mineIncomeLayout).setOnClickListener(this)

        // Listeners and observers are all set before the closing updateUserInfo call, which may
        // start the first counts request.
        requireView().findViewById<LinearLayout>(ViewIds.houbuOrderLayout).setOnClickListener(this)
        // 用户数据初始化加载
        updateUserInfo(loginBean = DriverCache.getLoginBean())
    }


    override fun onDestroyView() {
        // No view-specific cleanup is done here; observers bound to viewLifecycleOwner are removed
        // by LiveData when the view is destroyed.
        super.onDestroyView()
    }

}
