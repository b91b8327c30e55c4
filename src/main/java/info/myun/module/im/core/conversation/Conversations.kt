/*
 * Declares the contract for fetching conversations of given types from a timestamp, with results
 * delivered to a callback.
 */
package info.myun.module.im.core.conversation

import info.myun.module.im.core.error.ErrorCode

interface Conversations {
    fun getConversationListByTimeStamp(
        conversationTypes: Array<ConversationType>,
        timeStamp: Long,
        callback: (errorCode: ErrorCode, data: List<IMConversation>) -> Unit
    )
}
