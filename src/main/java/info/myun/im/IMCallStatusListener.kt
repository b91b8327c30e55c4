/*
 * IMCallModule tells these listeners of local media toggles on the main thread.
 */
package info.myun.im

interface IMCallStatusListener {
    fun onChangedLocalAudioEnable(enable: Boolean)
    fun onChangedLocalVideoEnable(enable: Boolean)
    fun onChangedLocalSpeakerphoneEnable(enable: Boolean)
}
