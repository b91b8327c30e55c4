package info.myun.ddhy.chat.repository.dto

import java.math.BigDecimal

/**
 * 约会详情，原样交给网页的约会弹框
 */
data class MeetingDetailDto(
    val id: Long,
    val customer_id: Long,
    val subject_title: String?,
    val point: BigDecimal?,
    val deposit_point: BigDecimal?,
    val duration: Int,
    val address: String?
)
