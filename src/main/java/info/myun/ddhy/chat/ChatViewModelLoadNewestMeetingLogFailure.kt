/*
 * Failure callback for the newest-meeting load that logs the message under the view model's class
 * name; the user is not shown anything.
 */
package info.myun.ddhy.chat

import android.util.Log

internal class ChatViewModelLoadNewestMeetingLogFailure(private val model: ChatViewModel) : (String?, Exception?) -> Unit {
    override fun invoke(msg: String?, ex: Exception?) {
        Log.e(
            model.javaClass.name,
            "加载约会失败！$msg"
        )
    }
}
