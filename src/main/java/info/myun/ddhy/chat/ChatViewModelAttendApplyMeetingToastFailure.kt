/*
 * Failure callback that toasts the given message, or a fixed attend-failed text when the message
 * is null.
 */
package info.myun.ddhy.chat

internal class ChatViewModelAttendApplyMeetingToastFailure(
    private val viewModel: ChatViewModel,
) : (String?, Exception?) -> Unit {
    override fun invoke(msg: String?, exception: Exception?) {
        viewModel.toastSource.sendContent(msg ?: "赴约失败")
    }
}
