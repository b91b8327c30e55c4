/*
 * Request body for the recharge options, holding only a setting type.
 */
package info.myun.im.call.repository.remote.dto

data class GetRechargeConfParams(val settingType: Int)
