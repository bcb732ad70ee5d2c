/*
 * Lets the user pick a nearby place by keyword search on a map screen and sends the pick back by
 * broadcast. onCreate sets up the map, starts a repeating location client and attaches a text
 * watcher. Each location fix and each edit calls searchPoi, which runs an async keyword search
 * sorted by distance from the last fix. onPoiSearched drops answers for old text, refills
 * resultItems and keeps the picked row. The confirm button uses the adapter's selectedPosition as
 * an index into resultItems, so the list and the adapter's selection must stay in step.
 */
package com.galsavik.driver.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import app.util.Logger
import app.util.ToastUtils2
import ui.StatusBarHelper
import adapter.ResourceIds
import app.adapter.PoiAdapter
import util.AppUtils

class GasStationLocationActivity : KotlinBaseActivity(),
    View.OnClickListener, PoiSearch.OnPoiSearchListener, AMapLocationListener {

    /**
     * Views found by id, kept for the activity's whole life; getCachedView fills it on first
     * lookup.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private var aMap: AMap? = null
    var locationClient: AMapLocationClient? = null
    var locationOption: AMapLocationClientOption? = null
    /**
     * Latest successful fix; searchPoi sorts results by distance from it when set, and without it
     * the query carries no location.
     */
    var lastLocation: AMapLocation? = null
    private var adapter: PoiAdapter? = null
    /**
     * City of the latest fix, used to scope each search; empty until the first successful fix.
     */
    private var cityCode: String = ""
    /**
     * Search results in display order; the adapter's selectedPosition indexes into it, and it is
     * cleared and refilled in place rather than replaced.
     */
    private val resultItems = ArrayList<PoiItem>()

    private fun onNavigateBack(activity: GasStationLocationActivity, v: View?) {
        activity.finish()
    }

    override fun onClick(v: View?) {
        // Only the confirm button is registered with this listener; the when compares the clicked
        // view with the cached button.
        when (v) {
            getCachedView(ResourceIds.btnConfirm) -> {
                // A missing adapter and an unpicked list both read as -1, which stops here with a
                // hint toast.
                val position = adapter?.selectedPosition ?: -1
                if (position == -1) {
                    ToastUtils2.show(
                        this@GasStationLocationActivity,
                        AppUtils.getString(R.string.string_please_search_position)
                    );
                    return
                }
                val poiItem = resultItems[adapter?.selectedPosition ?: 0]
                Logger.debugWithTag(
                    message = "title:${poiItem.title}--Address:${poiItem.snippet}",
                    tag = "findresult"
                )
                // Title and snippet are joined with no separator, e.g. "Station 5" and "Main Rd"
                // give "Station 5Main Rd".
                val gasStationAddress = poiItem.title + poiItem.snippet;
                val intent = Intent();
                // Receivers of this action get the address under the extra key below, and the
                // screen then closes.
                intent.action = "BROADCAST_ACTION_SELECT_GAS_STATION"
                intent.putExtra("TRANS_GAS_STATION_ADDRESS", gasStationAddress)
                sendBroadcast(intent);
                finish();
            };
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gas_station_location)

        (getCachedView(ResourceIds.mapView) as MapView).onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, R.color.white);

        val toolbar = getCachedView(ResourceIds.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { view ->
            onNavigateBack(this@GasStationLocationActivity, view)
        }
        (getCachedView(ResourceIds.tvTitle) as TextView).text = AppUtils.getString(R.string.string_gas_station_location)

        // The map object is fetched once and reused.
        if (aMap == null) {
            aMap = (getCachedView(ResourceIds.mapView) as MapView).map;
        };
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)
        myLocationStyle.interval(2000)
        aMap?.setMyLocationStyle(myLocationStyle)
        // The location button is enabled only when uiSettings is non-null.
        aMap?.uiSettings.let {
            it?.isMyLocationButtonEnabled = true
        }
        aMap?.isMyLocationEnabled = true

        // The client reports to onLocationChanged repeatedly, at the interval and accuracy mode
        // set below, until onDestroy destroys it.
        locationClient = AMapLocationClient(this);
        locationOption = AMapLocationClientOption();
        locationClient!!.setLocationListener(this)
        locationOption!!.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        locationOption!!.interval = 2 * 1000;
        locationClient!!.setLocationOption(locationOption)
        locationClient!!.startLocation();


        Logger.debugWithTag("sha1:::", AppUtils.getSignatureSha1(this).toString());
        (getCachedView(ResourceIds.btnConfirm) as Button).setOnClickListener(this);

        (getCachedView(ResourceIds.rvSearchResult) as RecyclerView).layoutManager = LinearLayoutManager(this);
        getCachedView(ResourceIds.etSearch).let { v ->
            v as EditText;
            v.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Each edit starts its own async search; only the response for the current text
                // refills the list.
                override fun afterTextChanged(s: Editable?) {

                    searchPoi((getCachedView(ResourceIds.etSearch) as EditText).text.toString())
                }

            })
        };
    }

    /**
     * Starts one async keyword search for key, and the answer arrives in onPoiSearched. It is
     * called from the text watcher and from every successful fix, so the same text is searched
     * again on each fix and the list follows the user's position.
     */
    fun searchPoi(key: String) {
        Logger.debugWithTag(tag="key---", message="key:${key}--citycode:${cityCode}")
        // An empty query clears the results and the pick without a network call; if no result has
        // arrived yet, the adapter is null and nothing is notified.
        if (TextUtils.isEmpty(key)) {
            resultItems.clear()
            val adapterpoi = adapter;
            if (adapterpoi == null) {

            } else {
                adapterpoi.selectedPosition = -1
                adapterpoi.notifyDataSetChanged();
            }
            return;
        }
        // Asks for the first page of at most 10 places in cityCode, which is empty before the
        // first fix, sorted by distance from the last fix when there is one.
        val query = PoiSearch.Query(key, "", cityCode)
        query.pageSize = 10
        if (lastLocation != null) {
            query.location = LatLonPoint(lastLocation!!.latitude, lastLocation!!.longitude)
        }
        query.pageNum = 1 //设置查询页码
        query.isDistanceSort = true //设置查询

        //构造 PoiSearch 对象，并设置监听
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
        Logger.debugWithTag("searchResult:", "startsearch");
    };

    public override fun onDestroy() {
        super.onDestroy()
        (getCachedView(ResourceIds.mapView) as MapView).onDestroy()
        // Stops the location updates started in onCreate, along with the map view.
        locationClient?.onDestroy()
    }

    /**
     * A failed fix (nonzero errorCode) is only logged and keeps the previous location and city
     * code.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (null != amapLocation) {
            // 判定定位是否成功
            if (amapLocation.errorCode == 0) {
                amapLocation.locationType // 获取定位类型

                amapLocation.latitude // 获取纬度

                amapLocation.longitude // 获取经度

                amapLocation.accuracy // 获取精度信息

                lastLocation = amapLocation
                // Re-runs the current search on each fix so the distance order follows the new
                // position; with empty text this just clears the list.
                cityCode = amapLocation.cityCode
                searchPoi((getCachedView(ResourceIds.etSearch) as EditText).text.toString())
            } else {
                android.util.Log.e(
                    "AmapError",
                    "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo
                )
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        (getCachedView(ResourceIds.mapView) as MapView).onPause()

    }

    public override fun onResume() {
        super.onResume()
        (getCachedView(ResourceIds.mapView) as MapView).onResume()

    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (getCachedView(ResourceIds.mapView) as MapView).onSaveInstanceState(outState)

    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }

    /**
     * Runs for every finished search, including stale ones.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        Logger.debugWithTag(message = "result:${result?.pois?.size}--rCode:${rCode}", tag = "onpoisearched");
        val currentKey = (getCachedView(ResourceIds.etSearch) as EditText).text.toString()
        // Responses for a query other than the current text are ignored.
        if (result != null && result.query?.queryString != currentKey) {
            return
        }
        // The list is cleared first, so a null result or null pois leaves it empty. The picked place
        // keeps its check where it is in the new list, and loses it when it is gone.
        val picked = resultItems.getOrNull(adapter?.selectedPosition ?: -1)
        resultItems.clear();
        if (result != null) {
            result.pois?.let {
                resultItems.addAll(it);
            }
        };
        // Places match on title and snippet together. Example: the picked row 2 is place P; if P
        // is at index 0 in the new list, the pick moves to 0, and if P is gone or nothing was
        // picked, indexOfFirst gives -1.
        adapter?.selectedPosition = resultItems.indexOfFirst { picked != null && it.title == picked.title && it.snippet == picked.snippet }
        for (item in resultItems) {
            val s = Gson().toJson(item);
            Logger.debugWithTag("resultdata", s);

        };
        // The adapter is created and attached on the first answer; later answers only notify it.
        val adapterpoi = adapter;
        if (adapterpoi == null) {
            adapter = PoiAdapter(resultItems);
            (getCachedView(ResourceIds.rvSearchResult) as RecyclerView).adapter = adapter
        } else {
            adapterpoi.notifyDataSetChanged();
        }
    }

    /**
     * Lookups that find nothing are not cached and are tried again on the next call.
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
}
