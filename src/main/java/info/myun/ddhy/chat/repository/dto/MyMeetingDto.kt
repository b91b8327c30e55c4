package info.myun.ddhy.chat.repository.dto

/**
 * 自己在某个约会中的报名（约会单）
 */
data class MyMeetingDto(val id: Long, val meeting_id: Long, val status: Int)
