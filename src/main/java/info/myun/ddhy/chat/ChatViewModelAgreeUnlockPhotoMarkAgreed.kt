/*
 * Success callback that sets the unlock message and its photo, if there is one, to agree status 1,
 * then fires the view model's message refresh event after both values are set.
 */
package info.myun.ddhy.chat

internal class ChatViewModelAgreeUnlockPhotoMarkAgreed(
    private val chatMessage: ChatMessage,
    private val viewModel: ChatViewModel
) : (Unit?) -> Unit {
    override fun invoke(result: Unit?) {
        chatMessage.agreeStatus = 1
        chatMessage.photo?.agreeStatus = 1
        viewModel.messageRefreshEvent.sendEvent()
    }
}
