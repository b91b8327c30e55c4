/*
 * Suspend task that calls loadNewestMeetings for toCustomerId with 1 and 100, then sends the
 * response through handleResult to the post-newest and log-failure callbacks.
 */
package info.myun.ddhy.chat

import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelLoadNewestMeetingTask(private val model: ChatViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = model.chatRepository.loadNewestMeetings(model.toCustomerId, 1, 100)
        model.handleResult(response, ChatViewModelLoadNewestMeetingPostNewest(model), ChatViewModelLoadNewestMeetingLogFailure(model))
    }
}
