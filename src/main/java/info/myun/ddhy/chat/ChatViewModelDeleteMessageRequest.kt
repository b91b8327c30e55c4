/*
 * Suspend task that builds the delete request for one chat message and returns the repository's
 * Retrofit response. It compares the view model's own customer id with the sender and the
 * receiver. It also picks moreThanId from where the message sits in the list that is loaded right
 * now.
 */
package info.myun.ddhy.chat

import info.myun.ddhy.chat.repository.dto.ResultDto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class ChatViewModelDeleteMessageRequest(
    private val viewModel: ChatViewModel,
    private val chatMessage: ChatMessage,
) : suspend (CoroutineScope) -> Response<ResultDto<Unit?>> {
    override suspend fun invoke(scope: CoroutineScope): Response<ResultDto<Unit?>> {
        // True when the current user sent this message.
        val fromBelongUser = viewModel.fromCustomerId == chatMessage.sender_id
        // True when the current user received this message.
        val clearBelongUserMessages = viewModel.fromCustomerId == chatMessage.receive_id
        // The list is read at call time, so moreThanId depends on what is loaded when the task
        // runs.
        val messages = viewModel.messages.value ?: emptyList()
        // -1 for the first message, the message's own id for the last one, 0 otherwise
        val moreThanId =
            if (messages.indexOf(chatMessage) == 0) {
                -1L
            } else if (messages.indexOf(chatMessage) == messages.size - 1) {
                // This branch runs for the last of several messages. It also runs for an empty
                // list, because indexOf and size - 1 are both -1 there.
                chatMessage.id
            } else {
                // Middle messages land here, and so does a message not found in a non-empty list;
                // a one-message list has already taken the first branch and sent -1.
                0L
            }

        // The repository takes its arguments in this order: moreThanId, the receiver flag, the
        // sender flag, then the message id.
        return viewModel.chatRepository.deleteChatMessage(
            moreThanId,
            clearBelongUserMessages,
            fromBelongUser,
            chatMessage.id
        )
    }
}
