/*
 * Callback that ignores its result and has the view model send the meeting request finish message,
 * with finish sent as 1, otherwise 0.
 */
package info.myun.ddhy.chat

internal class ChatViewModelFinishMeetingSendFinishMessage(
    private val viewModel: ChatViewModel,
    private val request: ChatMessage.MeetingRequest,
    private val finish: Boolean
) : (Unit?) -> Unit {
    override fun invoke(result: Unit?) {
        viewModel.sendMeetingRequestFinishMessageToServer(request.meeting, request.itemId, if (finish) 1 else 0)
    }
}
