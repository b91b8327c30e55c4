/*
 * Suspend task that calls loadMyMeeting with the given id and a fixed second argument of 2. It
 * returns the Retrofit response of paged MyMeetingDto rows without checking it.
 */
package info.myun.ddhy.chat

import info.myun.ddhy.chat.repository.dto.MyMeetingDto
import info.myun.ddhy.chat.repository.dto.ResultDto
import info.myun.ddhy.chat.repository.dto.RowsDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class ChatViewModelIsAgainMeetingRequest(
    private val model: ChatViewModel,
    private val id: Long
) : suspend (CoroutineScope) -> Response<ResultDto<RowsDto<MyMeetingDto>>> {
    override suspend operator fun invoke(scope: CoroutineScope): Response<ResultDto<RowsDto<MyMeetingDto>>> =
        model.chatRepository.loadMyMeeting(id, 2)
}
