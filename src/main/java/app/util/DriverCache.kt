/*
 * Stores the driver's login data, driver and order info, today's car info and two boolean flags in
 * the default MMKV store, using Gson to turn beans into JSON on save and back on read. Each getter
 * reads storage again, so values survive restarts and nothing is held in memory. Clearing writes
 * an empty string, which the getters return as null.
 */
package app.util

import android.text.TextUtils
import com.google.gson.Gson
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.bean.LoginDataBean
import com.galsavik.driver.bean.YesterdayUseCarInfoContentBean
import com.tencent.mmkv.MMKV

object DriverCache {
    // Callers read these as properties as well as through the functions below.
    var isBindCar: Boolean
        @JvmName("isBindCarProperty") get() = isBindCar()
        @JvmName("setBindCarProperty") set(value) = setBindCar(value)
    val loginBean: LoginDataBean? @JvmName("loginBeanProperty") get() = getLoginBean()
    val driverInfo: DriverInfoAndOrderInfoBean? @JvmName("driverInfoProperty") get() = getDriverInfo()

    fun getDriverInfoBean() = getDriverInfo()

    fun setBindCar(bindCar: Boolean) {
        MMKV.defaultMMKV().putBoolean("KEY_IS_BIND_CAR", bindCar)
    }

    fun setPlayVoice(playVoice: Boolean) {
        MMKV.defaultMMKV().putBoolean("KEY_IS_PLAY_VOICE", playVoice)
    }

    fun isBindCar(): Boolean {
        // Returns true when the key has never been written, so a fresh install counts as bound;
        // the voice flag below has the same default.
        return MMKV.defaultMMKV().getBoolean("KEY_IS_BIND_CAR",true)
    }

    fun isPlayVoice(): Boolean {
        return MMKV.defaultMMKV().getBoolean("KEY_IS_PLAY_VOICE", true)
    }

    fun saveDriverInfo(driverInfoAndOrderInfoBean: DriverInfoAndOrderInfoBean) {
        MMKV.defaultMMKV().putString(
            "KEY_DRIVERINFOANDORDERINFOBEAN",
            Gson().toJson(driverInfoAndOrderInfoBean)
        )
        // Logs the full JSON under the saveLoginBean tag, unlike saveLoginBean itself, which logs
        // only the word set.
        Logger.debugWithTag("saveLoginBean", "set:" +Gson().toJson(driverInfoAndOrderInfoBean))
    }

    fun getDriverInfo(): DriverInfoAndOrderInfoBean? {
        val mmkv = MMKV.defaultMMKV()
        val mmkvString: String =
            mmkv.getString("KEY_DRIVERINFOANDORDERINFOBEAN", "")

        // An empty string covers both a missing key and a value reset by clearDriverInfo, and
        // yields null instead of passing empty input to Gson.
        return if (!TextUtils.isEmpty(mmkvString)) {
            // Reads back the string that saveDriverInfo wrote with Gson().toJson.
            Gson().fromJson(mmkvString, DriverInfoAndOrderInfoBean::class.java)
        } else null

    }

    fun saveLoginBean(loginDataBean: LoginDataBean) {
        MMKV.defaultMMKV().putString(
            "KEY_LOGIN_BEAN",
            Gson().toJson(loginDataBean)
        )
        Logger.debugWithTag("saveLoginBean", "set")
    }

    fun getLoginBean(): LoginDataBean? {
        val mmkv = MMKV.defaultMMKV()
        val mmkvString: String =
            mmkv.getString("KEY_LOGIN_BEAN", "")
        // Logs only whether a stored value exists, as get:true or get:false, never the login data
        // itself.
        Logger.debugWithTag("saveLoginBean", "get:" + !TextUtils.isEmpty(mmkvString))

        return if (!TextUtils.isEmpty(mmkvString)) {
            Gson().fromJson(mmkvString, LoginDataBean::class.java)
        } else null
    }

    fun clearDriverInfo() {
        MMKV.defaultMMKV().putString(
            "KEY_DRIVERINFOANDORDERINFOBEAN",
            ""
        )
    }

    fun clearLoginBean() {
        MMKV.defaultMMKV().putString(
            "KEY_LOGIN_BEAN",
            ""
        )
    }

    /**
     * The todayCarInfo key holds a YesterdayUseCarInfoContentBean, so save, clear and get must all
     * use the same key and type.
     */
    fun saveTodayCarInfo(yesterdayUseCarInfoContentBean: YesterdayUseCarInfoContentBean) {
        MMKV.defaultMMKV().putString("todayCarInfo", Gson().toJson(yesterdayUseCarInfoContentBean))
    }
    fun clearTodayCarInfo(){
        MMKV.defaultMMKV().putString("todayCarInfo", "")
    }
    fun getTodayCarInfo(): YesterdayUseCarInfoContentBean? {
        val mmkv = MMKV.defaultMMKV()
        val mmkvString: String = mmkv.getString("todayCarInfo", "")

        return if (!TextUtils.isEmpty(mmkvString)) {
            Gson().fromJson(mmkvString, YesterdayUseCarInfoContentBean::class.java)
        } else null

    }
}
