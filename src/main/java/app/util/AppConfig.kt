package app.util

import com.bralario.retrofit.GetRetrofitService

object AppConfig {
    // A params array holding only this calls the service method with no arguments.
    const val noParamsKey = "noParamsKey"

    // A StateLayout with this key shows no loading text.
    const val hideLoadingKey = "hideLoadingKey"

    // ToastUtils2 drops toasts that come within limit * 2 ms of the last one.
    const val limit = 500

    // Uploaded images are served under the API base URL at the relative path the upload returned.
    val wxState: String
        get() = GetRetrofitService.baseUrl()
}
