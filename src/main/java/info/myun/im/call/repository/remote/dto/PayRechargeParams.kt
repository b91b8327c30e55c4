/*
 * Payment request for an existing recharge, given by its id, with a pay type.
 */
package info.myun.im.call.repository.remote.dto

data class PayRechargeParams(val rechargeId: Long, val payType: Int)
