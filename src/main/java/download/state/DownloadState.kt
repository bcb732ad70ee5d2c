/*
 * Models a download as idle, in progress, failed, installable with an APK, or completed.
 */
package download.state

import java.io.File

/**
 * 下载状态
 */
sealed class DownloadState {
    object Idle : DownloadState()

    data class Downloading(
        val max: Int, val progress: Int
    ) : DownloadState()

    data class Error(val e: Throwable) : DownloadState()

    class Installable(
        val apk: File
    ) : DownloadState()

    object Completed : DownloadState()
}
