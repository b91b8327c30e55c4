/*
 * Builds the Intents that open SingleCallActivity: an incoming-call Intent that carries the
 * RongCallSession, or an outgoing-call Intent that carries the call type and both users. The
 * CallAction stored under KEY_CALL_ACTION tells which of the two an Intent is, and every other
 * extra sits under one of the public KEY_ constants.
 */
package info.myun.im

import android.content.Intent
import info.myun.im.call.CallAction
import info.myun.im.call.CallType
import info.myun.im.call.CallUser
import info.myun.im.call.SingleCallActivity
import io.rong.calllib.RongCallSession

object CallIntentFactory {
    const val KEY_CALL_LOCAL_USER = "callLocalUser"
    const val KEY_CALL_REMOTE_USER = "callRemoteUser"
    const val KEY_CALL_ACTION = "callAction"
    const val KEY_CALL_REQUEST_TYPE = "callRequestType"
    const val KEY_CALL_SESSION = "callSession"

    internal fun createReceivedPrivateCallIntent(session: RongCallSession): Intent {
        return Intent(IMContext.context, SingleCallActivity::class.java).apply {
            putExtra(KEY_CALL_ACTION, CallAction.ACTION_RECEIVED_CALL)
            // This compiles only because the session type matches a Parcelable or Serializable
            // putExtra overload.
            putExtra(KEY_CALL_SESSION, session)
        }
    }

    fun createRequestPrivateCallIntent(
        type: CallType,
        localUser: CallUser,
        remoteUser: CallUser
    ): Intent {
        return Intent(IMContext.context, SingleCallActivity::class.java).apply {
            putExtra(KEY_CALL_ACTION, CallAction.ACTION_REQUEST_CALL)
            putExtra(KEY_CALL_REQUEST_TYPE, type)
            putExtra(KEY_CALL_REMOTE_USER, remoteUser)
            putExtra(KEY_CALL_LOCAL_USER, localUser)
        }
    }
}
