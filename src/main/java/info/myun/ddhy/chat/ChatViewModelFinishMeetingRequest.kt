/*
 * Suspend task that forwards the meeting request's itemId and finish flag to finishMeeting on the
 * repository, and returns the Retrofit response for the caller to check.
 */
package info.myun.ddhy.chat

import info.myun.ddhy.chat.repository.dto.ResultDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class ChatViewModelFinishMeetingRequest(
    private val viewModel: ChatViewModel,
    private val request: ChatMessage.MeetingRequest,
    private val finish: Boolean
) : suspend (CoroutineScope) -> Response<ResultDto<Unit>> {
    override suspend fun invoke(scope: CoroutineScope): Response<ResultDto<Unit>> {
        return viewModel.chatRepository.finishMeeting(request.itemId, finish)
    }
}
