/*
 * Callback that ignores its result and has the view model send the apply attend message for the
 * request, with attend sent as 1, otherwise 0.
 */
package info.myun.ddhy.chat

internal class ChatViewModelAttendApplyMeetingSendAttendMessage(
    private val viewModel: ChatViewModel,
    private val request: ChatMessage.MeetingRequest,
    private val attend: Boolean
) : (Unit?) -> Unit {
    override fun invoke(result: Unit?) {
        viewModel.sendMeetingApplyAttendMessageToServer(request.meeting, request.itemId, if (attend) 1 else 0)
    }
}
