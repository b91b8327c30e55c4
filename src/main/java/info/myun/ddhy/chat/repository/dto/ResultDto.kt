package info.myun.ddhy.chat.repository.dto

/**
 * 接口应答：code 为 0 时成功，data 为结果，否则 msg 为错误信息
 */
data class ResultDto<T>(val code: Int, val msg: String?, val data: T)
