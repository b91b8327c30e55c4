/*
 * Receives download progress, the finished file's content Uri, or an error message.
 */
package info.myun.upgrade

import android.net.Uri

interface UpgradeFileDownloadListener {
    fun onProgress(progress: Long, max: Long)
    fun onSuccess(fileUri: Uri)
    fun onFailure(errorMsg: String)
}
