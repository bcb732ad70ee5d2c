/*
 * Base activity that pages extend to get a state layout, a loading dialog, network-change handling
 * and a background upload loop for cached orders. onCreate registers one receiver for connectivity
 * changes and the polling action, builds the full-screen state layout, reads the theme's close
 * animations and wires two ViewModels into a chain. A timer hands the first order in OrderCache to
 * the upload model; its result triggers a loading confirmation for that order, and the
 * confirmation result removes the order and broadcasts a list refresh. The shared currentOrder
 * field links each step to the order being sent, and the timer runs only between onStart and
 * onStop. Subclasses reload data by overriding onRefresh, which both reconnection and the retry
 * button call.
 */
package com.galsavik.driver.base

import androidx.core.content.ContextCompat
import app.adapter.CustomItemViewFactory
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.driver.OrderCache
import com.galsavik.driver.R
import com.galsavik.driver.activity.PhoneLoginActivity
import com.galsavik.driver.bean.DriverOrderBeanItem
import com.galsavik.driver.bean.LoadingConfirmBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.viewmodel.CacheUploadFileViewModel
import com.galsavik.driver.viewmodel.OrderLoadingConfirmViewModel
import util.AppUtils
import app.dialog.MessageDialog
import java.util.concurrent.TimeUnit
import com.google.gson.Gson
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import statelayout.StateLayoutManager
import statelayout.StateLayoutManager.StateLayout
import app.util.ActivityStack
import app.util.Logger
import app.util.ToastUtils2
import app.returndetail.LoadingDialog

/**
 * Open so pages can extend it; the status and token observers are fields, so each activity
 * instance registers one observer object per role on whatever LiveData it passes them to.
 */
open class KotlinBaseActivity : AppCompatActivity() {
    var statusLayout: StateLayout? = null
    var loadingView: View? = null
    @JvmField var messageDialog: MessageDialog? = null
    lateinit var uploadFileModelBase: CacheUploadFileViewModel;
    lateinit var orderLoadingConfirmViewModelBase: OrderLoadingConfirmViewModel;
    private var connectivityManager: ConnectivityManager? = null
    private var networkInfo: NetworkInfo? = null
    var closeEnterAnimation = 0 //关闭Activity时进入动画
    var closeExitAnimation = 0 //关闭Activity时退出动画
    private var pendingRefresh = false  //给网络连接使用，做到无网络情况下恢复连接后刷新页面数据
    // 判断当前页面是否在前台
    var isInForeground = false // 判断Activity前后台状态
        private set
    private var pollObservable : Observable<Long>? = null
    private var pollSubscription : Subscription? = null
    private var currentOrder : DriverOrderBeanItem? = null

    private var loadingDialog: LoadingDialog? = null

    private val connectivityReceiver = ConnectivityReceiver()

    open fun onRefresh() {} // 子类重写实现刷新数据操作


    // 断网情况下，标记需要刷新数据
    fun markPendingRefresh() {
        pendingRefresh = true
    }

    // 网络连接建立后，刷新数据
    fun flushPendingRefresh() {
        // Example: the network drops, so markPendingRefresh sets the flag; the next connected
        // broadcast calls onRefresh once and clears it, and later connected broadcasts do nothing
        // until the network drops again.
        if (pendingRefresh) {
            onRefresh()
            pendingRefresh = false
        }
    }

    val logTag = "MainActivity"
    // 网络连接及轮询广播监听
    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {

                ConnectivityManager.CONNECTIVITY_ACTION -> {// 网络发生改变

                    connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    networkInfo = connectivityManager!!.activeNetworkInfo
                    // Any available network counts as connected; the typeName branches below are
                    // empty, so Wi-Fi and mobile data both lead to the same flushPendingRefresh
                    // call.
                    if (networkInfo != null && networkInfo!!.isAvailable) {

                        when (networkInfo!!.typeName) {

                            "WIFI" -> { //  WiFi网络
                            }

                            "mobile" -> { // 移动数据
                            }

                            else -> {}
                        }

                        flushPendingRefresh()
                    } else { // 没有网络
                        markPendingRefresh() //标记下，需要刷新
                    }
                }
                "BROADCAST_ACTION_POLLING" -> {
                    // The polling action restarts the timer with a 30 second first delay only
                    // while the page is in the foreground; in the background the broadcast is
                    // ignored and the timer stays stopped by onStop.
                    Logger.debugWithTag("testinterval", "getbroadcast-isFront:" +isInForeground)
                    if(isInForeground)
                        startPolling(30L,10L);
                }
                else -> {}
            }
        }
    }


    /**
     * Only the log and the toast depend on the null checks; the session-expired check runs for
     * every value and relies on TextUtils.isEmpty to skip null. A message equal to
     * string_token_outof_date opens PhoneLoginActivity and closes this page.
     */
    @JvmField val tokenHandler = Observer<String> { s ->
        if(s !=null)
        Logger.errorWithTag(logTag +"sssss", s)
        if (s != null)
            ToastUtils2.showToast(this@KotlinBaseActivity, s)

            if (!TextUtils.isEmpty(s) && AppUtils.getString(R.string.string_token_outof_date) == s) {
                 startActivity(Intent(this@KotlinBaseActivity, PhoneLoginActivity::class.java))
                 finish()
            }
    }

    /**
     * Loading shows the dialog, success or failure dismisses it, and any other string is ignored.
     */
    @JvmField val statusHandler  = Observer<String> { s ->
        Logger.debugWithTag("kotlinBaseActivity", "status:" +s)
        when (s) {
            "QUERYSTATUSSUCCESS"-> dismissLoadingDialog()
            "QUERYSTATUSLOADING" -> showLoadingDialog(this@KotlinBaseActivity)
            "QUERYSTATUSFAILED" -> dismissLoadingDialog()
        }

    }



    /**
     * Takes the same statuses as statusHandler but drives the state layout instead of the dialog,
     * with an extra empty state; it is private and not returned by the getters below.
     */
    private  val  pageStatusHandler = Observer<String> { s ->
        Logger.debugWithTag("kotlinBaseActivity", "status:" +s)
        when (s) {
            "QUERYSTATUSEMPTY" ->  showEmpty()
            "QUERYSTATUSSUCCESS"->    showSuccess()
            "QUERYSTATUSLOADING" ->   showLoading()
            "QUERYSTATUSFAILED" ->    showFailed()
        }

    }


    /**
     * These show methods do nothing until initStatusLayout or initStatusLayoutWith has set
     * statusLayout.
     */
    fun showEmpty() {

        statusLayout?.showEmpty()
    }

    fun showFailed() {
        statusLayout?.showFailed()
    }

    fun showSuccess() {
        statusLayout?.showSuccess()
    }

    fun showLoading() {

        statusLayout?.showLoading()
    }
    /**
     * Each call builds a new dialog and keeps only the latest in messageDialog, which onDestroy
     * cancels.
     */
    fun showMessageDialog(messageContent: String,cancelable: Boolean,yesButtonText: String,noButtonText: String) {
        val messageDialog = MessageDialog(
                this@KotlinBaseActivity,messageContent,cancelable,yesButtonText,noButtonText)

        this.messageDialog = messageDialog

        messageDialog.show()
    }


    /**
     * Reuses one LoadingDialog while it exists; dismissLoadingDialog drops it, so the next call
     * builds a fresh one. Nothing is shown for a null context or a finishing activity.
     */
    fun showLoadingDialog(context: Context?) {
        if (context != null) {
            if (!(context as Activity).isFinishing) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(context, R.style.FinalsDialog)
                }
                loadingDialog?.show()
            }
        }
    }




    fun startTargetActivity(targetActivity: Class<*>) {
        val intent = Intent(this@KotlinBaseActivity, targetActivity)
        startActivity(intent)
    }

    /**
     * openActivity and navigateTo are both aliases of startTargetActivity.
     */
    fun openActivity(targetActivity: Class<*>) = startTargetActivity(targetActivity)

    fun navigateTo(targetActivity: Class<*>) = startTargetActivity(targetActivity)

    //开始周期性上传缓存的订单数据
    fun startPolling(initialDelay: Long,period: Long) {
        pollObservable = Observable.interval(initialDelay, period, TimeUnit.SECONDS);
        // Cancels the previous timer first so only one subscription is live: with no subscription
        // yet the check is true and the call on null does nothing; with an active one it is
        // unsubscribed.
        if(!(pollSubscription?.isUnsubscribed ?:false))
            pollSubscription?.unsubscribe()

        // Ticks arrive on the main thread, so the upload request and the currentOrder update
        // happen there. Example: startPolling(10, 10) fires first after 10 seconds, then every 10
        // seconds until onStop.
        pollSubscription = pollObservable?.subscribeOn(Schedulers.io())
           ?.observeOn(AndroidSchedulers.mainThread())
           ?.subscribe {

               Logger.debugWithTag("testinterval", "test")

               // Every tick uploads only the first cached order. currentOrder holds the order
               // handed to uploadFile, and both result observers in onCreate act on that
               // order.
               val iterator = OrderCache.getOrders().iterator();
               if (iterator.hasNext()) {
                   currentOrder = iterator.next();
                   Logger.debugWithTag( "uploadFilemodel", "billUrl:" +currentOrder!!.originalBillUrl)

                   uploadFileModelBase.uploadFile(currentOrder!!.originalBillUrl)

               }
           };
    }



    /**
     * overridePendingTransition runs after super.finish so the theme's close animations read in
     * onCreate replace the default transition; a value of 0 means no animation.
     */
    override fun finish() {
        super.finish()
        //退出Activity时应用退出动画
        overridePendingTransition(closeEnterAnimation, closeExitAnimation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.errorWithTag("====", this.localClassName)
        // Paired with removeActivity in onDestroy.
        ActivityStack.addActivity(this)

        //配置异常Activity默认的页面
        StateLayoutManager.setViewFactory(CustomItemViewFactory())
        //初始化状态布局
        initStatusLayout()
        // 实例化IntentFilter对象
        val filter = IntentFilter()
        filter.addAction("BROADCAST_ACTION_POLLING")
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered as not exported, so the polling action must be sent from within the app;
        // onDestroy unregisters the receiver.
        ContextCompat.registerReceiver(this, connectivityReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Two lookups are needed: first the theme's window animation style resource, then the
        // close animations inside that style; 0 is used when either is missing.
        val a = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowAnimationStyle))
        val windowAnimationStyle = a.getResourceId(0, 0)
        a.recycle()

        //获取Activity关闭时的转场动画
        val b = theme.obtainStyledAttributes(windowAnimationStyle, intArrayOf(android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation))
        closeEnterAnimation = b.getResourceId(0, 0)
        closeExitAnimation = b.getResourceId(1, 0)
        b.recycle()

        uploadFileModelBase  = ViewModelProviders.of(this).get(CacheUploadFileViewModel::class.java);
        orderLoadingConfirmViewModelBase  = ViewModelProviders.of(this).get(OrderLoadingConfirmViewModel::class.java);

        // Registering the ViewModels as lifecycle observers lets them react to this activity's
        // lifecycle events.
        this.lifecycle.addObserver(uploadFileModelBase);
        this.lifecycle.addObserver(orderLoadingConfirmViewModelBase);
        //保证lifecycleowner对象与observer的生命周期一致
        orderLoadingConfirmViewModelBase.resultData.observe(this, Observer {

            // Any confirmation result removes the order that was last sent, then tells the order
            // list to reload from the cache.
            currentOrder?.let { order -> OrderCache.removeOrder(order) };
            ///更新列表的数据
            var updateIntent = Intent("BROADCAST_ACTION_REFRESH_ORDERLIST_DATA");
            sendBroadcast(updateIntent);

            Logger.debugWithTag("orderloadingconfirmobserver", "kotlinbase")
            Logger.debugWithTag("afterUpload", "size:" +OrderCache.getOrders().size)

        });
        uploadFileModelBase.resultData.observe(this, Observer {
            if(currentOrder != null)
            {
                // Passes the order code, the upload result's msg and the scanned QR codes, with
                // empty strings in place of null fields.
                orderLoadingConfirmViewModelBase.confirmOrderLoading(currentOrder?.code ?:"",it.msg,currentOrder?.qrCodes ?:"")

                Logger.debugWithTag("uploadfisdfobserbasekotlin", "success---waitloading--id:" +( currentOrder?.code ?: "") + "--imagurls:" + it!!.msg + "--scanresult:"+  (currentOrder?.qrCodes ?: ""))

               Logger.debug("uploaderwrcollectJ:uploadFileResultBaseObse--kotlinbase" + Gson().toJson(currentOrder))

            }
        });

        // onStart follows onCreate and calls startPolling again, which replaces this subscription
        // with a new one of the same timing.
        startPolling( 10L,10L) ;///开始就启动定时

    }



    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate; the dialogs are closed here so they do not outlive
        // the window.
        unregisterReceiver(connectivityReceiver)
         ActivityStack.removeActivity(this)
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
        if (messageDialog != null) messageDialog!!.cancel()
    }

    override fun onStart() {
        super.onStart()
        isInForeground = true
        startPolling(10,10)
    }

    override fun onStop() {
        super.onStop()
        isInForeground = false
        // Stopping the timer here means no cached order is uploaded while the page is hidden;
        // onStart starts a new one.
        pollSubscription?.unsubscribe()
    }


    // 记录加载用的View
    fun setContentViewWithoutTitle(loadingView: View?) {
        // Only stores the view; unlike setGloadView it does not rebuild the state layout.
        this.loadingView = loadingView
    }




    /**
     * Replaces the full-screen state layout built in onCreate with one limited to contentView.
     */
    fun setGloadView(contentView: View) {
        loadingView = contentView
        initStatusLayoutWith(contentView)
    }



    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }
    //Loading
    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }
    //初始化全屏状态布局，覆盖整整界面进行布局
    fun initStatusLayout() {


               // Attached to the whole activity; the retry button calls onRefresh.
               statusLayout = StateLayoutManager.create().attachActivity(this)
                .setOnRetry(object : StateLayout.OnRetryListener {
                    override fun onRetry() {
                        onRefresh()
                    }
                })

    }

    // 初始化layout，只布局当前View中，其他无视
    fun initStatusLayoutWith(contentView: View) {

            statusLayout = StateLayoutManager.create().attachView(contentView)
                .setOnRetry(object : StateLayout.OnRetryListener {
                    override fun onRetry() {
                        onRefresh()
                    }
                })



    }


    /**
     * getStatusHandler, onQueryStatus and viewModelStatusObserver all return the same
     * statusHandler instance, and the token variants the same tokenHandler, so any name registers
     * the same observer object.
     */
    fun getStatusHandler(): androidx.lifecycle.Observer<String> {
        return statusHandler
    }

    fun getTokenHandler(): androidx.lifecycle.Observer<String> {
        return tokenHandler
    }

    // Other names the pages use for the two observers and the message dialog.
    @JvmField val viewModelStatusObserver = statusHandler

    @JvmField val tokenErrObserver = tokenHandler

    fun onQueryStatus() = statusHandler

    fun onErrorMsg() = tokenHandler

    fun getMessageDialog() = messageDialog


}
