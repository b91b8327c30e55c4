/*
 * Chooses the media type shown while a call request is pending, using CallHolder's local preview,
 * call type and remote gender.
 */
package info.myun.im.call

internal object RequestMediaTypeSelector : () -> CallMediaType {

    override fun invoke(): CallMediaType {
        // No local preview available yet: fall back to the blurred avatar
        if (CallHolder.localVideoView.value == null) return CallMediaType.AVATAR_BLUR
        val callType = (CallHolder.callType.value ?: CallType.AUDIO)
        val sex = CallHolder.remoteUser.value?.gender ?: 1
        // Both gender branches map the same way: an audio call gives AVATAR_BLUR, and any other
        // call type gives LOCAL_CAMERA.
        if (sex == 1) {
            return if (callType == CallType.AUDIO) CallMediaType.AVATAR_BLUR else CallMediaType.LOCAL_CAMERA
        } else {
            if (callType == CallType.AUDIO) return CallMediaType.AVATAR_BLUR
            return CallMediaType.LOCAL_CAMERA
        }
    }

}
