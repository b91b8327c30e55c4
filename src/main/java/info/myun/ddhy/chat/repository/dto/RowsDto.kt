/*
 * Generic wrapper for JSON responses whose list sits under a rows key.
 */
package info.myun.ddhy.chat.repository.dto

data class RowsDto<T>(val rows: List<T>)
