/*
 * Lets a driver pick a car from a grid of cars not yet bound, either to bind it to their account
 * or, when opened from the home fragment, to start using it after entering the current kilometre
 * reading. On create it fetches the driver's auth status. Only an approved status, or a driver
 * type of 0, 1 or 5, loads the car list; otherwise an AuthDialog sends the driver to
 * authentication or review. Six lifecycle-aware view models carry the requests, and their
 * resultData, queryStatus and errorMsg LiveData feed observers set up in onCreate along with the
 * shared statusHandler and tokenHandler. In the home flow, tapping a car fetches its last end
 * mileage and opens a ChangeNumDialog prefilled with it, and confirming that dialog submits the
 * start-use request; an ACTION_REFRESH_MY_CAR broadcast re-runs the auth check.
 */
package com.galsavik.driver.activity

import adapter.ResourceIds
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.bean.CarLastUseInfoBean
import com.galsavik.driver.bean.HomeUseCarResultBean
import com.galsavik.driver.bean.IsDriverAuthBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsHomeUseCarBean
import com.galsavik.driver.bean.UnBindCarsBean
import com.galsavik.driver.bean.UnBindCarsContentBean
import com.galsavik.driver.viewmodel.DriverBindCarViewModel
import com.galsavik.driver.viewmodel.FindNoBindCarsViewModel
import com.galsavik.driver.viewmodel.GetCarLastEndMilesViewModel
import com.galsavik.driver.viewmodel.GetDriverCarsViewModel
import com.galsavik.driver.viewmodel.HomeUseCarViewModel
import com.galsavik.driver.viewmodel.IsDriverAuthViewModel
import com.google.gson.Gson
import app.util.DriverCache
import app.util.Logger
import app.util.ToastUtils2
import app.dialog.AuthDialog
import app.dialog.MessageDialog
import app.adapter.CarSelectAdapter
import app.returndetail.ChangeNumDialog
import app.listener.ItemClickListener
import ui.StatusBarHelper
import util.AppUtils
import java.util.LinkedHashMap

class CarSelectActivity : KotlinBaseActivity(), View.OnClickListener {
    private var carAdapter: CarSelectAdapter? = null
    /**
     * Read once from the TRANS_IS_FROM_HOME_FRAGMENT extra in onCreate; true switches the screen
     * to the start-use flow, where the bind button is hidden and item taps fetch mileage.
     */
    var isFromHome = false
        private set
    lateinit var getDriverCarsViewModel: GetDriverCarsViewModel

    lateinit var driverBindCarViewModel: DriverBindCarViewModel
    lateinit var homeUseCarViewModel: HomeUseCarViewModel
    lateinit var getUnBindCarsViewModel: FindNoBindCarsViewModel
    lateinit var getCarLastEndMilesViewModel: GetCarLastEndMilesViewModel
    lateinit var isDriverAuthViewModel: IsDriverAuthViewModel
    /**
     * Holds the latest mileage dialog; each showKmInputDialog call replaces it, and onDestroy
     * cancels it.
     */
    var kmInputDialog: ChangeNumDialog? = null
        private set
    /**
     * Set only by an item tap in the home flow and read when the mileage dialog is confirmed; if
     * it is still null, the request goes out with an empty car code, number and type.
     */
    var selectedCar: UnBindCarsContentBean? = null
    private var authStatusDialog: AuthDialog? = null
    /**
     * Backing list of the adapter, cleared and refilled on every list result, so adapter positions
     * always index into the latest result.
     */
    val unBindCars = ArrayList<UnBindCarsContentBean>()
    /**
     * Views already found by findCachedView, keyed by resource id.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_select)
        StatusBarHelper.setStatusBarColor(this, R.color.white)
        (findCachedView(ResourceIds.iv_back) as ImageView).setOnClickListener(this)
        isFromHome = intent.getBooleanExtra("TRANS_IS_FROM_HOME_FRAGMENT", false)
        Logger.d("isfromhome", ":$isFromHome")
        setGloadView(findCachedView(ResourceIds.rv_car_type) as RecyclerView)
        (findCachedView(ResourceIds.rv_car_type) as RecyclerView).layoutManager = GridLayoutManager(this, 2)
        isDriverAuthViewModel = ViewModelProviders.of(this).get(IsDriverAuthViewModel::class.java)
        getDriverCarsViewModel = ViewModelProviders.of(this).get(GetDriverCarsViewModel::class.java)
        driverBindCarViewModel = ViewModelProviders.of(this).get(DriverBindCarViewModel::class.java)
        homeUseCarViewModel = ViewModelProviders.of(this).get(HomeUseCarViewModel::class.java)
        getUnBindCarsViewModel = ViewModelProviders.of(this).get(FindNoBindCarsViewModel::class.java)
        getCarLastEndMilesViewModel = ViewModelProviders.of(this).get(GetCarLastEndMilesViewModel::class.java)
        // Each view model is added as an observer of this activity's lifecycle, so it receives the
        // activity's lifecycle events.
        lifecycle.addObserver(getDriverCarsViewModel)
        lifecycle.addObserver(driverBindCarViewModel)
        lifecycle.addObserver(homeUseCarViewModel)
        lifecycle.addObserver(getUnBindCarsViewModel)
        lifecycle.addObserver(getCarLastEndMilesViewModel)
        lifecycle.addObserver(isDriverAuthViewModel)
        Logger.d("isinner:$", DriverCache.loginBean?.driver?.type.toString())
        // The car authentication entry is shown only to drivers whose type is not 0, 1 or 5, the
        // same types that skip the auth gate below; a null login or driver also counts as another
        // type and shows it.
        if (DriverCache.loginBean?.driver?.type != "0" && DriverCache.loginBean?.driver?.type != "1" && DriverCache.loginBean?.driver?.type != "5") {
            (findCachedView(ResourceIds.tv_car_authentication) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(ResourceIds.tv_car_authentication) as TextView).visibility = View.GONE
        }

        // Each list result builds a new adapter, so any selection made in the previous list is
        // dropped.
        val carObserver = Observer<UnBindCarsBean> { bean ->
            unBindCars.clear()
            unBindCars.addAll(bean.data)
            // Outside the home flow the bind button is shown once a list arrives; in the home flow
            // it is hidden.
            if (unBindCars.size >= 0 && !isFromHome) {
                (findCachedView(ResourceIds.btn_bind) as Button).visibility = View.VISIBLE
            } else {
                (findCachedView(ResourceIds.btn_bind) as Button).visibility = View.GONE
            }
            carAdapter = CarSelectAdapter(unBindCars)
            (findCachedView(ResourceIds.rv_car_type) as RecyclerView).adapter = carAdapter
            // Taps act only in the home flow: they remember the car and ask for its last end
            // mileage, and either the result or an error then opens the mileage dialog. Outside
            // that flow the bind button reads the adapter's selectedPosition instead.
            carAdapter?.listener = object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    if (isFromHome) {
                        selectedCar = unBindCars[position]
                        getCarLastEndMilesViewModel.getCarLastEndMiles(unBindCars[position].code)
                    }
                }
            }
        }
        // A successful bind shows a message, and the activity finishes only once that message
        // dialog is dismissed.
        val bindCarObserver = Observer<NormalResultBean> { bean ->
            showMessageDialog(AppUtils.getString(R.string.string_bind_success), false, "", "")
            messageDialog?.setDismissListener(object : MessageDialog.DismissListener {
                override fun onDismiss() {
                    finish()
                }
            })
        }
        // Same pattern for a successful start of car use: message first, finish on dismiss.
        val homeUseBindCarObserver = Observer<HomeUseCarResultBean> { bean ->
            showMessageDialog(AppUtils.getString(R.string.string_start_use_car_success), false, "", "")
            messageDialog?.setDismissListener(object : MessageDialog.DismissListener {
                override fun onDismiss() {
                    finish()
                }
            })
        }

        // A missing bean or end kilometre prefills the dialog with an empty string.
        val carLastEndMilesObserver = Observer<CarLastUseInfoBean> { bean ->
            val endKilometer = bean?.data?.endKilometer ?: ""
            showKmInputDialog(endKilometer)
        }
        // If the mileage lookup fails, the dialog still opens, prefilled with 0, so the driver can
        // still enter a reading.
        val errorMsgObserver = Observer<String> { message -> showKmInputDialog("0") }
        // Decision order: a first record with status 1 loads all cars with an empty keyword;
        // failing that, driver types 0, 1 and 5 load them anyway; otherwise the bind button is
        // hidden and the dialog gets the first record's status, or -1 when there are no records.
        // Example: a type 2 driver whose first record has status 0 sees the dialog with 0, and
        // confirming it opens ReviewActivity.
        val isDriverObserver = Observer<IsDriverAuthBean> { bean ->
            Logger.d("isDriverA", bean.data.toString())
            if (bean.data != null && bean.data.isNotEmpty() && bean.data[0].status == 1) {
                // 1 可以选择车辆
                getUnBindCarsViewModel.findNoBindCars("")
            } else if (DriverCache.loginBean?.driver?.type?.equals("0") == true || DriverCache.loginBean?.driver?.type?.equals("1") == true || DriverCache.loginBean?.driver?.type?.equals("5") == true) {
                getUnBindCarsViewModel.findNoBindCars("")
            } else {
                // 不可以选择车辆
                (findCachedView(ResourceIds.btn_bind) as Button).visibility = View.GONE
                if (bean.data != null && bean.data.isNotEmpty()) {
                    showAuthStatusDialog(bean.data[0].status)
                } else { // 没提交过认证
                    showAuthStatusDialog(-1)
                }
            }
        }
        // Every view model reports its query status to statusHandler; all but the mileage one send
        // their errors to tokenHandler.
        isDriverAuthViewModel.resultData.observe(this, isDriverObserver)
        isDriverAuthViewModel.queryStatus.observe(this, statusHandler)
        isDriverAuthViewModel.errorMsg.observe(this, tokenHandler)
        getUnBindCarsViewModel.resultData.observe(this, carObserver)
        getUnBindCarsViewModel.queryStatus.observe(this, statusHandler)
        getUnBindCarsViewModel.errorMsg.observe(this, tokenHandler)
        driverBindCarViewModel.resultData.observe(this, bindCarObserver)
        driverBindCarViewModel.queryStatus.observe(this, statusHandler)
        driverBindCarViewModel.errorMsg.observe(this, tokenHandler)
        homeUseCarViewModel.resultData.observe(this, homeUseBindCarObserver)
        homeUseCarViewModel.queryStatus.observe(this, statusHandler)
        homeUseCarViewModel.errorMsg.observe(this, tokenHandler)
        getCarLastEndMilesViewModel.resultData.observe(this, carLastEndMilesObserver)
        getCarLastEndMilesViewModel.queryStatus.observe(this, statusHandler)
        getCarLastEndMilesViewModel.errorMsg.observe(this, errorMsgObserver)
        // This auth check starts the whole chain; with no logged-in driver code no request is sent
        // here, and nothing loads until the driver searches.
        DriverCache.loginBean?.driver?.code?.let {
            isDriverAuthViewModel.checkDriverAuth(it)
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_REFRESH_MY_CAR")
        // Registered as not exported, so only broadcasts from within this app reach it; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, refreshReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Sets the bind button from the flow right away, before any list result arrives.
        if (isFromHome) {
            (findCachedView(ResourceIds.btn_bind) as Button).visibility = View.GONE
        } else {
            (findCachedView(ResourceIds.btn_bind) as Button).visibility = View.VISIBLE
        }
        (findCachedView(ResourceIds.btn_bind) as Button).setOnClickListener(this)
        (findCachedView(ResourceIds.tv_car_authentication) as TextView).setOnClickListener(this)
        (findCachedView(ResourceIds.iv_search) as ImageView).setOnClickListener(this)
        (findCachedView(ResourceIds.et_car_name) as EditText).addTextChangedListener(object : TextWatcher {
            // A single edit can send two searches: beforeTextChanged receives the old text and
            // onTextChanged the new one, and each searches with the field's current content when
            // the sequence it received is non-empty.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (s.toString().isNotEmpty()) {
                    getUnBindCarsViewModel.findNoBindCars((findCachedView(ResourceIds.et_car_name) as EditText).text.toString())
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    getUnBindCarsViewModel.findNoBindCars((findCachedView(ResourceIds.et_car_name) as EditText).text.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Created together with the activity, but it touches isDriverAuthViewModel only on receive,
     * after onCreate has initialised it. A refresh re-runs the auth check, which in turn reloads
     * the list or shows the auth dialog again.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "ACTION_REFRESH_MY_CAR" -> {
                    DriverCache.loginBean?.driver?.code?.let {
                        isDriverAuthViewModel.checkDriverAuth(it)
                    }
                }

                else -> {}
            }

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(refreshReceiver)
        // Cancels any open mileage dialog so it does not outlive the activity.
        kmInputDialog?.cancel()
    }

    /**
     * Builds a new AuthDialog on each call; AuthStatusHandler handles its confirm and dismiss for
     * the given status.
     */
    fun showAuthStatusDialog(status: Int) {
        authStatusDialog = AuthDialog(this)
        authStatusDialog?.setupView()
        authStatusDialog?.listener = AuthStatusHandler(status, this@CarSelectActivity)
        authStatusDialog?.show()
    }

    /**
     * Passes endKilometers as both preset values of the dialog. On confirm it builds the start-use
     * request from the logged-in driver and selectedCar and drops any fraction of the entered
     * kilometres, so 1234.9 is sent as "1234".
     */
    fun showKmInputDialog(endKilometers: String) {
        kmInputDialog = ChangeNumDialog(this, AppUtils.getString(R.string.string_please_input_now_kms), "km", endKilometers, endKilometers)
        kmInputDialog?.setListener(object : ChangeNumDialog.ConfirmListener {
            override fun onConfirm(kilometers: Double, materialNum: String) {
                val params = ParamsHomeUseCarBean()
                params.driverCode = DriverCache.loginBean?.driver?.code ?: ""
                params.startKilometer = kilometers.toInt().toString()
                params.verBondCode = selectedCar?.code ?: ""
                params.verBondNo = selectedCar?.verBondNo ?: ""
                params.verBondType = selectedCar?.typeCode ?: ""
                Logger.d("newusecar", Gson().toJson(params))
                homeUseCarViewModel.submitHomeUseCar(params)
                kmInputDialog?.dismiss()
            }
        })
        kmInputDialog?.show()
    }

    /**
     * Matches the tapped view against the cached views with equals, which for views is identity.
     */
    override fun onClick(v: View?) {
        when (v) {
            findCachedView(ResourceIds.iv_back) -> finish()
            findCachedView(ResourceIds.btn_bind) -> {
                // Binding needs a selection, and -1 only shows a prompt. With a null adapter this
                // check passes, and the code falls back to position 0 if the list is non-empty.
                if (carAdapter?.selectedPosition == -1) {
                    ToastUtils2.show(this, AppUtils.getString(R.string.string_please_select_your_bind_car))
                    return
                }

                if (unBindCars.isEmpty()) return

                driverBindCarViewModel.bindCar(
                    DriverCache.loginBean?.driver?.code ?: "",
                    DriverCache.loginBean?.driver?.name ?: "",
                    "",
                    unBindCars[carAdapter?.selectedPosition ?: 0].code
                )
            }

            findCachedView(ResourceIds.tv_car_authentication) -> {
                openActivity(CarAuthenticationActivity::class.java)
            }

            findCachedView(ResourceIds.iv_search) -> {
                // An empty field shows an error on it instead of searching; otherwise the list is
                // searched by the entered text.
                if (TextUtils.isEmpty((findCachedView(ResourceIds.et_car_name) as EditText).text.toString())) {
                    AppUtils.showError(
                        findCachedView(ResourceIds.et_car_name) as EditText, AppUtils.getString(R.string.string_please_input_car_brand)
                    )
                } else {
                    getUnBindCarsViewModel.findNoBindCars((findCachedView(ResourceIds.et_car_name) as EditText).text.toString())
                }
            }
        }
    }

    // Looks up a view once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // A null lookup is not stored, so a missing id is looked up again on every call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
