/*
 * One chat list entry: itemType selects its kind, and every optional payload defaults to null, so
 * a message carries only what its kind needs. agreeStatus on the message and on Photo is var, so
 * answering a request can update the item in place.
 */
package info.myun.ddhy.chat

import android.net.Uri
import info.myun.ddhy.chat.repository.dto.MeetingDto
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * 聊天列表中的一条消息，[itemType] 为列表项类型：
 * 1-6 自己发送，101-106 对方发送，9 系统消息，700/800 对方推送的微信/约会，710/810 自己推送的，
 * 1000-2400 约会流程中自己发送的（x000），对方发送的为 x010，-1 未知
 */
data class ChatMessage(
    val id: Long,
    val itemType: Int,
    val sender_id: Long,
    val receive_id: Long,
    val audit_id: Long = 0,
    var agreeStatus: Int = 0,
    val read: Boolean = false,
    val create_time: Date? = null,
    val text: Text? = null,
    val image: Image? = null,
    val location: Location? = null,
    val voice: Voice? = null,
    val photo: Photo? = null,
    val system: System? = null,
    val meeting: MeetingDto? = null,
    val meetingRequest: MeetingRequest? = null
) {
    data class Text(val content: String?)

    /**
     * localUri is marked transient, so serializers that honour that modifier skip it and only url
     * survives. A local Uri is meaningful only on this device.
     */
    data class Image(@Transient val localUri: Uri? = null, val url: String?)

    data class Location(
        val name: String?,
        val address: String?,
        val localBase64: String?,
        val url: String?,
        val lat: String?,
        val lng: String?
    )

    data class Voice(val url: String, val length: Int)

    /**
     * 查看照片的请求，[agreeStatus] 0 待处理，1 同意，2 拒绝
     */
    data class Photo(var agreeStatus: Int)

    /**
     * 系统消息，发送方与接收方看到的内容不同
     */
    @Serializable
    data class System(val senderContent: String, val receiverContent: String)

    /**
     * 约会流程消息：[itemId] 为约会单，[status] 为 1 时表示同意/赴约/完成，0 时表示拒绝/取消
     */
    data class MeetingRequest(val meeting: MeetingDto?, val itemId: Long, val status: Int) : java.io.Serializable
}
