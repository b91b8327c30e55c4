/*
 * Serializable so it can be carried in intent extras; CallCashier parses userId with toLongOrNull.
 */
package info.myun.im.call

import java.io.Serializable

data class CallUser(
    val userId: String,
    val nickName: String? = null,
    val avatar: String? = null,
    val cover: String? = null,
    val gender: Int? = null
) : Serializable
