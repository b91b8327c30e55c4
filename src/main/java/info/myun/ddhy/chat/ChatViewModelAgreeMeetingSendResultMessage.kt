/*
 * Callback that ignores its result and has the view model send the meeting request result message,
 * with agree sent as 1, otherwise 0.
 */
package info.myun.ddhy.chat

internal class ChatViewModelAgreeMeetingSendResultMessage(
    private val viewModel: ChatViewModel,
    private val request: ChatMessage.MeetingRequest,
    private val agree: Boolean
) : (Unit?) -> Unit {
    override fun invoke(result: Unit?) {
        viewModel.sendMeetingRequestResultMessageToServer(request.meeting, request.itemId, if (agree) 1 else 0)
    }
}
