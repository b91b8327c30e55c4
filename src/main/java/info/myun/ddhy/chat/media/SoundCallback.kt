/*
 * Receives recording state changes and the finished audio file from a recorder.
 */
package info.myun.ddhy.chat.media

import android.net.Uri
import java.io.IOException

interface SoundCallback {
    fun onRecording(use: Boolean)

    @Throws(IOException::class)
    fun onSoundResult(record: Uri)
}
