/*
 * Shows a web page, opened through the companion start functions, in an AgentWeb view inside the
 * layout's web container. onCreate reads the URL and the title flag from the intent and sets the
 * title view's visibility. It then builds the web view with the clients defined here and loads the
 * URL. The chrome client copies each page title into the toolbar title, and the back button, the
 * back key and lifecycle events go to agentWeb first.
 */
package com.galsavik.driver.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import adapter.ResourceIds

class H5Activity : KotlinBaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Page to load, from the load_web_url extra; a null value is loaded as an empty string.
     */
    var url: String? = null
    /**
     * Title flag from has_title: zero shows the title view, and any other value hides it.
     */
    var hasTitle: Int? = 0;
    var agentWeb: AgentWeb? = null;

    /**
     * Must run before the title and web setup in onCreate, which read url and hasTitle.
     */
    fun readIntentExtras() {
        if (intent == null) return
        url = intent.getStringExtra("load_web_url")
        hasTitle = intent.getIntExtra("has_title", 0);
    }


    /**
     * Toolbar navigation goes through onBackPressed, so it walks back through the page history the
     * same way the back key does.
     */
    private fun onNavigateBack(activity: H5Activity, view: View?) {
        activity.onBackPressed();
    }


    /**
     * Leaves URL loading to the base client; it is passed to AgentWeb in onCreate.
     */
    class WebClient() : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return super.shouldOverrideUrlLoading(view, request);
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        }
    }

    private val webClient = WebClient();
    private val chromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, s: String?) { //获取web页面的title
            super.onReceivedTitle(view, s);
            // A missing title view or an empty title leaves the current title text unchanged.
            if (getCachedView(ResourceIds.tvTitle) == null) {
                return;
            };
            if (s == null || s.length == 0) {
                return;
            }
            getCachedView(ResourceIds.tvTitle).let {
                it as TextView
                it.text = s
            };
        }
    }

    override fun onBackPressed() {
        when (agentWeb) {
            null -> {

            }

            else -> {
                // Steps back in the page history first; finish runs only when agentWeb reports
                // there is nothing to go back to.
                if (!(agentWeb!!.back())) {
                    finish();
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_h5)
        val toolbar = getCachedView(ResourceIds.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { view ->
            onNavigateBack(this@H5Activity, view)
        }
        readIntentExtras()
        if (hasTitle == null) {
            getCachedView(ResourceIds.tvTitle).let {
                it as TextView
                it.visibility = View.GONE
            };
        } else {
            if (hasTitle != 0) {
                getCachedView(ResourceIds.tvTitle).let {
                    it as TextView
                    it.visibility = View.GONE;
                }
            } else {
                getCachedView(ResourceIds.tvTitle).let {
                    it as TextView
                    it.visibility = View.VISIBLE
                }
            }
        }
        // Fills the container at full size with the default progress indicator and the custom
        // error page layout. It uses strict security checks, sets opening of other pages to ASK,
        // and intercepts unknown URLs.
        val preAgentWeb = AgentWeb.with(this).setAgentWebParent(
            getCachedView(ResourceIds.webContainer) as FrameLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        ).useDefaultIndicator().setWebChromeClient(chromeClient).setWebViewClient(webClient).setMainFrameErrorView(
            R.layout.agentweb_error_page, //这里填写的是自定义展示的layoutId
            -1
        ).setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK).interceptUnkownUrl()
            .createAgentWeb().ready()
        agentWeb = preAgentWeb.go(url ?: "")
        // The page fits to the screen width with zoom enabled, but the on-screen zoom buttons are
        // hidden.
        agentWeb?.getAgentWebSettings()?.getWebSettings()?.setUseWideViewPort(true)
        agentWeb?.getAgentWebSettings()?.getWebSettings()?.setLoadWithOverviewMode(true)
        agentWeb?.getAgentWebSettings()?.getWebSettings()?.setSupportZoom(true)
        agentWeb?.getAgentWebSettings()?.getWebSettings()?.setBuiltInZoomControls(true)
        agentWeb?.getAgentWebSettings()?.getWebSettings()?.setDisplayZoomControls(false)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Passes destruction on to the web view's lifecycle handler.
        agentWeb?.getWebLifeCycle()?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?):
            Boolean {
        // Keys the web view consumes stop here; all others get the default handling.
        if (agentWeb?.handleKeyEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        // The web view is paused, and in onResume resumed, before the base activity handler runs.
        agentWeb?.getWebLifeCycle()?.onPause()
        super.onPause()
    }

    public override fun onResume() {
        agentWeb?.getWebLifeCycle()?.onResume()
        super.onResume()
    }

    /**
     * Missing views are not cached and are looked up again on each call.
     */
    private fun getCachedView(id: Int): View? {
        val cache = viewCache[id]
        if (cache != null) {
            return cache
        }

        val view = findViewById<View?>(id)
        if (view != null) {
            viewCache[id] = view
        }

        return view
    }

    companion object {
        /**
         * Opens with has_title 0, so the title is shown.
         */
        fun start(url: String?, activity: Context) {
            start(url, 0, activity)
        };

        /**
         * Puts url and has_title in the extras that readIntentExtras reads back.
         */
        fun start(url: String?, has_title: Int, activity: Context) {
            val intent = Intent(activity, H5Activity::class.java)
            intent.putExtra("load_web_url", url)
            intent.putExtra("has_title", has_title);
            activity.startActivity(intent)
        }
    }
}
