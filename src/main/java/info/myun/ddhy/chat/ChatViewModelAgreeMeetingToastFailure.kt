/*
 * Failure callback that toasts the given message, or falls back to a fixed sign-up failure text
 * when the message is null.
 */
package info.myun.ddhy.chat

internal class ChatViewModelAgreeMeetingToastFailure(
    private val viewModel: ChatViewModel,
) : (String?, Exception?) -> Unit {
    override fun invoke(msg: String?, exception: Exception?) {
        viewModel.toastSource.sendContent(msg ?: "报名失败")
    }
}
