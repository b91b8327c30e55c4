/*
 * Request body for a recharge order: a setting type and a point count.
 */
package info.myun.im.call.repository.remote.dto

data class AddRechargeParams(val settingType: Int, val point: Int)
