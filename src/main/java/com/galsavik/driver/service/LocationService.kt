/*
 * Runs a foreground service that tracks the device with the AMap location client and posts each
 * good fix to the server. onStartCommand stores the requested interval in the shared timeGap,
 * shows the foreground notification, tears down any earlier client and starts a new one through
 * startLocating. Every fix with error code 0 is written into MainActivity.LocationHolder, and
 * uploadLocation then sends the holder's coordinates with the cached driver's verBondNo. The
 * upload's result is handed to a subscriber that does nothing with it.
 */
package com.galsavik.driver.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.galsavik.driver.MainActivity
import com.galsavik.driver.R
import com.galsavik.driver.bean.ParamsPostLngAndLatBean
import com.bralario.retrofit.GetRetrofitService
import app.util.DateUtils
import app.util.DriverCache
import app.util.ToastUtils2
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LocationService : Service() {
    companion object{
        /**
         * Interval in seconds, kept as a string and shared by every instance through the
         * companion; startLocating turns it into milliseconds, so "30" gives 30000.
         */
        var timeGap: String = "60"
    }
    /**
     * Stops the channel from being created again on later calls within this service instance.
     */
    private var channelCreated = false

    private var notificationManager: NotificationManager? = null
    private var locationClient:AMapLocationClient? =null
    private val channelName = "AMapBackgroundLocation"


    /**
     * Shows the notification under id 1597 through startForeground; onDestroy cancels that same
     * id. On Android O and later it first needs a channel, which is created once.
     */
    @SuppressLint("NewApi")
    fun buildNotification(): Notification {
        val builder: Notification.Builder
        val notification: Notification

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (notificationManager == null) {
                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }

            // The package name is used as the channel id, so every notification from this app
            // shares one channel.
            val channelId = packageName

            if (!channelCreated) {
                val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.setShowBadge(true)
                notificationManager?.createNotificationChannel(notificationChannel)

                channelCreated = true
            }

            builder = Notification.Builder(applicationContext, channelId)

        } else {
            builder = Notification.Builder(applicationContext)
        }

        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("易代收")
            .setContentText("正在后台定位")
            .setWhen(System.currentTimeMillis())


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build()
        } else {
            notification = builder.notification
        }
        startForeground(1597, notification)
        return notification

    }

    /**
     * Builds a new client on each call and does not release an earlier one, so onStartCommand
     * stops and destroys the old client before calling this.
     */
    fun startLocating(){

        locationClient = AMapLocationClient(applicationContext)
        var locationOption = AMapLocationClientOption()
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        try {
            // A non-numeric timeGap such as "abc" makes toLong throw, and the catch falls back to
            // 60000 ms; "15" gives 15000 ms.
            locationOption.interval = timeGap.toLong()*1000
        } catch (e: Exception) {
            locationOption.interval = 1000L*60
        }
        locationOption.isOnceLocation = false

        locationOption.isOnceLocationLatest = false

        locationOption.setLocationCacheEnable(false)

        locationOption.isMockEnable = false
        locationClient?.setLocationOption(locationOption)
        locationOption.isNeedAddress = true
        locationClient?.setLocationListener(locationListener)
        locationClient?.startLocation()

    }
    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Cancels notification 1597, then unregisters the listener, stops updates and releases the
     * client.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationManager?.cancel(1597)
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra, or the null intent a sticky restart passes in, falls back to "60"
        // seconds.
        timeGap = intent?.getStringExtra("timegap")?:"60"
        buildNotification()
        // Locating starts once timeGap holds the interval this start was given; a later start
        // replaces the earlier client.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        startLocating()
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    /**
     * One listener instance serves whichever client is current, because each new client registers
     * this same object.
     */
    var locationListener: LocationListener = LocationListener()
    @SuppressLint("CheckResult")
    class LocationListener : AMapLocationListener{

        // All three callbacks are empty, so upload responses and errors have no effect.
        class PostLocationSubscriber : Subscriber<ToastUtils2>() {
            override fun onCompleted() {
            }

            override fun onNext(t: ToastUtils2) {
            }

            override fun onError(e: Throwable) {
            }

        }
        override fun onLocationChanged(it: AMapLocation) {
            // A failed fix is dropped: the holder keeps its last good values and nothing is
            // uploaded.
            if (it.errorCode != 0) {
                return
            }
            val locationHolder = MainActivity.LocationHolder
            locationHolder.city = it.city
            // The address field receives the area-of-interest name, not a street address.
            locationHolder.address = it.aoiName
            locationHolder.latitude = it.latitude
            locationHolder.longitude = it.longitude
            uploadLocation()
        }

        // Returns without posting when there is no cached driver info or no verBondNo. It reads
        // coordinates from the shared holder rather than from the fix and sends them as strings
        // with the current time. The call runs on the IO scheduler, and results are observed on
        // the main thread.
        fun uploadLocation(){
            val driverInfo = DriverCache.getDriverInfo() ?: return
            val verBondNo =  driverInfo.data?.driverVerBond?.verBondNo ?: return
            val locationHolder = MainActivity.LocationHolder
            val locationPosted = ParamsPostLngAndLatBean(
                locationHolder.latitude.toString(),
                locationHolder.longitude.toString(),
                DateUtils.currentTime(),
                verBondNo)

            (GetRetrofitService.getRetrofitService().postLngAndLat(locationPosted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) as Observable<ToastUtils2>)
                .subscribe(PostLocationSubscriber() )
        }
    }
}
