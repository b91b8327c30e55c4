/*
 * Retrofit declarations for the chat, customer, dictionary, storage-config and meeting endpoints,
 * all POST paths relative to the client's base URL. Most are suspend functions returning Response,
 * so the caller checks the HTTP status and then unwraps ResultDto. sendSystemChatMsg and
 * loadNewestMeetingDetail return Call instead, for use outside a coroutine through execute or
 * enqueue. Form-encoded methods send each parameter as a field, while the two @Body methods
 * serialize their parameter object with the client's converter.
 */
package info.myun.ddhy.chat.repository

import info.myun.ddhy.chat.repository.dto.ChatTargetDetail
import info.myun.ddhy.chat.repository.dto.CustomerDto
import info.myun.ddhy.chat.repository.dto.DictionaryDto
import info.myun.ddhy.chat.repository.dto.MeetingDetailDto
import info.myun.ddhy.chat.repository.dto.MeetingDto
import info.myun.ddhy.chat.repository.dto.MyMeetingDto
import info.myun.ddhy.chat.repository.dto.OssConfigDto
import info.myun.ddhy.chat.repository.dto.ResultDto
import info.myun.ddhy.chat.repository.dto.RowsDto
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface ChatApi {

    @POST("chat/load-chat-msg-records")
    suspend fun loadChatMsgRecords(@Body params: ChatRepository.LoadChatMsgRecordsParams): Response<ResultDto<ChatTargetDetail>>

    @POST("chat/send-chat-msg")
    suspend fun sendChatMsg(@Body params: ChatRepository.SendChatMsgParams): Response<ResultDto<Long>>

    /**
     * Same endpoint as sendChatMsg, but returned as a Call so it can be sent without a coroutine.
     */
    @POST("chat/send-chat-msg")
    fun sendSystemChatMsg(@Body params: ChatRepository.SendChatMsgParams): Call<ResultDto<Long>>

    /**
     * Boolean and Long fields are sent in their text form, for example true and 42.
     */
    @FormUrlEncoded
    @POST("chat/delete-chat-msg")
    suspend fun deleteChatMessage(
        @Field("moreThanId") moreThanId: Long,
        @Field("clearBelongUserMessages") clearBelongUserMessages: Boolean,
        @Field("fromBelongUser") fromBelongUser: Boolean,
        @Field("id") id: Long
    ): Response<ResultDto<Unit?>>

    @FormUrlEncoded
    @POST("chat/agree-view-photo")
    suspend fun agreeViewPhoto(@Field("id") id: Long, @Field("audit_id") auditId: Long): Response<ResultDto<Unit?>>

    @FormUrlEncoded
    @POST("chat/reject-view-photo")
    suspend fun rejectViewPhoto(@Field("id") id: Long, @Field("audit_id") auditId: Long): Response<ResultDto<Unit?>>

    @FormUrlEncoded
    @POST("customer/get-customer")
    suspend fun loadCustomer(@Field("remoteUserId") id: Long): Response<ResultDto<CustomerDto>>

    @FormUrlEncoded
    @POST("basic/get-dictionary")
    suspend fun loadDictionary(@Field("keys") keys: String): Response<ResultDto<List<DictionaryDto>>>

    @POST("basic/get-oss-config")
    suspend fun loadOssConfig(): Response<ResultDto<OssConfigDto>>

    /**
     * pageNum and pageSize select the page, and the reply comes wrapped in RowsDto, the envelope
     * shared by the other list queries here.
     */
    @FormUrlEncoded
    @POST("meeting/load-newest-meetings")
    suspend fun loadNewestMeetings(
        @Field("customerId") customerId: Long,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Response<ResultDto<RowsDto<MeetingDto>>>

    @FormUrlEncoded
    @POST("meeting/load-newest-meeting-detail")
    fun loadNewestMeetingDetail(@Field("id") id: Long): Call<ResultDto<RowsDto<MeetingDetailDto>>>

    @FormUrlEncoded
    @POST("meeting/load-my-meeting")
    suspend fun loadMyMeeting(@Field("id") id: Long, @Field("status") status: Int): Response<ResultDto<RowsDto<MyMeetingDto>>>

    @FormUrlEncoded
    @POST("meeting/sign-meeting")
    suspend fun signMeeting(@Field("id") id: Long): Response<ResultDto<Long>>

    /**
     * The agree, attend and finish calls share one shape: the meeting item id plus a boolean yes
     * or no.
     */
    @FormUrlEncoded
    @POST("meeting/agree-meeting")
    suspend fun agreeMeeting(@Field("itemId") itemId: Long, @Field("agree") agree: Boolean): Response<ResultDto<Unit>>

    @FormUrlEncoded
    @POST("meeting/attend-meeting")
    suspend fun attendMeeting(@Field("itemId") itemId: Long, @Field("attend") attend: Boolean): Response<ResultDto<Unit>>

    @FormUrlEncoded
    @POST("meeting/finish-meeting")
    suspend fun finishMeeting(@Field("itemId") itemId: Long, @Field("finish") finish: Boolean): Response<ResultDto<Unit>>

    /**
     * Both ratings travel as Long form fields, so fractional scores cannot be expressed.
     */
    @FormUrlEncoded
    @POST("meeting/comment-meeting")
    suspend fun commentMeeting(
        @Field("itemId") itemId: Long,
        @Field("mannerPoint") mannerPoint: Long,
        @Field("photoPoint") photoPoint: Long
    ): Response<ResultDto<Unit>>
}
