/*
 * Recharge order result; Gson leaves rechargeId null when the server omits it.
 */
package info.myun.im.call.repository.remote.dto

data class AddRechargeResult(val rechargeId: Long?)
