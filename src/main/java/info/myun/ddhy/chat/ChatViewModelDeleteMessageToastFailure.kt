/*
 * Failure callback that toasts the given message, or a fixed delete-failed text when the message
 * is null.
 */
package info.myun.ddhy.chat

import java.lang.Exception

internal class ChatViewModelDeleteMessageToastFailure(
    private val viewModel: ChatViewModel,
) : (String?, Exception?) -> Unit {
    override fun invoke(message: String?, exception: Exception?) {
        viewModel.toastSource.sendContent(message ?: "删除失败")
    }
}
