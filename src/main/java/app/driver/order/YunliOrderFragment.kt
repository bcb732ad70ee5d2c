/*
 * Shows a logged-in driver two order lists in tabs, and otherwise one of a login, refresh or
 * review panel. The visibility callbacks and activity results read the cached login and then
 * either load driver and order counts at once for driver types "0", "1" and "5", or ask
 * IsDriverAuthViewModel for the authentication status first. An approved status chains into the
 * order-count load, whose result is cached and builds the ViewPager with two RobOrderFragments,
 * while any other status picks the refresh or review panel. All panel lookups go through
 * contentView, so onCreateView must run before any observer or callback fires.
 */
package app.driver.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.adapter.MainPagerAdapter
import app.util.ActivityStack
import app.util.DriverCache
import com.galsavik.driver.R
import com.galsavik.driver.activity.PeopleAuthenticationActivity
import com.galsavik.driver.activity.PhoneLoginActivity
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.bean.IsDriverAuthBean
import com.galsavik.driver.viewmodel.GetDriverAndOrderNumsInfoViewModel
import com.galsavik.driver.viewmodel.IsDriverAuthViewModel
import com.google.android.material.tabs.TabLayout

class YunliOrderFragment : BaseFragment(), View.OnClickListener {

    /**
     * Given to MainPagerAdapter together with the fragment list, in the same order as fragment1
     * and fragment2.
     */
    private val tabTitles: ArrayList<String> = arrayListOf("可接单", "进行中")

    /**
     * Inflated in onCreateView; every panel lookup reads it, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentView: View

    //师傅审核
    lateinit var isDriverAuthViewModel: IsDriverAuthViewModel

    //获取工人和订单开工信息
    lateinit var driverAndOrderNumsInfoViewModel: GetDriverAndOrderNumsInfoViewModel

    /**
     * Both page fields are reassigned only when driver info arrives, so they refer to the pages of
     * the most recently built pager adapter.
     */
    lateinit var fragment1: RobOrderFragment

    lateinit var fragment2: RobOrderFragment

    companion object {
        /**
         * Takes no arguments; what the fragment shows is decided from DriverCache when it becomes
         * visible.
         */
        fun newInstance(): YunliOrderFragment {
            val fragment = YunliOrderFragment()
            return fragment
        }
    }

    /******************************************** ViewModel Start *************************************/
    private fun initViewModels() {
        // ViewModelProviders scopes both view models to this fragment, while their observers are
        // bound to viewLifecycleOwner and dropped with each view.
        isDriverAuthViewModel = ViewModelProviders.of(this).get(IsDriverAuthViewModel::class.java)
        isDriverAuthViewModel.queryStatus.observe(viewLifecycleOwner, queryStatusObserver())
        isDriverAuthViewModel.errorMsg.observe(viewLifecycleOwner, errorMsgObserver())
        // Registered on the fragment lifecycle, not the view's; adding the same instance again
        // after a view recreation is ignored by the lifecycle registry.
        lifecycle.addObserver(isDriverAuthViewModel)
        driverAndOrderNumsInfoViewModel =
            ViewModelProviders.of(this).get(GetDriverAndOrderNumsInfoViewModel::class.java)
        // Both view models share the observers made by queryStatusObserver and errorMsgObserver.
        driverAndOrderNumsInfoViewModel.queryStatus.observe(viewLifecycleOwner, queryStatusObserver())
        driverAndOrderNumsInfoViewModel.errorMsg.observe(viewLifecycleOwner, errorMsgObserver())
        lifecycle.addObserver(driverAndOrderNumsInfoViewModel)

    }

    private fun observeViewModels() {
        isDriverAuthViewModel.resultData.observe(viewLifecycleOwner, Observer<IsDriverAuthBean> {
            // Status 1 in the first entry goes straight to the order load; any other first status
            // goes to handleAuthStatus, and a null or empty list counts as -1. Example: data =
            // [{status: 0}] shows the review panel, data = [] shows the refresh panel.
            if (it.data != null && !it.data.isEmpty() && it.data.get(0).status == 1) {
                val loginBean = DriverCache.getLoginBean()
                // Without a cached driver code nothing loads and the panels stay as they were.
                if (loginBean != null && loginBean.driver?.code != null)
                    driverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(loginBean.driver?.code!!)
            } else if (it.data != null && !it.data.isEmpty()) {
                handleAuthStatus(it.data.get(0).status)
            } else {
                handleAuthStatus(-1)
            }
        })
        driverAndOrderNumsInfoViewModel.resultData.observe(viewLifecycleOwner, Observer<DriverInfoAndOrderInfoBean> {
            // The result is cached first, then the order panel replaces the other three.
            DriverCache.saveDriverInfo(it)
            contentView.findViewById<LinearLayout>(R.id.ll_refresh).visibility = View.GONE
            contentView.findViewById<LinearLayout>(R.id.ll_login).visibility = View.GONE
            contentView.findViewById<LinearLayout>(R.id.ll_review).visibility = View.GONE
            contentView.findViewById<LinearLayout>(R.id.ll_order).visibility = View.VISIBLE

            // A new adapter with new fragments is built on every result, so a repeated load
            // replaces the tab pages instead of updating them.
            val list = ArrayList<Fragment>()
            fragment1 = createOrderFragment(1)
            fragment2 = createOrderFragment(2)
            list.add(fragment1)
            list.add(fragment2)

            contentView.findViewById<ViewPager>(R.id.vp).adapter =
                MainPagerAdapter(childFragmentManager, list, tabTitles)
            // setupWithViewPager fills the tabs from the adapter's page titles, so the tabs follow
            // the pager.
            contentView.findViewById<TabLayout>(R.id.tab_title)
                .setupWithViewPager(contentView.findViewById<ViewPager>(R.id.vp))
        })
    }

    /******************************************** ViewModel End ***************************************/
    private fun createOrderFragment(orderStatus: Int): RobOrderFragment {
        val fragment = RobOrderFragment()
        val args = Bundle()
        // The key carries the order status; this class passes only 1 and 2.
        args.putInt("TRANS_ORDER_STATUS", orderStatus)
        fragment.arguments = args
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.fragment_yunliorder, container, false)
        // Both buttons route to onClick, which dispatches on the view id.
        contentView.findViewById<Button>(R.id.btnLogin).setOnClickListener(this)
        contentView.findViewById<Button>(R.id.btnAuth).setOnClickListener(this)
        // The view models must be created before observing, because observeViewModels dereferences
        // both lateinit fields.
        initViewModels()
        observeViewModels()
        return contentView
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // With no cached login the login panel replaces every other panel.
        if (DriverCache.getLoginBean() == null) {
            contentView.findViewById<LinearLayout>(R.id.ll_login).visibility = View.VISIBLE
            contentView.findViewById<LinearLayout>(R.id.ll_order).visibility = View.GONE
            contentView.findViewById<LinearLayout>(R.id.ll_refresh).visibility = View.GONE
            contentView.findViewById<LinearLayout>(R.id.ll_review).visibility = View.GONE
        } else if (contentView.findViewById<LinearLayout>(R.id.ll_login).visibility == View.VISIBLE) {
            contentView.findViewById<LinearLayout>(R.id.ll_login).visibility = View.GONE
            val loginBean = DriverCache.getLoginBean()

            // driver types 0, 1 and 5 load their order info directly, the others are checked for authentication first
            when (loginBean?.driver?.type == "0" ||
                    loginBean?.driver?.type == "1" ||
                    loginBean?.driver?.type == "5") {
                true ->
                    driverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(loginBean?.driver?.code ?: "")
                false ->
                    DriverCache.getLoginBean()?.driver?.code?.let { isDriverAuthViewModel.checkDriverAuth(it) }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Unlike onFragmentVisible, this only shows the login panel and leaves the other panels
        // untouched.
        if (DriverCache.getLoginBean() == null)
            contentView.findViewById<LinearLayout>(R.id.ll_login).visibility = View.VISIBLE
        else {
            val loginBean = DriverCache.getLoginBean()
            when (loginBean?.driver?.type == "0" ||
                loginBean?.driver?.type == "1" ||
                loginBean?.driver?.type == "5") {
                true ->
                    driverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(loginBean?.driver?.code ?: "")
                false ->
                    DriverCache.getLoginBean()?.driver?.code?.let { isDriverAuthViewModel.checkDriverAuth(it) }
            }
        }
    }

    /**
     * Maps an authentication status to a panel: 1 loads the order counts, -1 (also used when no
     * status came back) shows refresh, and any other value, e.g. 0 or 2, shows review.
     */
    fun handleAuthStatus(loadStatus: Int) {
        when (loadStatus) {
            1 -> {
                // With no cached login or no driver code, status 1 changes nothing on screen.
                val loginBean = DriverCache.getLoginBean()
                if (loginBean != null) {
                    if (loginBean.driver?.code != null)
                        driverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(loginBean.driver?.code!!)
                }
            }
            -1 -> {
                contentView.findViewById<LinearLayout>(R.id.ll_login).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.ll_review).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.ll_order).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.ll_refresh).visibility = View.VISIBLE
            }
            else -> {
                contentView.findViewById<LinearLayout>(R.id.ll_login).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.ll_order).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.ll_refresh).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.ll_review).visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 18 reloads; any other result leaves the panels as they are.
        if (resultCode == 18) {
            if (DriverCache.getLoginBean() == null)
                DriverCache.getLoginBean()?.driver?.code?.let {
                    driverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(it)
                }
            else {
                // Same type check as the visibility callbacks: types "0", "1" and "5" load the
                // order counts at once, and any other type goes through the authentication check
                // first.
                contentView.findViewById<LinearLayout>(R.id.ll_login).visibility = View.GONE
                val loginBean = DriverCache.getLoginBean()
                when(
                loginBean?.driver?.type == "0" ||
                        loginBean?.driver?.type == "1" ||
                        loginBean?.driver?.type == "5"){
                    true ->
                        driverAndOrderNumsInfoViewModel.loadDriverAndOrderNums(loginBean?.driver?.code ?: "")
                    else ->
                        DriverCache.getLoginBean()?.driver?.code?.let { isDriverAuthViewModel.checkDriverAuth(it) }
                }

            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnLogin -> {
                // Started on the host activity with request code 17, so the result goes to that
                // activity's onActivityResult.
                val intent = Intent(hostActivity(), PhoneLoginActivity::class.java)
                hostActivity()?.startActivityForResult(intent, 17)
            }
            R.id.btnAuth -> {
                val intent = Intent(hostActivity(), PeopleAuthenticationActivity::class.java)
                // No request code is passed, so nothing in this class waits for this screen's
                // result.
                ActivityStack.startActivity(intent, hostActivity())
            }
            else -> {}
        }
    }

}
