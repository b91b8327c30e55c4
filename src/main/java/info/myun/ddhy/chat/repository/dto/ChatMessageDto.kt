package info.myun.ddhy.chat.repository.dto

import java.util.Date

/**
 * 服务器上的一条聊天消息：type 为发送方看到的消息类型，json 为该类型的内容，
 * agree_status 为照片解锁等请求的处理状态（0 待处理，1 同意，2 拒绝）
 */
data class ChatMessageDto(
    val id: Long,
    val type: Int,
    val sender_id: Long,
    val receive_id: Long,
    val json: String?,
    val create_time: Date?,
    val read: Boolean,
    val audit_id: Long,
    val agree_status: Int
)
