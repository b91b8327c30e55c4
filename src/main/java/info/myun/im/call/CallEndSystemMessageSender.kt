/*
 * Callable that serializes a system chat message with Gson and sends it through
 * CallHolder.chatRepository from selfId to receiveId, stamped with the current time, then prints
 * the returned result.
 */
package info.myun.im.call

import com.google.gson.Gson

import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.repository.ChatRepository

internal class CallEndSystemMessageSender(
    private val receiveId: Long,
    private val selfId: Long,
    private val data: ChatMessage.System,
) : () -> Unit {

    override fun invoke() {
        // 9 is the system message type
        val result = CallHolder.chatRepository.sendSystemChatMsg(
            ChatRepository.SendChatMsgParams(
                9,
                receiveId,
                selfId,
                "",
                System.currentTimeMillis(),
                Gson().toJson(data),
            )
        )
        println(result)
    }

}
