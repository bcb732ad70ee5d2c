package app.driver.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.returndetail.LoadingDialog
import app.util.ToastUtils2
import com.galsavik.driver.R
import com.galsavik.driver.activity.PhoneLoginActivity
import statelayout.StateLayoutManager
import statelayout.StateLayoutManager.StateLayout
import util.AppUtils

/**
 * The app's fragments' base, the fragment side of KotlinBaseActivity: the loading dialog, the
 * page-state layout, the observers for a view model's query status and error message, and hooks
 * run each time the page shows (onResume, a ViewPager selecting it, or show after hide).
 */
open class BaseFragment : Fragment() {
    var statusLayout: StateLayout? = null
    private var isFirstVisible = true

    // The loading dialog helpers below, reached through the instance.
    val loadingHelper get() = Companion

    // QUERYSTATUSLOADING shows the loading dialog; success or failure closes it.
    val waitingObserver = Observer<String> { s -> handleStatus(s) }

    // Toasts the message; the token-expired message also sends the user to log in again.
    val errorObserver = Observer<String> { s -> handleError(s) }

    fun loadingObserver() = Observer<String> { s -> handleStatus(s) }

    fun queryStatusObserver() = loadingObserver()

    fun observeStatus() = loadingObserver()

    fun tokenObserver() = loadingObserver()

    fun errorObserver() = Observer<String> { s -> handleError(s) }

    fun errorMsgObserver() = errorObserver()

    fun observeError() = errorObserver()

    private fun handleStatus(s: String?) {
        when (s) {
            "QUERYSTATUSSUCCESS" -> hideLoading()
            "QUERYSTATUSLOADING" -> showLoading(activity)
            "QUERYSTATUSFAILED" -> hideLoading()
        }
    }

    private fun handleError(s: String?) {
        if (s != null) context?.let { ToastUtils2.showToast(it, s) }
        if (!TextUtils.isEmpty(s) && AppUtils.getString(R.string.string_token_outof_date) == s) {
            startActivity(Intent(context, PhoneLoginActivity::class.java))
            activity?.finish()
        }
    }

    fun hostContext(): Context = requireContext()

    fun getHostContext(): Context = requireContext()

    fun hostActivity(): Activity = requireActivity()

    // The state views cover only this view; retrying runs refreshData.
    fun initStatusLayoutWith(contentView: View) {
        statusLayout = StateLayoutManager.create().attachView(contentView)
            .setOnRetry(object : StateLayout.OnRetryListener {
                override fun onRetry() {
                    refreshData()
                }
            })
    }

    fun setRefreshLayout(refreshLayout: View) = initStatusLayoutWith(refreshLayout)

    fun showEmpty() {
        statusLayout?.showEmpty()
    }

    fun showContent() {
        statusLayout?.showSuccess()
    }

    fun onShowDataViewClickListener() = showContent()

    fun onNoDataViewClickListener() = showEmpty()

    override fun onResume() {
        super.onResume()
        if (!isHidden && userVisibleHint) onPageShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onPageShown()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed && !isHidden) onPageShown()
    }

    private fun onPageShown() {
        initStatusBar()
        applyBackgroundColor()
        if (isFirstVisible) {
            isFirstVisible = false
            onFragmentFirstVisible()
            onPageStart()
            onResume2()
            onResume3()
        } else {
            onFragmentVisible()
            onVisible()
            onVisibleExceptFirst()
        }
        refreshData()
        refreshOnShow()
    }

    // Each time the page shows: the status bar color.
    open fun initStatusBar() {}

    open fun applyBackgroundColor() {}

    // The first time the page shows.
    open fun onFragmentFirstVisible() {}

    open fun onPageStart() {}

    open fun onResume2() {}

    open fun onResume3() {}

    // Each later time the page shows.
    open fun onFragmentVisible() {}

    open fun onVisible() {}

    open fun onVisibleExceptFirst() {}

    // Each time the page shows, after the hooks above, and on retry from the state layout.
    open fun refreshData() {}

    open fun refreshOnShow() {}

    companion object {
        private var loadingDialog: LoadingDialog? = null
        private var loadingOwner: Context? = null

        // One dialog at a time; nothing is shown for a finishing activity.
        fun showLoading(context: Context?) {
            if (context == null || (context is Activity && context.isFinishing)) return
            if (loadingDialog == null || loadingOwner !== context) {
                if ((loadingOwner as? Activity)?.isDestroyed != true) loadingDialog?.dismiss()
                loadingDialog = LoadingDialog(context, R.style.FinalsDialog)
                loadingOwner = context
            }
            loadingDialog?.show()
        }

        fun hideLoading() {
            loadingDialog?.dismiss()
            loadingDialog = null
            loadingOwner = null
        }

        fun dismissLoading() = hideLoading()
    }
}
