package info.myun.module.im.core.conversation

import info.myun.module.im.core.error.ErrorCode

interface Conversations {
    fun getConversationListByTimeStamp(
        ConversationTypes: Array<ConversationType>,
        timeStamp: Long,
        callback: (errorCode: ErrorCode, data: List<IMConversation>) -> Unit
    )
}
