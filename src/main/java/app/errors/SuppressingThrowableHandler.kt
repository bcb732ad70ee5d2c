package app.errors

import android.os.Build

/**
 * Records suppressed throwables through the platform method on API level 19 and above.
 */
open class SuppressingThrowableHandler : o8.a_2() {

    override fun a(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists only from API 19, so older levels fall back to the
        // inherited handling.
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.a(cause, exception)
        }
    }

    /** True when the SDK level is at least [apiLevel] or could not be determined. */
    fun isSdkAtLeast(apiLevel: Int): Boolean {
        val sdk = SdkVersionHolder.sdkInt
        // An unknown SDK level counts as new enough.
        return sdk == null || sdk >= apiLevel
    }

    object SdkVersionHolder {
        val sdkInt: Int? = runCatching {
            val version = Class.forName("android.os.Build\$VERSION")
            version.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
