/*
 * Callbacks for voice playback starting, with the item's id, and stopping.
 */
package info.myun.ddhy.chat.service

interface PlayerListener {
    fun onPlayStart(id: Long?)
    fun onPlayStop()
}
