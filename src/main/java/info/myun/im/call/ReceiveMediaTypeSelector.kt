/*
 * Chooses the media type shown for a received call, using the call type (default AUDIO) and the
 * remote user's gender (default 1) from CallHolder.
 */
package info.myun.im.call

internal object ReceiveMediaTypeSelector : () -> CallMediaType {
    override fun invoke(): CallMediaType {
        val callType = (CallHolder.callType.value ?: CallType.AUDIO)
        val sex = CallHolder.remoteUser.value?.gender ?: 1
        // Only a non-1 gender on a non-audio call yields COVER; every other case gives AVATAR.
        if (sex == 1) {
            return if (callType == CallType.AUDIO) CallMediaType.AVATAR else CallMediaType.AVATAR
        } else {
            return if (callType == CallType.AUDIO) CallMediaType.AVATAR else CallMediaType.COVER
        }
    }
}
