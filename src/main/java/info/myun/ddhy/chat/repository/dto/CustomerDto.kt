/*
 * Gson-mapped customer; property names match the JSON keys, and name and avatar may be null.
 */
package info.myun.ddhy.chat.repository.dto

data class CustomerDto(val id: Long, val nick_name: String?, val avatar_url: String?)
