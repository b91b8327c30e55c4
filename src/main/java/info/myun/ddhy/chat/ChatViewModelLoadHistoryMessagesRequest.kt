/*
 * Suspend task that requests one page of chat records with the other party and returns the
 * response without checking it. Unlike the newest-messages task, it passes no message id, so
 * pageNum alone picks the page.
 */
package info.myun.ddhy.chat

import info.myun.ddhy.chat.repository.ChatRepository
import info.myun.ddhy.chat.repository.dto.ChatTargetDetail
import info.myun.ddhy.chat.repository.dto.ResultDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class ChatViewModelLoadHistoryMessagesRequest(
    private val model: ChatViewModel
) : suspend (CoroutineScope) -> Response<ResultDto<ChatTargetDetail>> {

    /**
     * toCustomerId, pageNum and pageSize are read when the task runs, so the caller must set
     * pageNum before running it to get the page it wants.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Response<ResultDto<ChatTargetDetail>> =
        model.chatRepository.loadChatMsgRecords(
            ChatRepository.LoadChatMsgRecordsParams(
                model.toCustomerId,
                model.pageNum,
                model.pageSize
            )
        )
}
