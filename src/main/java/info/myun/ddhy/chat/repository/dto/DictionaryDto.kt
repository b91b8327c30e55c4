/*
 * Gson-mapped dictionary entry, a key and its value, either possibly null.
 */
package info.myun.ddhy.chat.repository.dto

data class DictionaryDto(val field_key: String?, val field_value: String?)
