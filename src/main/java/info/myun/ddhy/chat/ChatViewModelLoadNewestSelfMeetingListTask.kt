/*
 * Suspend task that calls loadNewestMeetings for the user's own fromCustomerId with 1 and 100, and
 * posts the rows to selfCustomerMeetingList. Null data posts nothing, and a failure is only
 * logged.
 */
package info.myun.ddhy.chat

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelLoadNewestSelfMeetingListTask(private val model: ChatViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = model.chatRepository.loadNewestMeetings(model.fromCustomerId, 1, 100)
        model.handleResult(response, {data ->
            if (data != null) {
                model.selfCustomerMeetingList.postValue(data.rows)
            }
        }, {msg, _ ->
            Log.e(model.javaClass.name, "加载约会失败！${msg}")
        })
    }
}
