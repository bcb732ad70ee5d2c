/*
 * Chooses the c_2 that b() returns: w8.a_2() on API 24 and above, or when the SDK level can't be
 * read, and otherwise the parent's result.
 */
package app.compat

import android.os.Build
import app.errors.SuppressingThrowableHandler
import v8.c_2

/**
 * Returns a platform-specific [c_2] on API level 24 and above.
 */
open class ApiLevelThrowableHandler : SuppressingThrowableHandler() {

    override fun b(): c_2 {
        return if (isApiAtLeast(Build.VERSION_CODES.N)) {
            w8.a_2()
        } else {
            super.b()
        }
    }

    private fun isApiAtLeast(apiLevel: Int): Boolean {
        val sdk = SdkVersionHolder.sdkInt
        return sdk == null || sdk >= apiLevel
    }

    object SdkVersionHolder {
        /**
         * SDK_INT is read once by reflection; a failed lookup or a value of 0 or below gives null.
         */
        val sdkInt: Int? = runCatching {
            val version = Class.forName("android.os.Build\$VERSION")
            version.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
