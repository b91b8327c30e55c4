/*
 * Wraps one Retrofit service for chat, customer, dictionary, storage-config and meeting requests,
 * with one method per endpoint. Each method passes its arguments straight to ChatApi, except
 * loadDictionary, which joins its keys first. All instances share one OkHttpClient, but each
 * instance builds its own ChatApi from apiUrl on first use, so apiUrl must be set before any
 * request. sendSystemChatMsg and loadNewestMeetingDetail block the calling thread; the rest are
 * suspend functions.
 */
package info.myun.ddhy.chat.repository

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 聊天接口，地址为配置接口给出的 api 地址（[apiUrl]）
 */
class ChatRepository {

    companion object {
        /**
         * Read once per instance, when api is first built; changing it afterwards does not affect
         * instances that have already made a request.
         */
        var apiUrl: String = ""

        /**
         * One client serves every instance, so they share its connection pool and threads.
         */
        private val client = OkHttpClient()
    }

    /**
     * [newestMessageId] 不为空时只取比它新的消息（按时间正序），否则按时间倒序分页
     */
    data class LoadChatMsgRecordsParams(
        val customerId: Long,
        val pageNum: Int,
        val pageSize: Int,
        val newestMessageId: Long? = null
    )

    data class SendChatMsgParams(
        val type: Int,
        val receiveId: Long,
        val senderId: Long,
        val content: String,
        val time: Long,
        val json: String
    )

    /**
     * Gson reads and writes java.util.Date fields as text in the yyyy-MM-dd HH:mm:ss pattern
     * rather than as numbers.
     */
    private val api: ChatApi by lazy {
        Retrofit.Builder()
            .baseUrl(apiUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
            .build()
            .create(ChatApi::class.java)
    }

    suspend fun loadChatMsgRecords(params: LoadChatMsgRecordsParams) = api.loadChatMsgRecords(params)

    suspend fun sendChatMsg(params: SendChatMsgParams) = api.sendChatMsg(params)

    /**
     * Runs the request synchronously on the calling thread, so it must not be called from the main
     * thread; it returns the parsed body, or null when the response is not successful.
     */
    fun sendSystemChatMsg(params: SendChatMsgParams) = api.sendSystemChatMsg(params).execute().body()

    suspend fun deleteChatMessage(moreThanId: Long, clearBelongUserMessages: Boolean, fromBelongUser: Boolean, id: Long) =
        api.deleteChatMessage(moreThanId, clearBelongUserMessages, fromBelongUser, id)

    suspend fun agreeViewPhoto(id: Long, auditId: Long) = api.agreeViewPhoto(id, auditId)

    suspend fun rejectViewPhoto(id: Long, auditId: Long) = api.rejectViewPhoto(id, auditId)

    suspend fun loadCustomer(id: Long) = api.loadCustomer(id)

    /**
     * Keys are sent as one comma-separated value, e.g. ["a", "b"] becomes "a,b".
     */
    suspend fun loadDictionary(keys: List<String>) = api.loadDictionary(keys.joinToString(","))

    suspend fun loadOssConfig() = api.loadOssConfig()

    suspend fun loadNewestMeetings(customerId: Long, pageNum: Int, pageSize: Int) =
        api.loadNewestMeetings(customerId, pageNum, pageSize)

    /**
     * Blocks like sendSystemChatMsg but returns the whole Response, so the caller checks the
     * status and body itself.
     */
    fun loadNewestMeetingDetail(id: Long) = api.loadNewestMeetingDetail(id).execute()

    suspend fun loadMyMeeting(id: Long, status: Int) = api.loadMyMeeting(id, status)

    suspend fun signMeeting(id: Long) = api.signMeeting(id)

    suspend fun agreeMeeting(itemId: Long, agree: Boolean) = api.agreeMeeting(itemId, agree)

    suspend fun attendMeeting(itemId: Long, attend: Boolean) = api.attendMeeting(itemId, attend)

    suspend fun finishMeeting(itemId: Long, finish: Boolean) = api.finishMeeting(itemId, finish)

    suspend fun commentMeeting(itemId: Long, mannerPoint: Long, photoPoint: Long) =
        api.commentMeeting(itemId, mannerPoint, photoPoint)
}
