package app.driver

import com.galsavik.driver.model.MapViaPoints
import com.google.gson.Gson

/**
 * Writes the via points as the JSON the Baidu Map route URI carries in its viaPoints parameter.
 */
object ViaPointJson {
    fun toJson(points: MapViaPoints): String = Gson().toJson(points)
}
