/*
 * The four tab fragments live in a ViewPager that keeps all of them in memory. Three view models
 * report back through observers: the location interval starts LocationService, the unread flag
 * sets the Home badge, and driver info is saved to DriverCache. Work on the network and speech
 * waits until the user has agreed to the protocol, either saved in MMKV or given in the dialog. A
 * receiver registered in onCreate and unregistered in onDestroy turns app broadcasts into speech
 * or an unread refresh. Speech happens only once the synthesizer exists and voice playback is
 * enabled.
 */
package com.galsavik.driver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.adapter.MainPagerAdapter
import app.dialog.ProtocolDialog
import app.driver.order.GrabbableOrderFragment
import app.driver.order.HomeFragment
import app.driver.order.MineFragment
import app.driver.order.YunliOrderFragment
import app.util.DriverCache
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.service.LocationService
import com.galsavik.driver.viewmodel.GetDriverAndOrderNumsInfoViewModel
import com.galsavik.driver.viewmodel.HasNotReadMsgViewModel
import com.galsavik.driver.viewmodel.PostLatAndLngViewModel
import com.google.android.material.tabs.TabLayout
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechSynthesizer
import com.tencent.mmkv.MMKV

/**
 * Home screen: Home, Orders, Grab and Mine tabs. Starts location reporting at the interval the backend
 * gives, speaks the announcements that push and the order list broadcast, and shows the unread
 * messages mark on the Home tab.
 */
class MainActivity : KotlinBaseActivity(), GrabbableOrderFragment.ActivityCallback {

    /**
     * The last known location values, one copy per process. They stay 0.0 and null until assigned.
     */
    object LocationHolder {
        var latitude = 0.0
        var longitude = 0.0
        var city: String? = null
        var address: String? = null
    }

    /**
     * Read-only access to the coordinates for callers that need nothing else.
     */
    companion object {
        val latitude get() = LocationHolder.latitude
        val longitude get() = LocationHolder.longitude
    }

    private lateinit var tabLayout: TabLayout
    /**
     * Stays null until the protocol is agreed, and while it is null speak does nothing.
     */
    private var speechSynthesizer: SpeechSynthesizer? = null
    private val postLatAndLngViewModel by lazy { ViewModelProviders.of(this).get(PostLatAndLngViewModel::class.java) }
    private val hasNotReadMsgViewModel by lazy { ViewModelProviders.of(this).get(HasNotReadMsgViewModel::class.java) }
    private val driverInfoViewModel by lazy { ViewModelProviders.of(this).get(GetDriverAndOrderNumsInfoViewModel::class.java) }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "BROADCAST_ACTION_PLAY_MSG" -> speak(intent.getStringExtra("BROADCAST_DATA_PLAY_MSG"))
                "BROADCAST_ACTION_PLAY_YUNLI" -> {
                    // This action reuses the message key but carries a count. A count of 0 or a
                    // missing extra speaks nothing, while 3 speaks the new-orders text filled with
                    // "3".
                    val total = intent.getIntExtra("BROADCAST_DATA_PLAY_MSG", 0)
                    if (total > 0) speak(getString(R.string.new_yunli_orders, total.toString()))
                }
                "BROADCAST_REFRESH_MSGS" -> loadUnreadMark()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val fragments = arrayListOf<Fragment>(HomeFragment(), YunliOrderFragment(), GrabbableOrderFragment(), MineFragment())
        val titles = arrayListOf(getString(R.string.tab_home), getString(R.string.tab_orders), getString(R.string.text_grab), getString(R.string.tab_mine))
        val viewPager = findViewById<ViewPager>(R.id.main_viewpager)
        // Keeping every page off screen stops tab switches from destroying and recreating the
        // fragments.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = MainPagerAdapter(supportFragmentManager, fragments, titles)
        tabLayout = findViewById(R.id.id_main_tablayout)
        tabLayout.setupWithViewPager(viewPager)

        val filter = IntentFilter("BROADCAST_ACTION_PLAY_MSG")
        filter.addAction("BROADCAST_ACTION_PLAY_YUNLI")
        filter.addAction("BROADCAST_REFRESH_MSGS")
        // Because the receiver is not exported, only broadcasts from inside this app reach it.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Each result starts the service again with the backend's interval as "timegap", so a new
        // interval is delivered to the service.
        postLatAndLngViewModel.resultData.observe(this) { bean ->
            val intent = Intent(this, LocationService::class.java)
            intent.putExtra("timegap", bean.data)
            startService(intent)
        }
        hasNotReadMsgViewModel.resultData.observe(this) { bean ->
            tabLayout.getTabAt(0)?.orCreateBadge?.isVisible = bean.data == true
        }
        driverInfoViewModel.resultData.observe(this) { bean -> DriverCache.saveDriverInfo(bean) }

        if (MMKV.defaultMMKV().getBoolean("KEY_PROTOCOL_AGREED", false)) {
            onProtocolAgreed()
        } else {
            // Declining closes the activity, so nothing after the protocol gate ever runs.
            val dialog = ProtocolDialog(this, R.style.normal_dialog_theme, "", true, "", "")
            dialog.protocolListener = object : ProtocolDialog.ProtocolListener {
                override fun onAgree() {
                    MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true)
                    onProtocolAgreed()
                }

                override fun onDisagree() {
                    finish()
                }
            }
            dialog.show()
        }
    }

    private fun onProtocolAgreed() {
        // The init listener ignores the result of initialization.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, InitListener { })
        postLatAndLngViewModel.postLatAndLng()
        loadUnreadMark()
    }

    private fun loadUnreadMark() {
        // With no cached login, no request is made and the badge stays as it was.
        val driverCode = DriverCache.getLoginBean()?.driver?.code ?: return
        hasNotReadMsgViewModel.loadHasNotReadMsg(driverCode)
    }

    override fun onResume() {
        super.onResume()
        reloadDriverInfo()
    }

    // The location reports take the plate from the cached driver info, so it is fresh after a car is
    // taken or given back on another screen or on Home.
    fun reloadDriverInfo() {
        DriverCache.getLoginBean()?.driver?.code?.let { driverInfoViewModel.loadDriverAndOrderNums(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to each fragment held directly by the activity's fragment manager.
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    private fun speak(text: String?) {
        // Empty text is skipped, and the voice setting is checked again on every call.
        if (text.isNullOrEmpty() || !DriverCache.isPlayVoice()) return
        speechSynthesizer?.startSpeaking(text, null)
    }

    override fun onDestroy() {
        unregisterReceiver(broadcastReceiver)
        speechSynthesizer?.destroy()
        super.onDestroy()
    }
}
