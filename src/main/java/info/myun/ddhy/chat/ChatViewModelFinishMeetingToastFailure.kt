/*
 * Failure callback that toasts the given message, or the same fixed finish-meeting-failed text
 * when the message is null.
 */
package info.myun.ddhy.chat

import java.lang.Exception

internal class ChatViewModelFinishMeetingToastFailure(
    private val viewModel: ChatViewModel,
) : (String?, Exception?) -> Unit {
    override fun invoke(message: String?, exception: Exception?) {
        viewModel.toastSource.sendContent(message ?: "完成约会失败")
    }
}
