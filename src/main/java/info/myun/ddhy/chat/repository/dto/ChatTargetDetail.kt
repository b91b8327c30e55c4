package info.myun.ddhy.chat.repository.dto

/**
 * 与对方的聊天记录一页，附带对方的在线状态（online_status 为 1 时在线）和最后离线时间
 */
data class ChatTargetDetail(val offline_time: String?, val online_status: Int, val rows: List<ChatMessageDto>)
