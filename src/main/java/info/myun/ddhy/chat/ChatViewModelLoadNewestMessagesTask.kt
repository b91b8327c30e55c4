/*
 * Suspend task that fetches the latest chat records with the other party and puts the new ones at
 * the front of the message list. When the list has a first message, that message's id is sent
 * along with page 1, and the returned rows are reversed before merging. When the list is empty,
 * the rows keep the server's order, and loadMoreStatus is set from the size of the page. It also
 * posts the other party's online status and last offline time.
 */
package info.myun.ddhy.chat

import android.util.Log
import info.myun.ddhy.chat.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelLoadNewestMessagesTask(private val model: ChatViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This is the list's first entry, which is where this task puts new rows; it is null when
        // the list is empty or unset.
        val newestMessageId = model.messages.value?.firstOrNull()?.id
        // The task always asks for page 1 with the current pageSize; pageNum is not used here.
        val response = model.chatRepository.loadChatMsgRecords(ChatRepository.LoadChatMsgRecordsParams(model.toCustomerId,
            1, model.pageSize, newestMessageId)
        )
        
        // Rows whose id is already in the list are dropped before filterMessage and dtoToItem run,
        // so running the task again does not add the same messages twice. For example, if ids 5
        // and 4 are shown and the server returns 6 and 5, only 6 is added.
        model.handleResult(response, { detail ->
            model.customerOnlineLastTime.postValue(response.body()?.data?.offline_time)
            // Any status other than 1 posts false.
            model.customerOnlineStatus.postValue(response.body()?.data?.online_status == 1)
            
            // Keep only messages that are not shown yet, then put them in front of the current list
            response.body()?.data?.rows?.filter { dto ->
                model.messages.value?.find { item ->
                    item.id == dto.id
                } == null
            }?.filter(model::filterMessage)?.map(model::dtoToItem)?.let { chatMessages ->
                if (newestMessageId != null) chatMessages.reversed() else chatMessages
            }?.let { chatMessages ->
                model.messages.postValue(
                    chatMessages.plus(model.messages.value ?: emptyList())
                )
            }
            
            if (newestMessageId != null) {
                // only newer messages were asked for: the older pages are unchanged
            } else if (detail?.rows?.size == model.pageSize) {
                // A full first page, for example 20 rows when pageSize is 20, means older pages
                // may exist.
                model.loadMoreStatus.postValue(ChatViewModel.LoadMoreStatus.MORE)
            } else {
                // A short page, or null rows, posts NOMORE.
                model.loadMoreStatus.postValue(ChatViewModel.LoadMoreStatus.NOMORE)
            }
        }, {msg, _ ->
            Log.e(model.javaClass.name, "加载聊天消息失败！${msg}")
        })
    }
}
