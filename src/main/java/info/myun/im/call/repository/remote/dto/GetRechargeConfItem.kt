/*
 * One recharge option; amount is a BigDecimal, so decimal money parses exactly.
 */
package info.myun.im.call.repository.remote.dto

import java.math.BigDecimal

data class GetRechargeConfItem(val id: Long, val point: Int, val amount: BigDecimal)
