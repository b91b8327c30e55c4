package info.myun.ddhy.chat

import info.myun.ddhy.chat.repository.dto.ResultDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class ChatViewModelFinishApplyMeetingRequest(
    private val viewModel: ChatViewModel,
    private val meeting: ChatMessage.MeetingRequest,
    private val finish: Boolean
) : suspend (CoroutineScope) -> Response<ResultDto<Unit>> {
    override suspend fun invoke(p1: CoroutineScope): Response<ResultDto<Unit>> {
        return viewModel.chatRepository.finishMeeting(meeting.itemId, finish)
    }
}
