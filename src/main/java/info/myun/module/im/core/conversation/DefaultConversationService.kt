package info.myun.module.im.core.conversation

import info.myun.module.im.core.error.ErrorCode

internal class DefaultConversationService: ConversationService {
    override fun getConversationListByTimeStamp(
        ConversationTypes: Array<ConversationType>,
        timeStamp: Long,
        callback: (errorCode: ErrorCode, data: List<Conversation2>) -> Unit
    ) {
        TODO("Not yet implemented")
    }
}
