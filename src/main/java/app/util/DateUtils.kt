package app.util

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Dates go to and come from the server as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
object DateUtils {
    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    // Today's window for order lists and counts: [today 00:00:00, today 23:59:59].
    fun getDateRange(): Array<String> = arrayOf(currentDate() + " 00:00:00", currentDate() + " 23:59:59")

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern).format(date)

    fun currentDate() = formatDate(Date(), "yyyy-MM-dd")

    fun currentTime() = currentDateTime()

    fun currentDateTime() = formatDateTime(Date())

    fun formatDateTime(date: Date) = formatDate(date, DATE_TIME)

    fun currentChineseDate() = formatChineseDate(Date())

    fun formatChineseDate(date: Date) = formatDate(date, "yyyy年MM月dd日")

    // Text that does not parse with fromPattern gives "".
    fun convertDateFormat(fromPattern: String, toPattern: String, date: String?): String =
        runCatching { formatDate(SimpleDateFormat(fromPattern).parse(date!!)!!, toPattern) }.getOrDefault("")

    fun formatDateString(fromPattern: String, toPattern: String, date: String?) = convertDateFormat(fromPattern, toPattern, date)

    fun toMonthDayTime(date: String?) = convertDateFormat(DATE_TIME, "MM-dd HH:mm", date)

    // Throws ParseException when the text is not "yyyy-MM-dd HH:mm:ss".
    fun parseDate(date: String?): Date = SimpleDateFormat(DATE_TIME).parse(date!!)!!

    fun toTimeMillis(date: String?) = parseDate(date).time

    // Text that does not parse gives 0.
    fun parseMillis(date: String?) = runCatching { toTimeMillis(date) }.getOrDefault(0L)

    fun isToday(date: String?) = runCatching { formatDate(parseDate(date), "yyyy-MM-dd") == currentDate() }.getOrDefault(false)
}
