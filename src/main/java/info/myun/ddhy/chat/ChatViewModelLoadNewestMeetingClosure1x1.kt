package info.myun.ddhy.chat

import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelLoadNewestMeetingClosure1x1(private val model: ChatViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = model.chatRepository.loadNewestMeetings(model.toCustomerId, 1, 100)
        model.handleResult(response, ChatViewModelLoadNewestMeetingClosure1x1x1(model), ChatViewModelLoadNewestMeetingClosure1x1x2(model))
    }
}
