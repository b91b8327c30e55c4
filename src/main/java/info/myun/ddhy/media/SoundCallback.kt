/*
 * Receives a finished recording as one Base64-encoded text string.
 */
package info.myun.ddhy.media

interface SoundCallback {
    fun onSoundResult(result: String)
}
