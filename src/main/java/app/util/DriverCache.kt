package app.util

import android.text.TextUtils
import b6.f_2
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.bean.LoginDataBean
import com.galsavik.driver.bean.YesterdayUseCarInfoContentBean
import com.tencent.mmkv.MMKV

object DriverCache {
    fun setBindCar(bindCar: Boolean) {
        MMKV.c().putBoolean("KEY_IS_BIND_CAR", bindCar)
    }

    fun setPlayVoice(playVoice: Boolean) {
        MMKV.c().putBoolean("KEY_IS_PLAY_VOICE", playVoice)
    }

    fun isBindCar(): Boolean {
        // When the flag has never been set, this reports true, so a car counts as bound.
        return MMKV.c().getBoolean("KEY_IS_BIND_CAR",true)
    }

    fun isPlayVoice(): Boolean {
        return MMKV.c().getBoolean("KEY_IS_PLAY_VOICE", true)
    }

    fun saveDriverInfo(driverInfoAndOrderInfoBean: DriverInfoAndOrderInfoBean) {
        MMKV.c().putString(
            "KEY_DRIVERINFOANDORDERINFOBEAN",
            f_2().r(driverInfoAndOrderInfoBean)
        )
        // The same "saveLoginBean" tag is used for driver info and for reads, so filtering on it
        // shows all of them.
        Logger.debugWithTag("saveLoginBean", "set:" +f_2().r(driverInfoAndOrderInfoBean))
    }

    fun getDriverInfo(): DriverInfoAndOrderInfoBean? {
        val mmkv = MMKV.c()
        // An empty string stands for "nothing stored", and the getter returns null in that case.
        val mmkvString: String =
            mmkv.getString("KEY_DRIVERINFOANDORDERINFOBEAN", "")

        return if (!TextUtils.isEmpty(mmkvString)) {
            // Reads back the string that saveDriverInfo wrote with f_2().r.
            f_2().i(mmkvString, DriverInfoAndOrderInfoBean::class.java)
        } else null

    }

    fun saveLoginBean(loginDataBean: LoginDataBean) {
        MMKV.c().putString(
            "KEY_LOGIN_BEAN",
            f_2().r(loginDataBean)
        )
        Logger.debugWithTag("saveLoginBean", "set:" +f_2().r(loginDataBean))
    }

    fun getLoginBean(): LoginDataBean? {
        val mmkv = MMKV.c()
        val mmkvString: String =
            mmkv.getString("KEY_LOGIN_BEAN", "")
        Logger.debugWithTag("saveLoginBean", "get:" + mmkvString)

        return if (!TextUtils.isEmpty(mmkvString)) {
            f_2().i(mmkvString, LoginDataBean::class.java)
        } else null
    }

    /**
     * This writes an empty string instead of removing the key, which is enough to make
     * getDriverInfo return null.
     */
    fun clearDriverInfo() {
        MMKV.c().putString(
            "KEY_DRIVERINFOANDORDERINFOBEAN",
            ""
        )
    }

    fun clearLoginBean() {
        MMKV.c().putString(
            "KEY_LOGIN_BEAN",
            ""
        )
    }

    /**
     * The key is todayCarInfo, but the value stored is a YesterdayUseCarInfoContentBean.
     */
    fun saveTodayCarInfo(yesterdayUseCarInfoContentBean: YesterdayUseCarInfoContentBean) {
        MMKV.c().putString("todayCarInfo", f_2().r(yesterdayUseCarInfoContentBean))
    }
    fun clearTodayCarInfo(){
        MMKV.c().putString("todayCarInfo", "")
    }
    fun getTodayCarInfo(): YesterdayUseCarInfoContentBean? {
        val mmkv = MMKV.c()
        val mmkvString: String = mmkv.getString("todayCarInfo", "")

        return if (!TextUtils.isEmpty(mmkvString)) {
            f_2().i(mmkvString, YesterdayUseCarInfoContentBean::class.java)
        } else null

    }
}
