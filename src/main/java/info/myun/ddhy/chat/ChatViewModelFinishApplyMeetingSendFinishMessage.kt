/*
 * Callback that ignores its result and has the view model send the apply finish message for the
 * request, with finish sent as 1, otherwise 0.
 */
package info.myun.ddhy.chat

internal class ChatViewModelFinishApplyMeetingSendFinishMessage(
    private val viewModel: ChatViewModel,
    private val request: ChatMessage.MeetingRequest,
    private val finish: Boolean
) : (Unit?) -> Unit {
    override fun invoke(result: Unit?) {
        viewModel.sendMeetingApplyFinishMessageToServer(request.meeting, request.itemId, if (finish) 1 else 0)
    }
}
