/*
 * Failure callback that toasts the given message, or a fixed agree-failed text when the message is
 * null.
 */
package info.myun.ddhy.chat

internal class ChatViewModelAgreeUnlockPhotoToastFailure(
    private val viewModel: ChatViewModel,
) : (String?, Exception?) -> Unit {
    override fun invoke(msg: String?, exception: Exception?) {
        viewModel.toastSource.sendContent(msg ?: "同意失败")
    }
}
