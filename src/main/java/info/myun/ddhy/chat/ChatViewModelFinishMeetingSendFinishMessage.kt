package info.myun.ddhy.chat

internal class ChatViewModelFinishMeetingSendFinishMessage(
    private val viewModel: ChatViewModel,
    private val meeting: ChatMessage.MeetingRequest,
    private val finish: Boolean
) : (Unit?) -> Unit {
    override fun invoke(p1: Unit?) {
        viewModel.sendMeetingRequestFinishMessageToServer(meeting.meeting, meeting.itemId, if (finish) 1 else 0)
    }
}
