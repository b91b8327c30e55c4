/*
 * Suspend task that asks the repository to agree to a photo view request, named by the chat
 * message's id and audit_id, and returns the Retrofit response without checking it; the response
 * data may be null.
 */
package info.myun.ddhy.chat

import info.myun.ddhy.chat.repository.dto.ResultDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class ChatViewModelAgreeUnlockPhotoRequest(
    private val viewModel: ChatViewModel,
    private val chatMessage: ChatMessage
) : suspend (CoroutineScope) -> Response<ResultDto<Unit?>> {
    override suspend fun invoke(scope: CoroutineScope): Response<ResultDto<Unit?>> {
        return viewModel.chatRepository.agreeViewPhoto(
            chatMessage.id,
            chatMessage.audit_id
        )
    }
}
