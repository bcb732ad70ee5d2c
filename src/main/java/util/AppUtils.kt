/*
 * Groups stateless helpers used across the app. They cover resource lookup through the application
 * instance, lenient number parsing and formatting, string masking, clipboard copying with a toast,
 * package version and signing fingerprint queries, error display on input fields, and opening the
 * dialer. Several members are aliases that forward their arguments unchanged to another helper, so
 * either name gives the same result. Resource lookups return 0 or an empty string when the
 * application instance is not available.
 */
package util

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.widget.EditText
import app.util.ToastUtils2
import com.galsavik.driver.MyApp
import com.galsavik.driver.R
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object AppUtils {
    // Some callers reach these members through AppUtils.instance.
    val instance get() = this

    // Drops everything up to and including the province character
    fun removeProvincePrefix(address: String?): String {
        if (address == null || address.length == 0) {
            return ""
        }
        // If the province character is absent, indexOf gives -1, so the substring starts at 0 and
        // the whole address is returned unchanged.
        return try {
            address.substring(
                address.indexOf("省") + 1,
                address.length
            )
        } catch (e: Exception) {
            address
        }
    }

    fun copyToClipboard(context: Context, text: String) {
        try {
            // Any failure, including the cast, is printed and swallowed, so the toast appears only
            // after the clip was set.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("data", text)
            clipboard.setPrimaryClip(clip)
            ToastUtils2.show(
                context,
                getString(R.string.string_already_copy_to_cliboard)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun copyText(context: Context, text: String) = copyToClipboard(context, text)

    fun getColor(id: Int): Int {
        // Returns 0 when the application instance is null.
        val app = MyApp.getInstance()
        var res: Int = 0
        if (app != null) {
            app!!.getResources()?.let {
                res = it.getColor(id)
            }

        }
        return res
    }



    fun formatDecimal(value: Double): String {
        val df = java.text.DecimalFormat("0.##")
        // FLOOR rounds toward negative infinity, so 3.456 gives "3.45" and -1.234 gives "-1.24".
        // The optional "#" places are dropped when zero, so 2.0 gives "2".
        df.roundingMode = RoundingMode.FLOOR
        return df.format(value)
    }

    fun emptyIfNull(notice1: String?): String {
        // Both null and "" return "", so the non-null assertion is reached only for a non-empty
        // string.
        return if (TextUtils.isEmpty(notice1)) "" else notice1!!
    }

    fun getString(id: Int): String {
        // Returns "" rather than throwing when the application or its resources are missing.
        var app: Application? = MyApp.getInstance()
        var res: Resources?
        var result = ""
        if (app != null) {
            res = app!!.getResources()
            if (res != null) {
                result = res.getString(id)
            }
        }
        return result

    }


    fun getResString(id: Int) = getString(id)

    fun getVersionCode(context: Context): Int {
        // Stays 0 when the package lookup throws NameNotFoundException.
        var versionCode = 0
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = pi.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    fun getVersionName(context: Context): String {
        // Stays "" when the package lookup throws NameNotFoundException.
        var versionName = ""
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    // Keeps only the first and last character, the rest becomes asterisks
    fun maskString(input: String?): String {
        if (input == null) return "****"
        if (input?.length == 0) return "****"
        // A one-character input is kept whole and followed by four asterisks, and a two-character
        // input keeps only its first character followed by five.
        if (input?.length == 1) return "${input}****"
        if (input?.length == 2) {
            return "${input.substring(0, 1)}*****"
        }
        // For longer input, "abcdef" becomes "a****f"; the asterisk count stays four whatever the
        // length.
        if (input?.length ?: 0 > 2) {
            val firstChar = input?.substring(0, 1)
            val lastChar = input?.substring(input.length - 1, input.length)
            return "${firstChar}****${lastChar}"
        }

        return "****"
    }

    fun roundTwoDecimals(d: Double): Double {
        return String.format(Locale.US, "%.2f", d).toDouble()
    }

    fun parseDoubleRounded(stringDoubleNumber: String): Double {
        // Unparsable or empty input becomes 0.0 before rounding.
        return roundTwoDecimals(parseDouble(stringDoubleNumber))
    }

    fun parseDouble(s: String?): Double {
        // Null or unparsable input returns 0, so a result of 0 cannot tell bad input from a real
        // zero.
        var value = 0.0
        try {
            if (s != null) {
                value = s.toDouble()
            }
        } catch (_: Exception) {

        }
        return value
    }

    fun parseFloat(s: String?): Float {
        var value = 0f
        try {
            if (s != null) {
                value = s.toFloat()
            }
        } catch (_: Exception) {

        }
        return value
    }


    fun parseInt(s: String?): Int {
        // "12.5" also gives 0 here, because toInt accepts only whole numbers.
        var value = 0
        try {
            if (s != null) {
                value = s.toInt()
            }
        } catch (_: Exception) {

        }
        return value
    }

    // SHA1 of the app's signing certificate as colon-separated uppercase hex
    fun getSignatureSha1(context: Context): String? {
        try {
            // Only the first signature returned for the package is hashed.
            val cert: ByteArray = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures[0]
                .toByteArray()
            val md: MessageDigest = MessageDigest.getInstance("SHA1")
            val publicKey: ByteArray = md.digest(cert)
            val hexString: StringBuffer = StringBuffer()
            for (aPublicKey in publicKey) {
                // Masking with 0xFF stops sign extension: the byte -1 becomes 255, written "FF". A
                // single hex digit such as "A" gets a leading "0", so every byte takes two
                // characters.
                val appendString: String =
                    Integer.toHexString(0xFF and aPublicKey.toInt())
                        .uppercase(Locale.US)
                if (appendString.length == 1) hexString.append("0")
                hexString.append(appendString)
                hexString.append(":")
            }
            val result = hexString.toString()
            // Drops the colon appended after the last byte; null is returned instead when either
            // caught exception occurs.
            return result.substring(0, result.length - 1)
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        } catch (e1: NoSuchAlgorithmException) {
            e1.printStackTrace()
        }
        return null
    }

    fun showHintError(editText: EditText) {
        // Making the field focusable first lets requestFocus succeed even on a field that was not
        // focusable.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // Uses the field's own hint as the error text.
        editText.error = editText.hint
    }

    fun showError(editText: EditText, errorMessage: String) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.error = errorMessage
    }

    fun showTip(editText: EditText, errorMessage: String) = showError(editText, errorMessage)

    fun callPhone(context: Context, phoneNum: String) = dialPhone(context, phoneNum)

    fun dialPhone(context: Context, phoneNum: String) {
        val intent: Intent
        val data: Uri = Uri.parse("tel:$phoneNum")
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        intent = Intent(Intent.ACTION_DIAL, data)
        context.startActivity(intent)
    }

    fun validatePhone(etPhone: EditText): Boolean {
        // Only emptiness and a length of exactly 11 characters are checked; the first failing
        // check shows its message on the field and returns false.
        if (TextUtils.isEmpty(etPhone.text.toString())) {
            AppUtils.showError(etPhone, AppUtils.getString(R.string.string_phone_empty_error))
            return false
        } else if (etPhone.text.toString().length !== 11) {
            AppUtils.showError(etPhone, AppUtils.getString(R.string.string_phone_format_wrong))
            return false
        }
        return true
    }
}
