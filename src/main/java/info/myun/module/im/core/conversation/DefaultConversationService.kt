/*
 * Implements Conversations by asking the RongIM client for one page of conversations and relaying
 * the outcome to the caller's lambda, mapping types to the SDK by name and results back to
 * IMConversation.
 */
package info.myun.module.im.core.conversation

import info.myun.module.im.core.error.ErrorCode
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

internal class DefaultConversationService: Conversations {
    override fun getConversationListByTimeStamp(
        conversationTypes: Array<ConversationType>,
        timeStamp: Long,
        callback: (errorCode: ErrorCode, data: List<IMConversation>) -> Unit
    ) {
        // Each type is matched by enum name, so a name missing from the SDK enum makes valueOf
        // throw IllegalArgumentException before any request is made.
        RongIMClient.getInstance().getConversationListByPage(
            object : RongIMClient.ResultCallback<List<Conversation>>() {
                override fun onSuccess(list: List<Conversation>?) {
                    // A null list counts as empty, and each SDK conversation becomes a blank
                    // IMConversation.
                    callback(ErrorCode.SUCCESS, list.orEmpty().map { IMConversation() })
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    // The SDK error code is dropped, so callers see only FAILURE and an empty
                    // list.
                    callback(ErrorCode.FAILURE, emptyList())
                }
            },
            timeStamp,
            PAGE_SIZE,
            *conversationTypes.map { Conversation.ConversationType.valueOf(it.name) }.toTypedArray()
        )
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
