package info.myun.ddhy.chat.repository.dto

import java.io.Serializable
import java.math.BigDecimal

/**
 * 约会：point 为约会总豆数，deposit_point 为预付的订金，duration 为时长（分钟）
 */
data class MeetingDto(
    val id: Long,
    val subject_title: String?,
    val point: BigDecimal,
    val deposit_point: BigDecimal?,
    val duration: Int
) : Serializable
